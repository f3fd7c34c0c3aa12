/*
 * Drives a two-step publish dialog. The first page picks elements and takes a message, getNextPage
 * asks the server for the elements those picks reference and lists them on a second page, and
 * doServerCall sends the publish. Both server calls run in the wizard container with progress, and
 * their failures surface as ExamException. Each message is kept in a history of at most ten
 * entries, newest first.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.core.job.ServerProgressJobRunnable;
import de.vw.exam.client.design.versioncontrol.internal.VersioningPlugin;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * The wizard for the Publish functionality.
 * 
 */
public class PublishWizard extends AbstractVersionControlWizard {

	private static final String DS_SECTION = "PublishWizard";
	private static final int NUM_HISTORY_ENTRIES = 10;
	public static final String DS_SECTION_HISTORY = "PublishWizardHistory";

	private static final String PAGE_SWITCH_ERR_MSG = "Failed to retrieve referenced Elements.";

	private PublishWizardSecondPage secondPage;

	/**
	 * Default constructor
	 */
	public PublishWizard() {
		super(PublishJob.NAME);

		// persist the settings in the default ExaM.com dialog settings
		IDialogSettings workbenchSettings = VersioningPlugin.getDefault().getDialogSettings();
		// Both sections are created on first use, but only the main one becomes this wizard's
		// settings. updateMessageHistory stores the history array under the same key on the root
		// settings, not inside that section.
		IDialogSettings section = workbenchSettings.getSection(DS_SECTION);
		IDialogSettings sectionHistory = workbenchSettings.getSection(DS_SECTION_HISTORY);

		if (section == null) {
			section = workbenchSettings.addNewSection(DS_SECTION);
		}
		if (sectionHistory == null) {
			sectionHistory = workbenchSettings.addNewSection(DS_SECTION_HISTORY);
		}

		setDialogSettings(section);
	}

	@Override
	protected PublishWizardPage createWizardPage() {
		setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_PUBLISH));

		// new Page with preset filter component for nodes
		return new PublishWizardPage(selection);
	}

	@Override
	public void addPages() {
		super.addPages();

		secondPage = new PublishWizardSecondPage();
		secondPage.setHelp(getHelpID() + "-1"); //$NON-NLS-1$
		addPage(secondPage);
	}

	@Override
	public IWizardPage getNextPage(IWizardPage currentPage) {
		// Only the first page has a successor, so null ends the sequence anywhere else. Each call
		// from the first page repeats the server lookup and refills the second page's table.
		if (currentPage == getWizardPage()) {

			List<String> leafIds = extractElementIds(getWizardPage().getSelectedLeafs());
			List<String> nonLeafIds = extractElementIds(getWizardPage().getSelectedNonLeafs());
			boolean userOnly = ((PublishWizardPage) getWizardPage()).onlyUserElements();

			PublishSwitchPageRunnable job = new PublishSwitchPageRunnable(leafIds, nonLeafIds, userOnly);
			try {
				doPageSwitchServerCall(job);
			} catch (ExamException e) {
				Log.logger(this.getClass()).error(PAGE_SWITCH_ERR_MSG, e);
				// The first page stays, telling the user why.
				getWizardPage().setErrorMessage(PAGE_SWITCH_ERR_MSG + " " + e.getMessage());
				return null;
			}
			// The lookup worked, so an error left from an earlier failed try no longer holds.
			getWizardPage().setErrorMessage(null);

			secondPage.setTableContent(job.getTableContentForPage());
			return secondPage;
		} else {
			return null;
		}
	}

	@Override
	protected void doServerCall(List<String> leafIds, List<String> nonLeafIds) throws ExamException, RemoteException {

		// The history is written before publishing, so a message is remembered even if the publish
		// then fails.
		updateMessageHistory();

		String publishMessage = ((PublishWizardPage) getWizardPage()).getPublishMessage();
		boolean overwrite = ((PublishWizardPage) getWizardPage()).isOverwriteSelected();
		boolean userElems = ((PublishWizardPage) getWizardPage()).onlyUserElements();

		PublishJob job = new PublishJob(publishMessage, overwrite, userElems, leafIds, nonLeafIds);
		try {
			// The job is forked and can be cancelled. Errors thrown inside it arrive wrapped in
			// InvocationTargetException and are unwrapped into an ExamException here.
			getContainer().run(true, true, new ServerProgressJobRunnable(job));
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			throw new ExamException(t.getMessage(), t);
		} catch (InterruptedException e) {
			throw new ExamException("Publish was interrupted", e);
		}
	}

	private void updateMessageHistory() {
		IDialogSettings workbenchSettings = VersioningPlugin.getDefault().getDialogSettings();
		String[] history = workbenchSettings.getArray(DS_SECTION_HISTORY);
		String message = ((PublishWizardPage) getWizardPage()).getPublishMessage();

		String[] newHistory = null;
		if (history != null) {
			List<String> tmpList = new ArrayList<String>();
			tmpList.add(message);
			for (String str : history) {
				if (!str.equals(message)) {
					tmpList.add(str);
				}
			}
			// Example: stored [b, a, c] and message a give [a, b, c], because the earlier copy of
			// a is skipped. With eleven distinct entries, the array is cut to the first ten,
			// dropping the oldest.
			if (tmpList.size() < NUM_HISTORY_ENTRIES) {
				newHistory = new String[tmpList.size()];
			} else {
				newHistory = new String[NUM_HISTORY_ENTRIES];
			}

			for (int i = 0; i < newHistory.length; i++) {
				newHistory[i] = tmpList.get(i);
			}
			workbenchSettings.put(DS_SECTION_HISTORY, newHistory);
		} else {
			workbenchSettings.put(DS_SECTION_HISTORY, new String[] { message });
		}
	}

	private void doPageSwitchServerCall(PublishSwitchPageRunnable job) throws ExamException {
		try {
			getContainer().run(true, true, job);
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			throw new ExamException(t.getMessage(), t);
		} catch (InterruptedException e) {
			// An interruption is only printed. If the job never ran, its status keeps the initial
			// INFO value, so the check below throws nothing.
			e.printStackTrace();
		}

		// The runnable reports failures through its status rather than throwing, so this check
		// turns an ERROR status into the exception that keeps the wizard on the first page.
		if (job.getJobStatus().getSeverity() == IStatus.ERROR) {
			throw new ExamException(job.getJobStatus().getMessage(), job.getJobStatus().getException());
		}
	}

	@Override
	protected List<ModelElementTO> getSelectedNonLeaves() {
		// Copying first means that adding the second page's selections leaves the first page's
		// list unchanged.
		List<ModelElementTO> nonLeaves = new ArrayList<>(getWizardPage().getSelectedNonLeafs());
		nonLeaves.addAll(secondPage.getSelectedElements());
		return nonLeaves;
	}
}
