/*
 * Base wizard page showing a checkbox tree of changed elements and validating what the user
 * checks. The factory builds the tree from the initial selection and the showDeletedPublished
 * flag. Each user check change calls modifyText, or is reverted while checkboxes are disabled.
 * checkConstraint runs child, parent and non-empty checks in that order. The first failure sets an
 * error status and marks the page incomplete, and only passing all three sets OK. Callers then
 * read the result through getSelectedLeafs and getSelectedNonLeafs.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.shared.common.util.datatypes.Pair;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

public class SelectChangesWizardPage extends GridWizardPage {

	/**
	 * Stays null when no selection was passed in and is handed to the viewer factory as is.
	 */
	protected List<?> initSelection;
	protected ParentCheckedTreeViewer treeViewer;

	private final boolean showDeletedPublished;
	/**
	 * Read by the check listener on every change; set only through disableCheckboxes.
	 */
	private boolean chkboxDisabled = false;

	public SelectChangesWizardPage(String pageName, IStructuredSelection currentSelection,
			boolean showDeletedPublished) {
		super(pageName, 1);
		this.showDeletedPublished = showDeletedPublished;
		if (currentSelection != null) {
			initSelection = currentSelection.toList();
		}
	}

	protected void createPageContent(Composite grid) {
		createElementSelectionPart(grid);
	}

	protected void createElementSelectionPart(Composite parent) {
		treeViewer = ChangedElementViewerFactory.createChangedElementViewer(parent, initSelection, showDeletedPublished);
		treeViewer.getTree().setHeaderVisible(true);
		treeViewer.getTree().setHeaderBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		treeViewer.getTree().setLinesVisible(true);
		treeViewer.addCheckStateListener(new ICheckStateListener() {
			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				if (chkboxDisabled) {
					// checkboxes are disabled: revert the user's change
					boolean state = !event.getChecked();
					TreeItem item = (TreeItem) treeViewer.testFindItem(event.getElement());
					item.setChecked(state);
				} else {
					// execute the constraint check code here
					modifyText(null);
				}
			}
		});
	}

	/**
	 * Stops at the first violated rule, so only one error message is shown at a time.
	 */
	protected boolean checkConstraint(ModifyEvent e) {
		if (!checkChildConstraint())
			return false;
		if (!checkParentConstraint())
			return false;
		if (!checkNothingSelectedConstraint())
			return false;
		IStatus status = Status.OK_STATUS;
		setPageStatus(status, status);
		setPageComplete(true);
		return true;
	}
	
	/**
	 * Always returns false so each check can return its result directly.
	 */
	private boolean setErrorStatus(String msg){
		IStatus status = new Status(IStatus.ERROR, "de.vw.exam.client.design.versioncontrol", msg);
		setPageStatus(status, status);
		setPageComplete(false);
		return false;
	}

	protected boolean checkChildConstraint() {
		Pair<String, String> childCheckResult = treeViewer.isChildCheckConstraintViolated();
		if (childCheckResult != null) {
            // t1 names the offending child and t2 its unselected parent.
            return setErrorStatus("Can't select element '" + childCheckResult.t1
					+ "' without selecting its parent '" + childCheckResult.t2
					+ "'.");
		}
		return true;
	}

	protected boolean checkParentConstraint() {
		Pair<String, String> parentCheckResult = treeViewer.isParentCheckConstraintViolated();
		if (parentCheckResult != null) {
            // t1 names the offending element and t2 the child it needs.
            return setErrorStatus("Can't select element '" + parentCheckResult.t1
					+ "' without selecting its child '" + parentCheckResult.t2
					+ "'.");
		}
		return true;
	}

	protected boolean checkNothingSelectedConstraint() {
		// Both flags set counts leaves and non-leaves alike, the union of what getSelectedLeafs
		// and getSelectedNonLeafs return.
		List<ModelElementTO> checkedElements = treeViewer.getCheckedElements(true, true);
		if(checkedElements.isEmpty()) {
            return setErrorStatus("Please select at least one Element.");
		}
		return true;
	}

	public List<ModelElementTO> getSelectedLeafs() {
		return treeViewer.getCheckedElements(true, false);
	}

	public List<ModelElementTO> getSelectedNonLeafs() {
		return treeViewer.getCheckedElements(false, true);
	}

	/**
	 * Only changes the background and the flag; existing check states stay as they are, and the
	 * listener enforces the lock.
	 */
	public void disableCheckboxes(boolean disable) {
		int color = disable ? SWT.COLOR_WIDGET_BACKGROUND : SWT.COLOR_WHITE;

		treeViewer.getControl().setBackground(Display.getDefault().getSystemColor(color));
		chkboxDisabled = disable;
	}
}
