/*
 * Discards the changes picked on a DiscardWizardPage. The base performFinish passes the chosen IDs
 * to doServerCall, which runs a DiscardJob inside the wizard container and turns its failures into
 * ExamException.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.core.job.ServerProgressJobRunnable;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.List;

public class DiscardWizard extends AbstractVersionControlWizard {

	public DiscardWizard() {
		super("Discard");
	}

	/**
	 * First approach -> just discard all selected elements
	 */
	@Override
	protected void doServerCall(final List<String> leafIds, final List<String> nonLeafIds) throws ExamException, RemoteException {
		final DiscardJob job = new DiscardJob(leafIds, nonLeafIds);

		try {
			// The job runs forked and cancelable. Its own exception arrives wrapped in
			// InvocationTargetException and is rethrown with its message and cause.
			getContainer().run(true, true, new ServerProgressJobRunnable(job));
		} catch (final InvocationTargetException e) {
			final Throwable t = e.getTargetException();
			throw new ExamException(t.getMessage(), t);
		} catch (final InterruptedException e) {
			// An interrupted discard is a failure too, so performFinish keeps the wizard open.
			throw new ExamException("Discard was interrupted", e);
		}
	}

	@Override
	protected SelectChangesWizardPage createWizardPage() {
		final DiscardWizardPage wizardPage = new DiscardWizardPage("Discard", selection, false);
		wizardPage.setTitle("Discard");
		wizardPage.setDescription("Choose the changes you want to discard.");
		// The banner image is set here because addPages in the base class calls createWizardPage.
		setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_DISCARD_CHANGES));

		return wizardPage;
	}
}
