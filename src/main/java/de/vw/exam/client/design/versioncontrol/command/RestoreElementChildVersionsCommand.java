/*
 * Handles the restore-with-children command: takes the first selected entry and, if it is an
 * HVElementVersionTO with a baseline, schedules a RestoreElementWithChildJob with its element id
 * and baseline id. One handler serves both the plain and the delete variant, which it tells apart
 * by the invoking command id.
 */
package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.design.versioncontrol.IVersionControlConstants;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class RestoreElementChildVersionsCommand extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);
		Object element = ((IStructuredSelection) selection).getFirstElement();

		String commandId = event.getCommand().getId();
		// Only the delete variant's command id sets this to true. Any other id restores without
		// deleting.
		boolean withDelete = false;
		if (commandId.equals(IVersionControlConstants.VERSION_CONTROL_RESTORE_VERSION_WITH_CHILDREN_DELETE_COMMAND_ID)) {
			withDelete = true;
		}

		if (element != null) {
			if (element instanceof HVElementVersionTO) {
				HVElementVersionTO toBeRestored = (HVElementVersionTO) element;
				// An entry with no baseline has no baseline id to pass, so the handler returns
				// without scheduling anything.
				if(toBeRestored.getBaseline() == null){
					return null;
				}
				RestoreElementWithChildJob job = new RestoreElementWithChildJob(toBeRestored.getId().getId(),
						toBeRestored.getBaseline().getId(), withDelete);
				job.setUser(true);
				job.schedule();
			}
		}
		return null;
	}

}
