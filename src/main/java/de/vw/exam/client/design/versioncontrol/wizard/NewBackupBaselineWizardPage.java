package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.ui.controls.SelectElementWizControls;
import de.vw.exam.client.common.wizards.page.SimpleNameDescriptionWizardPage;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

/**
 * The first and single wizard page for the {@link NewBackupBaselineWizard}
 * The user can enter a name, a description (optional) and select a package/domain.
 * 
 */
public class NewBackupBaselineWizardPage extends SimpleNameDescriptionWizardPage {

	/** The selection dialog to select a package/domain. May be reused later. */
	private SelectElementWizControls<PackageTO> selPckControls;

	/** The initially selected element (maybe null) the user can decide to use this or to select another. */
	private PackageTO initSelection;

	/**
	 * @param title the title for the page and it's wizard.
	 * @param initSelection the initially selected package (may be null).
	 */
	public NewBackupBaselineWizardPage(final String title, final PackageTO initSelection) {
		// Three grid columns, which the package selection controls fill in one row.
		super(title, 3, true);
		this.initSelection = initSelection;
	}

	@Override
	protected void createAdditionalFields(final Composite grid) {
		// at this position because here is the first line with numCols elements
		selPckControls = new SelectElementWizControls<>(ElementKindUtil.PACKAGE_VARIANTS, "Package/Domain", getClass().getSimpleName());
		selPckControls.createControls(grid, this.getShell(), false);
		selPckControls.setSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// A selection change re-runs validation by reusing the text-modify path with a
				// null event.
				modifyText(null);
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}		
		});

        decorateFieldAsRequired(selPckControls.getLabelCurSelection());
		
		// A null initSelection leaves the package unselected, and validation then reports the
		// error.
		selPckControls.setElementSelection(initSelection);
		selPckControls.setElementAtBegin(initSelection);
	}

	@Override
	protected boolean checkConstraint(final ModifyEvent e) {
		// The package check runs only after the name and description checks pass, so their errors
		// show first.
		if (!super.checkConstraint(e)) {
			return false;
		}

		if (selPckControls.getSelection() == null) {
			setPageErrorStatus("Please select a Package or ModelDomain.");
			return false;
		}

		return true;
	}
 
	public PackageTO getSelectedPackage() {
		return selPckControls.getSelection();
	}
}
