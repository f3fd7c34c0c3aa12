package de.vw.exam.client.design.versioncontrol.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Finds controls and answers dialogs of the started program.
 */
public final class UiDriver {

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private UiDriver() {
	}

	/** @return the controls of the type in the control's tree, in creation order */
	public static <T extends Control> List<T> find(Control control, Class<T> type) {
		// Pre-order walk: a control comes before its children, and siblings keep their creation
		// order.
		List<T> found = new ArrayList<>();
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/** Runs the action on the shell with the title once it is open (a blocking dialog); tries for 10 s. */
	public static void onShell(String title, Consumer<Shell> action) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 10_000;
		Runnable[] look = new Runnable[1];
		// timerExec runs this inside whatever event loop is active, including a blocking dialog's.
		// Polling every 100 ms stops after 10 s without calling the action.
		look[0] = () -> {
			for (Shell shell : display.getShells()) {
				// isVisible skips shells that exist but are not yet open.
				if (shell.isVisible() && title.equals(shell.getText())) {
					action.accept(shell);
					return;
				}
			}
			if (System.currentTimeMillis() < end) {
				display.timerExec(100, look[0]);
			}
		};
		display.timerExec(100, look[0]);
	}
}
