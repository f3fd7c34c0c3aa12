package de.vw.exam.client.rpc.api.notifications;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Display;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Tells the registered listeners about element changes, on the UI thread.
 */
public final class ElementChangedNotifier {

	/**
	 * Copy-on-write, so listeners can add or remove themselves during a dispatch without a
	 * ConcurrentModificationException. forEach walks the list as it was when iteration began.
	 */
	private static final CopyOnWriteArrayList<IElementChangedListener> LISTENERS = new CopyOnWriteArrayList<>();

	private ElementChangedNotifier() {
	}

	/** @param listener the listener to add (once) */
	public static void addElementChangedListener(IElementChangedListener listener) {
		// Registering a listener twice still notifies it once.
		LISTENERS.addIfAbsent(listener);
	}

	/** @param listener the listener to remove */
	public static void removeElementChangedListener(IElementChangedListener listener) {
		LISTENERS.remove(listener);
	}

	/** @param element the element whose contents changed */
	public static void notifyElementContentsModified(ModelElementTO element) {
		ElementChangedEvent event = new ElementChangedEvent(element);
		dispatch(l -> l.elementContentsModified(event));
	}

	/** @param elements the elements whose overlay changed */
	public static void notifyElementOverlayChanged(List<ModelElementTO> elements) {
		ElementsChangedEvent event = new ElementsChangedEvent(elements);
		dispatch(l -> l.elementOverlayChanged(event));
	}

	private static void dispatch(Consumer<IElementChangedListener> call) {
		Runnable run = () -> LISTENERS.forEach(call);
		// Off the UI thread, the call is queued and notify returns before any listener runs. On
		// the UI thread, listeners run before notify returns.
		if (Display.getCurrent() == null) {
			Display.getDefault().asyncExec(run);
		} else {
			run.run();
		}
	}
}
