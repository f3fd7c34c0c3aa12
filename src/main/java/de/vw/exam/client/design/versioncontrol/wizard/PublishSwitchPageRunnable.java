/*
 * Fetches, inside a wizard progress dialog, the elements referenced by the chosen ids so that the
 * next publish page can list them. run records its outcome instead of throwing. Callers then read
 * getJobStatus for the status and getTableContentForPage for the list, so run must finish before
 * either getter is read.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class PublishSwitchPageRunnable implements IRunnableWithProgress {

	public static final String JOB_LABEL = "Collecting referenced elements...";
	
	private List<String> singleElements;
	private List<String> subtreeElements;
	private boolean userOnlyElements;
	
	IStatus jobStatus = new Status(IStatus.INFO, "de.vw.exam.client.application.core", "Job not run yet", null);
	
	private List<BrowserElementTO> serverResult;
	
	public PublishSwitchPageRunnable(List<String> leafIds, List<String> nonLeafIds, boolean userOnlyElements) {
		// The ids are stored crosswise: nonLeafIds becomes singleElements and leafIds becomes
		// subtreeElements, and the server call receives them in that order.
		this.singleElements = nonLeafIds;
		this.subtreeElements = leafIds;
		this.userOnlyElements = userOnlyElements;
		// The list starts empty, so the getter returns a non-null list even when run fails or
		// never runs.
		this.serverResult = Collections.emptyList();
	}
		
	@Override
	public void run(IProgressMonitor monitor) {
		monitor.beginTask(JOB_LABEL, IProgressMonitor.UNKNOWN);
		
		final ExamServer server = ExamServerRepo.INSTANCE.get();
		// With no connected server, the failure is recorded as an ERROR status instead of being
		// thrown, and serverResult stays empty.
		if (server == null || !server.isConnected()) {
			RemoteException e = new RemoteException("A server connection is required to load the next page of the publish dialog");
			jobStatus = new Status(IStatus.ERROR, "de.vw.exam.client.application.core", e.getMessage(), e);
		} else {
			try {
				serverResult = server.versioning().getReferencedElements(userOnlyElements, singleElements,
						subtreeElements);
				jobStatus = Status.OK_STATUS;
			} catch (RemoteException | ExamException e) {
				jobStatus = new Status(IStatus.ERROR, "de.vw.exam.client.application.core", e.getMessage(), e);
			}
			// TODO what about cancellation?
			monitor.done();
		}
	}
	
	public List<BrowserElementTO> getTableContentForPage() {
		return serverResult;
	}
	
	public IStatus getJobStatus() {
		return jobStatus;
	}

}
