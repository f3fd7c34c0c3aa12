/*
 * Runs a version-control action on the elements the user checks on a single
 * SelectChangesWizardPage. performFinish reads the checked leaf and non-leaf elements from the
 * page, turns them into ID lists and passes them to the subclass's doServerCall. It then refreshes
 * the client in three steps: it reloads modified elements for the affected domains, sends a
 * contents-modified notice for each domain element, and sends an overlay-changed notice for the
 * wizard selection. A server or EXAM failure is logged and keeps the wizard open.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.browser.decorator.ModifiedElementManager;
import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public abstract class AbstractVersionControlWizard extends AbstractEXAMNewResourceWizard {

	/** Single wizard page */
	private SelectChangesWizardPage page1;

	/** Title of this wizard */
	private String title;

	public AbstractVersionControlWizard(final String title) {
		this.title = title;
	}

	@Override
	public void init(final IWorkbench workbench, final IStructuredSelection sel) {
		super.init(workbench, sel);
		setWindowTitle(title);
		setPageTitle(title);
		// A progress monitor is requested so that subclasses can run their server work through
		// getContainer().run with progress shown in the dialog, as DiscardWizard does.
		setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		page1 = createWizardPage();
		page1.setHelp(getHelpID() + "-1");

		addPage(page1);
	}

	protected abstract SelectChangesWizardPage createWizardPage();

	@Override
	protected CreationResult createNewObject() throws RemoteException, ExamException {
		return null;
	}

	/**
	 * We override the performFinish() method of this wizard because we do not want an object to be created.
	 * We use the EXAM wizard framework only to create wizards for releasing, etc.
	 */
	@Override
	public boolean performFinish() {
		// Leaf and non-leaf elements come from the page and go to doServerCall as separate ID
		// lists in page order. The element objects themselves are kept for the refresh below.
		final List<ModelElementTO> leafElements = getSelectedLeaves();
		final List<String> leafIds = extractElementIds(leafElements);
		final List<ModelElementTO> nonLeafElements = getSelectedNonLeaves();
		final List<String> nonLeafIds = extractElementIds(nonLeafElements);

		try {
			doServerCall(leafIds, nonLeafIds);

			//refresh the viewer (BrowserTO is required)

			final List<ModelElementTO> allSelectedElements = new ArrayList<>(leafElements);
			allSelectedElements.addAll(nonLeafElements);

			// The set removes duplicate domain IDs: three elements in domains D1, D1 and D2 give
			// two entries. Elements that are not BrowserElementTO have no domain ID and are
			// skipped.
			final Set<String> domainIdSet = new HashSet<>();
			List<String> domainIdList = new ArrayList<>();
			for (final ModelElementTO elm : allSelectedElements) {
				if (!(elm instanceof BrowserElementTO)) {
					continue;
				}
				final BrowserElementTO belm = (BrowserElementTO) elm;
				domainIdSet.add(belm.getDomainId());
			}

			// When no domain is found, null rather than an empty list goes to the modified-element
			// job, and the findById lookup below is replaced by an empty list.
			if (domainIdSet.isEmpty()) {
				domainIdList = null;
			} else {
				domainIdList.addAll(domainIdSet);
			}

			ModifiedElementManager.startLoadModifiedElementJob(domainIdList);

			final ExamServer server = ExamServerRepo.INSTANCE.get();
			if (server != null && server.isConnected()) {

				final List<BrowserElementTO> domainList = (null == domainIdList) ? new ArrayList<BrowserElementTO>() : server.modeler().findById(domainIdList);

				for (final ModelElementTO elm : domainList) {
					ElementChangedNotifier.notifyElementContentsModified(elm);
				}

				// Every object in the wizard's selection must be a ModelElementTO, or
				// Arrays.copyOf throws ArrayStoreException. This is the selection the wizard was
				// opened with, not the items checked on the page.
				final ModelElementTO[] changedElements = Arrays.copyOf(getSelection().toArray(), getSelection().toArray().length, ModelElementTO[].class);

				ElementChangedNotifier.notifyElementOverlayChanged(Arrays.asList(changedElements));

			} else {
				throw new RemoteException("A server connection is required");
			}
		} catch (RemoteException | ExamException e) {
			Log.logger(this.getClass()).error("Publish failed", e);
			return false;
		}

		return true;
	}

	/**
	 * Produces one ID per element, in input order, with duplicates kept.
	 */
	protected List<String> extractElementIds(final List<ModelElementTO> elementList) {
		final List<String> idList = new ArrayList<>();
		for (final ModelElementTO element : elementList) {
			idList.add(element.getId());
		}
		return idList;
	}

	protected abstract void doServerCall(final List<String> leafIds, final List<String> nonLeafIds) throws ExamException, RemoteException;

	/**
	 * @return the page1
	 */
	protected SelectChangesWizardPage getWizardPage() {
		return this.page1;
	}

	/**
	 * Works only after addPages has created page1.
	 */
	protected List<ModelElementTO> getSelectedLeaves() {
		return page1.getSelectedLeafs();
	}

	protected List<ModelElementTO> getSelectedNonLeaves() {
		return page1.getSelectedNonLeafs();
	}

}
