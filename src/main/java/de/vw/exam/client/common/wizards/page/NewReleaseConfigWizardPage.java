package de.vw.exam.client.common.wizards.page;

import de.vw.exam.shared.ws1.base.TestSuiteTO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The page of a new release configuration: its name, and the test suite it is for (fixed by the
 * wizard's start).
 */
public class NewReleaseConfigWizardPage extends GridWizardPage {

	private final TestSuiteTO testSuite;
	private Text nameText;

	/**
	 * @param pageName the page name and title
	 * @param initSelection the test suite, may be null (the page then cannot finish)
	 */
	public NewReleaseConfigWizardPage(String pageName, TestSuiteTO initSelection) {
		// Two columns, one label and one field per row.
		super(pageName, 2);
		this.testSuite = initSelection;
		setTitle(pageName);
	}

	@Override
	protected void createPageContent(Composite grid) {
		new Label(grid, SWT.NONE).setText("Name:");
		nameText = new Text(grid, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(grid, SWT.NONE).setText("Test suite:");
		Text suiteText = new Text(grid, SWT.BORDER | SWT.READ_ONLY);
		suiteText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Shows an empty field when there is no suite or the suite has no name.
		suiteText.setText(testSuite == null || testSuite.getNameText() == null ? "" : testSuite.getNameText());
		nameText.addModifyListener(this);
		// Sets the initial state, so the empty name blocks finishing from the start.
		checkConstraint(null);
	}

	@Override
	protected boolean checkConstraint(ModifyEvent e) {
		// Without a suite, the name is not checked, and the page stays incomplete whatever is
		// typed.
		String error = testSuite == null ? "A release configuration is created for a called test suite; select one."
				: SimpleNameDescriptionWizardPage.checkName(getConfigurationName());
		setErrorMessage(error);
		setPageComplete(error == null);
		return error == null;
	}

	/** @return the entered name, trimmed */
	public String getConfigurationName() {
		// nameText exists only after createControl; calling this earlier throws
		// NullPointerException.
		return nameText.getText().trim();
	}

	/** @return the test suite the configuration is for, may be null */
	public TestSuiteTO getTestSuite() {
		return testSuite;
	}
}
