package de.vw.exam.client.common.wizards;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;

import java.rmi.RemoteException;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Base of the EXAM wizards that create an object on the server: finishing calls
 * {@link #createNewObject()}; a server failure keeps the wizard open with the message on the page.
 */
public abstract class AbstractEXAMNewResourceWizard extends Wizard implements INewWizard {

	/** The selection the wizard was started on, may be null. */
	protected IStructuredSelection selection;

	private String pageTitle;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		this.selection = currentSelection;
	}

	/** @return the selection the wizard was started on, empty if none */
	public IStructuredSelection getSelection() {
		// Returns EMPTY rather than null, so callers can call getFirstElement() without a null
		// check.
		return selection == null ? StructuredSelection.EMPTY : selection;
	}

	/** @param title the title of every page, those added so far and later ones */
	protected void setPageTitle(String title) {
		this.pageTitle = title;
		for (IWizardPage page : getPages()) {
			page.setTitle(title);
		}
	}

	@Override
	public void addPage(IWizardPage page) {
		super.addPage(page);
		// Pages added before any title was set keep their own title.
		if (pageTitle != null) {
			page.setTitle(pageTitle);
		}
	}

	/** @return the help context id of the wizard, its pages append "-1", "-2"... */
	protected String getHelpID() {
		return getClass().getName();
	}

	/**
	 * Creates the object on the server.
	 *
	 * @return what was created, null if nothing
	 */
	protected abstract CreationResult createNewObject() throws RemoteException, ExamException;

	@Override
	public boolean performFinish() {
		try {
			// The result is not used here. Any normal return, null included, counts as success and
			// closes the wizard.
			createNewObject();
			return true;
		} catch (RemoteException | ExamException e) {
			Log.logger(this).error(getWindowTitle() + " failed", e);
			// There may be no container when the wizard runs outside a dialog. Only a DialogPage
			// can show the error; any other page leaves just the log entry.
			IWizardPage page = getContainer() == null ? null : getContainer().getCurrentPage();
			if (page instanceof DialogPage) {
				((DialogPage) page).setErrorMessage(getWindowTitle() + " failed: " + e.getMessage());
			}
			// Returning false keeps the wizard open, so the user can correct the input and finish
			// again.
			return false;
		}
	}
}
