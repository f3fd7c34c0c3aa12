/*
 * Replaces the default check rules with discard-specific ones. A deleted element, or an added
 * legacy test or admin case, must be checked when a child is checked. Any added element must be
 * checked when its parent is checked. An element counts as added if either its own flag or the
 * ModifiedElementManager cache says so.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.browser.decorator.ModifiedElementManager;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.LegacyAdminCaseBrowserTO;
import de.vw.exam.shared.ws1.browser.LegacyTestCaseBrowserTO;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;

public class DiscardWizardPage extends SelectChangesWizardPage {

	protected static class CheckConstraintProvider implements ICheckConstraintProvider {

		@Override
		public boolean isRequiredWhenChildSelected(final Object element) {
			if (element instanceof BrowserElementTO) {
				final BrowserElementTO elem = (BrowserElementTO) element;
				if (elem.isDeleted()) {
					return true;
				}

				// Added elements of other kinds are not forced; only these two legacy kinds are.
				if (element instanceof LegacyTestCaseBrowserTO ||
					element instanceof LegacyAdminCaseBrowserTO) {

					final boolean isAddedInCache = ModifiedElementManager.getInstance().isAdded(elem);
					if (isAddedInCache || elem.isAdded()) {
						return true;
					}
					return false;
				}
			}
			return false;
		}

		@Override
		public boolean isRequiredWhenParentSelected(final Object element, final boolean isChecked) {
			if (element instanceof BrowserElementTO) {
				final BrowserElementTO elem = (BrowserElementTO) element;
				final boolean isAddedInCache = ModifiedElementManager.getInstance().isAdded(elem);
				if (isAddedInCache || elem.isAdded()) {
					return true;
				}
			}
			return false;
		}
	}
	/**
	 * Instantiates a new wizard page for the "Discard" feature.
	 * @param pageName name of this page
	 * @param currentSelection current selection
	 * @param showDeletedPublished show delete published elements
	 */
	public DiscardWizardPage(final String pageName, final IStructuredSelection currentSelection, final boolean showDeletedPublished) {
		super(pageName, currentSelection, showDeletedPublished);
	}

	@Override
	protected void createPageContent(final Composite grid) {
		super.createPageContent(grid);

		// Replaces the provider the base page installed, then runs the page check once with no
		// event so the page state reflects the new rules.
		treeViewer.setCheckConstraintProvider(new CheckConstraintProvider());
		checkConstraint(null);
	}

}
