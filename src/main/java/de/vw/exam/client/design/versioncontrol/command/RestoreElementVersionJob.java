/*
 * Background job that restores one element to a given version on the server and updates the client
 * afterwards. executeOperation passes elementId and versionId to the server's versioning service
 * and returns its int result. handleResult starts a reload of modified elements and posts a
 * refresh of the non-restricted history view to the UI thread.
 */
package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.common.browser.decorator.ModifiedElementManager;
import de.vw.exam.client.common.core.job.ServerProgressJobWithoutResult;
import de.vw.exam.client.design.versioncontrol.views.HistoryView;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

/**
 * Restores an {@link ElementVersion}
 * 
 */
public class RestoreElementVersionJob extends ServerProgressJobWithoutResult {

	public static final String NAME = "Restore ElementVersion";

	private final String elementId;
	private final String versionId;

	public RestoreElementVersionJob(String elementId, String versionId) {
		super(NAME);
		this.elementId = elementId;
		this.versionId = versionId;
	}

	@Override
	protected boolean hasResult() {
		return true;
	}

	@Override
	protected IStatus handleResult(Object result) {

		ModifiedElementManager.startLoadModifiedElementJob(null);
		refreshHistoryView();

		return Status.OK_STATUS;
	}

	private static void refreshHistoryView() {
		// asyncExec runs the view lookup later on the display thread, so the caller neither
		// touches the workbench from its own thread nor waits for the refresh.
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				IViewPart found = RCPTools.getView("view.versioncontrol.historyView.nonRestricted", true);
				// A null part, or a part that is not a HistoryView, is ignored.
				if (found instanceof HistoryView) {
					((HistoryView) found).refresh();
				}
			}
		});
	}

	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		ExamServer server = ExamServerRepo.INSTANCE.get();
		if (server != null && server.isConnected()) {
			return server.versioning().restoreVersion(elementId, versionId);
		}
		// Without a connected server the job fails with a RemoteException whose message reads "A
		// server connection is required to Restore ElementVersion".
		throw new RemoteException("A server connection is required to " + NAME);
	}

}
