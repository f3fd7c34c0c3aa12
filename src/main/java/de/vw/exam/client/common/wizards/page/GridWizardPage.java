package de.vw.exam.client.common.wizards.page;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard page laid out in a grid of n columns, validated by {@link #checkConstraint(ModifyEvent)}
 * whenever one of its texts changes (the page is the texts' ModifyListener).
 */
public abstract class GridWizardPage extends WizardPage implements ModifyListener {

	private final int numColumns;
	private String helpContextId;

	/**
	 * @param pageName the page name
	 * @param numColumns the number of grid columns
	 */
	protected GridWizardPage(String pageName, int numColumns) {
		super(pageName);
		this.numColumns = numColumns;
	}

	@Override
	public void createControl(Composite parent) {
		// The content is created before setControl, so applyHelp below finds the control.
		Composite grid = new Composite(parent, SWT.NONE);
		grid.setLayout(new GridLayout(numColumns, false));
		createPageContent(grid);
		setControl(grid);
		// Applies a help context that setHelp stored before the control existed.
		applyHelp();
	}

	/** @param grid the page's composite, with its n-column GridLayout */
	protected abstract void createPageContent(Composite grid);

	/**
	 * Validates the page and shows the result.
	 *
	 * @param e the modification, null when called for other reasons
	 * @return whether the page is valid
	 */
	protected abstract boolean checkConstraint(ModifyEvent e);

	@Override
	public void modifyText(ModifyEvent e) {
		// The result is ignored; checkConstraint shows the page state itself.
		checkConstraint(e);
	}

	/**
	 * Shows the more severe of two statuses: an error as error message, a warning or info as
	 * message, OK as nothing.
	 *
	 * @param s1 a status
	 * @param s2 another status, may be null
	 */
	protected void setPageStatus(IStatus s1, IStatus s2) {
		// s1 must not be null. When the severities are equal, s1 is shown. CANCEL (8) ranks above
		// ERROR (4), wins here and falls to default, which clears both messages.
		IStatus shown = s2 != null && s2.getSeverity() > s1.getSeverity() ? s2 : s1;
		switch (shown.getSeverity()) {
		case IStatus.ERROR:
			// Clears the plain message so only the error is visible.
			setMessage(null);
			setErrorMessage(shown.getMessage());
			break;
		case IStatus.WARNING:
			setErrorMessage(null);
			setMessage(shown.getMessage(), IMessageProvider.WARNING);
			break;
		case IStatus.INFO:
			setErrorMessage(null);
			setMessage(shown.getMessage(), IMessageProvider.INFORMATION);
			break;
		default:
			setErrorMessage(null);
			setMessage(null);
		}
	}

	/** @param contextId the help context of the page, set on its control once it exists */
	public void setHelp(String contextId) {
		this.helpContextId = contextId;
		applyHelp();
	}

	private void applyHelp() {
		// Does nothing until both an id and a control exist, and when no workbench is running.
		if (helpContextId != null && getControl() != null && PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), helpContextId);
		}
	}
}
