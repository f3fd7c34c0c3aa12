/*
 * Lets the user pick deleted elements and restore them. createWizardPage builds the selection page
 * from the current selection, and doServerCall runs a RestoreDeletedJob inside the wizard's
 * container. A failure in the job comes back as an ExamException carrying the cause's message,
 * while a cancel ends without error.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.core.job.ServerProgressJobRunnable;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.List;

public class RestoreDeletedWizard extends AbstractVersionControlWizard {

	public RestoreDeletedWizard() {
		super("Restore Deleted");
	}

	@Override
	protected RestoreDeletedWizardPage createWizardPage() {
		RestoreDeletedWizardPage wizardPage = new RestoreDeletedWizardPage(
				"Restore Deleted", selection);
		wizardPage.setTitle("Restore Deleted");
		wizardPage.setDescription("Choose the deleted elements you want to restore.");
		setDefaultPageImageDescriptor(ImageHelper
				.getImageDescriptor(ImageConstants.WIZBAN_RESTORE_DELETED));
		return wizardPage;
	}

	@Override
	protected void doServerCall(List<String> leafIds, List<String> nonLeafIds)
			throws ExamException, RemoteException {
			RestoreDeletedJob job = new RestoreDeletedJob(leafIds, nonLeafIds);
			try {
				// The first true runs the job away from the UI thread, and the second lets the
				// user cancel it.
				getContainer().run(true, true, new ServerProgressJobRunnable(job));
			} catch (InvocationTargetException e) {
				Throwable t = e.getTargetException();
				// Unwraps the exception the job threw, so callers receive its message and cause
				// rather than the InvocationTargetException wrapper.
				throw new ExamException(t.getMessage(), t);
			} catch (InterruptedException e) {
				// operation was canceled
			}
	}

}
