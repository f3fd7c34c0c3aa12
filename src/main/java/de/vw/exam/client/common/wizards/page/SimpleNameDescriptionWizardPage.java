package de.vw.exam.client.common.wizards.page;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A page asking for the name and description of a new object, with room for more fields below.
 */
public class SimpleNameDescriptionWizardPage extends GridWizardPage {

	private final boolean descriptionOptional;
	private Text nameText;
	private Text descriptionText;

	/**
	 * @param title the page name and title
	 * @param numColumns the number of grid columns, at least 2
	 * @param descriptionOptional whether the description may stay empty
	 */
	public SimpleNameDescriptionWizardPage(String title, int numColumns, boolean descriptionOptional) {
		super(title, numColumns);
		this.descriptionOptional = descriptionOptional;
		setTitle(title);
	}

	@Override
	protected void createPageContent(Composite grid) {
		// Each field fills the rest of its row after the label. With 3 columns, span is 2.
		int span = ((GridLayout) grid.getLayout()).numColumns - 1;
		new Label(grid, SWT.NONE).setText("Name:");
		nameText = new Text(grid, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, span, 1));
		decorateFieldAsRequired(nameText);

		Label descriptionLabel = new Label(grid, SWT.NONE);
		descriptionLabel.setText("Description:");
		// Top-aligned so the label sits level with the first line of the multi-line text.
		descriptionLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		descriptionText = new Text(grid, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData descriptionData = new GridData(SWT.FILL, SWT.FILL, true, true, span, 1);
		descriptionData.heightHint = 60;
		descriptionText.setLayoutData(descriptionData);
		if (!descriptionOptional) {
			decorateFieldAsRequired(descriptionText);
		}

		// Subclass fields are created before the first check, so an overriding checkConstraint can
		// read them.
		createAdditionalFields(grid);
		nameText.addModifyListener(this);
		descriptionText.addModifyListener(this);
		// The name starts empty, so a fresh page starts with an error and is incomplete.
		checkConstraint(null);
	}

	/**
	 * Creates further fields below the description; there are none here.
	 *
	 * @param grid the page's grid
	 */
	protected void createAdditionalFields(Composite grid) {
		// a hook: a page of just name and description adds nothing
	}

	@Override
	protected boolean checkConstraint(ModifyEvent e) {
		// The name is checked first, and only the first error is shown.
		String nameError = checkName(getObjectName());
		if (nameError != null) {
			setPageErrorStatus(nameError);
			return false;
		}
		// A description of only whitespace counts as empty, although getObjectDescription returns
		// it untrimmed.
		if (!descriptionOptional && getObjectDescription().trim().isEmpty()) {
			setPageErrorStatus("Please enter a description.");
			return false;
		}
		setErrorMessage(null);
		setPageComplete(true);
		return true;
	}

	/**
	 * @param name a name
	 * @return the message for an empty name or one with characters other than letters, digits, '_',
	 *         '-' and '.', null for a valid name
	 */
	static String checkName(String name) {
		// name must not be null. Callers pass trimmed text, so a name of only spaces is empty
		// here.
		if (name.isEmpty()) {
			return "Please enter a name.";
		}
		// Checks UTF-16 chars one by one. "v1.0_rc-2" and "Prüfung" pass; "my config" fails on the
		// space.
		boolean valid = name.chars().allMatch(c -> Character.isLetterOrDigit(c) || "_-.".indexOf(c) >= 0);
		return valid ? null : "The name contains invalid characters.";
	}

	/** @return the entered name, trimmed */
	public String getObjectName() {
		return nameText.getText().trim();
	}

	/** @return the entered description */
	public String getObjectDescription() {
		return descriptionText.getText();
	}

	/**
	 * Marks a control with the "required field" decoration.
	 *
	 * @param control the control
	 */
	protected void decorateFieldAsRequired(Control control) {
		FieldDecoration required = FieldDecorationRegistry.getDefault()
				.getFieldDecoration(FieldDecorationRegistry.DEC_REQUIRED);
		ControlDecoration decoration = new ControlDecoration(control, SWT.TOP | SWT.LEFT);
		decoration.setImage(required.getImage());
		decoration.setDescriptionText(required.getDescription());
		// The indent is the width of the decoration image, so the top-left marker does not overlap
		// the label. The layout data must be set before this call, as createPageContent does.
		if (control.getLayoutData() instanceof GridData) {
			((GridData) control.getLayoutData()).horizontalIndent = required.getImage().getBounds().width;
		}
	}

	/**
	 * Shows an error and blocks finishing.
	 *
	 * @param message the error
	 */
	protected void setPageErrorStatus(String message) {
		setErrorMessage(message);
		setPageComplete(false);
	}
}
