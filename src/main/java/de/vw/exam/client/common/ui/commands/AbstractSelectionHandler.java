package de.vw.exam.client.common.ui.commands;

import de.vw.exam.client.common.adapter.ExamAdapterManager;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Base of the handlers that work on one selected element of type T.
 *
 * @param <T> the element type
 */
public abstract class AbstractSelectionHandler<T> extends AbstractHandler {

	/**
	 * @param event the event
	 * @param type the element type
	 * @return the first selected element as T (directly or adapted), null if there is none
	 */
	protected T getCurrentSelection(ExecutionEvent event, Class<T> type) {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		Object first = selection instanceof IStructuredSelection
				? ((IStructuredSelection) selection).getFirstElement()
				: null;
		// Only the first element of a structured selection counts; any other selection gives null.
		// Class.cast passes null and throws ClassCastException for a result of another type.
		return type.cast(ExamAdapterManager.getAdapter(first, type));
	}
}
