/*
 * Handles the restore-single-version command: takes the first selected entry and, if it is an
 * HVElementVersionTO and a connected server exists, schedules a RestoreElementVersionJob with the
 * element id and version id from the entry's ElementVersionIdTO.
 */
package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class RestoreElementVersionCommand extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);
		Object element = ((IStructuredSelection) selection).getFirstElement();

		if (element != null) {
			if (element instanceof HVElementVersionTO) {
				HVElementVersionTO toBeRestored = (HVElementVersionTO) element;

				ExamServer server = ExamServerRepo.INSTANCE.get();
				// With no server, or a disconnected one, the command returns null and no job is
				// scheduled.
				if (server == null || !server.isConnected()) {
					return null;
				}

				ElementVersionIdTO id = toBeRestored.getId();
				RestoreElementVersionJob job = new RestoreElementVersionJob(id.getId(),
						String.valueOf(id.getVersionId()));
				// setUser(true) marks the job as user-initiated in the Eclipse job framework, and
				// schedule() queues it to run off the calling thread.
				job.setUser(true);
				job.schedule();
			}
		}
		return null;
	}

}
