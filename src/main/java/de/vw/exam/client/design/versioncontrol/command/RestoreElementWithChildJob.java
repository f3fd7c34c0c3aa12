/*
 * Background job that restores an element and its children to a baseline, optionally deleting what
 * the baseline lacks. executeOperation passes the three constructor values to the server's
 * restoreWithChildren. handleResult reloads modified elements, notifies listeners that the
 * element's domain changed, and posts a history view refresh to the UI thread.
 */
package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.common.browser.decorator.ModifiedElementManager;
import de.vw.exam.client.common.core.job.ServerProgressJobWithoutResult;
import de.vw.exam.client.design.versioncontrol.views.HistoryView;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

public class RestoreElementWithChildJob extends ServerProgressJobWithoutResult {

	public static final String NAME = "Restore Element with Children";

	private final String elementId;
	private final String baselineId;
	private final boolean deleteNonBaselined;

	public RestoreElementWithChildJob(String elementId, String baselineId, boolean deleteNonBaselined) {
		super(NAME);
		this.elementId = elementId;
		this.baselineId = baselineId;
		this.deleteNonBaselined = deleteNonBaselined;
	}

	@Override
	protected boolean hasResult() {
		return true;
	}

	@Override
	protected IStatus handleResult(Object result) {

		ModifiedElementManager.startLoadModifiedElementJob(null);

		ExamServer server = ExamServerRepo.INSTANCE.get();
		// Unlike the lookup failures below, a missing or disconnected server throws a
		// RuntimeException here, so the domain notification and the history refresh are skipped.
		if (server == null || !server.isConnected()) {
			throw new RuntimeException("A server connection is required");
		}
		try {
			BrowserElementTO elementTO = server.modeler().findById(elementId);
			// If the element is not found, no notification is sent. Otherwise the notifier
			// receives the domain element, which is fetched by the element's domain id, rather
			// than the element itself.
			if (elementTO != null) {
				BrowserElementTO domain = server.modeler().findById(elementTO.getDomainId());
				ElementChangedNotifier.notifyElementContentsModified(domain);
			}
		} catch (RemoteException | ExamException e) {
			Log.logger(this).warn(e.getMessage(), e);
		}

		refreshHistoryView();

		return Status.OK_STATUS;
	}

	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		ExamServer server = ExamServerRepo.INSTANCE.get();
		if (server != null && server.isConnected()) {
			return server.versioning().restoreWithChildren(elementId, baselineId, deleteNonBaselined);
		}
		// The message reads "A server connection is required to Restore Element with Children".
		throw new RemoteException("A server connection is required to " + NAME);
	}

	private static void refreshHistoryView() {
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				IViewPart found = RCPTools.getView("view.versioncontrol.historyView.nonRestricted", true);
				if (found instanceof HistoryView) {
					((HistoryView) found).refresh();
				}
			}
		});
	}

}
