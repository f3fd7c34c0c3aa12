package de.vw.exam.client.common.ui.dialog;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A resizable OK/Cancel dialog whose subclasses fill the dialog area, keep their own settings
 * (loaded when the dialog is created, saved on OK) and hand back a result after closing.
 */
public abstract class EditDialog extends TrayDialog {

	/** @param parentShell the parent shell, may be null */
	protected EditDialog(Shell parentShell) {
		super(parentShell);
		// Adds resizing to the default dialog shell style.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	public void create() {
		super.create();
		// Loaded after super.create, which builds the dialog area and buttons, so the controls to
		// fill exist.
		loadIndividualSettings();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The composite from super already carries the one-column GridLayout promised to
		// createDialogContents.
		Composite area = (Composite) super.createDialogArea(parent);
		createDialogContents(area);
		return area;
	}

	@Override
	protected void okPressed() {
		// Saved before super.okPressed closes the dialog and disposes its controls; in the other
		// order the settings would be read from disposed widgets. Cancel saves nothing.
		saveIndividualSettings();
		super.okPressed();
	}

	/** @return what the dialog produced, read after it closed */
	protected abstract Object returnObjectAfterClose();

	/** @param dialogAreaComposite the dialog area, with a one-column GridLayout */
	protected abstract void createDialogContents(Composite dialogAreaComposite);

	/** Saves the dialog's settings; called when OK is pressed. */
	protected abstract void saveIndividualSettings();

	/** Loads the dialog's settings into its controls; called once they exist. */
	protected abstract void loadIndividualSettings();
}
