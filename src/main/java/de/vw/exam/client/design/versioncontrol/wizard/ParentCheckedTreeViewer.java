package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.common.util.datatypes.Pair;
import de.vw.exam.shared.ws1.basetypes.devel.UserBaseUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * A check box tree viewer which allows to define a {@link ICheckConstraintProvider}.
 * This tree viewer checks the parent's children check boxes when the selected item is expanded in the tree viewer.
 */
public class ParentCheckedTreeViewer extends CheckboxTreeViewer {

	private final List<Object> knownParents;
	private final String userName;
	private boolean initCheckOnExpandByUser;

	ICheckConstraintProvider chkProvider;

	/**
	 * Standard constructor initializing with SWT.NONE.
	 * 
	 * @param parent Parent widget
	 */
	public ParentCheckedTreeViewer(Composite parent) {
		super(parent);
		this.knownParents = new ArrayList<>();
		UserBrowserTO user = ExamServerRepo.INSTANCE.get().getCurrentUser();
		userName = UserBaseUtil.getFullName(user.getUserId(), user.getDomain());
		initCheckOnExpandByUser = false;

		// The default provider overrides nothing, so the constraint checks depend on its interface
		// defaults until setCheckConstraintProvider replaces it.
		chkProvider = new ICheckConstraintProvider() {
		};

		initViewer();
	}

	/**
	 * Constructor initializing the checkbox tree viewer with an arbitrary style.
	 * 
	 * @param parent Parent widget
	 * @param style SWT style bits
	 */
	public ParentCheckedTreeViewer(Composite parent, int style) {
		super(parent, style);
		this.knownParents = new ArrayList<>();
		UserBrowserTO user = ExamServerRepo.INSTANCE.get().getCurrentUser();
		userName = UserBaseUtil.getFullName(user.getUserId(), user.getDomain());
		initCheckOnExpandByUser = false;

		chkProvider = new ICheckConstraintProvider() {
		};
		
		initViewer();
	}

	/**
	 * Constructore using an existing SWT tree. 
	 * 
	 * @param tree The tree object whose widget is used.
	 */
	public ParentCheckedTreeViewer(Tree tree) {
		super(tree);
		this.knownParents = new ArrayList<>();
		UserBrowserTO user = ExamServerRepo.INSTANCE.get().getCurrentUser();
		userName = UserBaseUtil.getFullName(user.getUserId(), user.getDomain());
		initCheckOnExpandByUser = false;

		chkProvider = new ICheckConstraintProvider() {
		};
		
		initViewer();
	}
	
	public void setCheckConstraintProvider(ICheckConstraintProvider checkProvider) {
		chkProvider = checkProvider;
	}

	private void initViewer() {
		addTreeListener(new ITreeViewerListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				// On expansion check all Children
				BrowserElementTO element = (BrowserElementTO) event.getElement();
				checkChildrenCheckboxes(element);
			}
			
			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				// ignore uncheck children after collapsing folders
			}
		});
	}

	/**
	 * Check Checkboxes on item's expansion.
	 * 
	 * @param element The expanded element item
	 */
	protected void checkChildrenCheckboxes(BrowserElementTO element) {
		Widget item = findItem(element);
		if (!(item instanceof TreeItem)) {
			return;
		}
		TreeItem treeItem = (TreeItem)item;
		// Each parent is handled only once, so expanding it again keeps any checks the user
		// changed by hand. The list keeps growing and is never cleared here.
		if (knownParents.contains(element)) {
			return;
		} else {
			knownParents.add(element);
		}

		// (on expand) user element selection only deals with elements a user wrote new revisions for. 
		// checking locks by this user has therefore not sense
		if (!initCheckOnExpandByUser) {
			// Children take the parent's state as it is at the moment of first expansion, so a
			// parent checked later does not push its state down to already expanded children.
			final boolean isParentChecked = treeItem.getChecked();
			for (TreeItem child : treeItem.getItems()) {
				Object childElement = child.getData();
				setChecked(childElement, isParentChecked);
			}
		} else {
			// In user-only mode each descendant is checked only when its last writer is the
			// current user, whatever state the parent has.
			checkUserElementsR(treeItem);
		}
	}

	/**
	 * Gets all checked elements in the tree viewer.
	 * 
	 * @param includeLeafs include checked leaf nodes i.e. nodes without children
	 * @param includeNonLeafs include checked non-leaf nodes i.e. nodes with children
	 * @return List of checked elements
	 */
	public <T> List<T> getCheckedElements(boolean includeLeafs, boolean includeNonLeafs) {
		List<T> result = new ArrayList<>();
		for (TreeItem root : getTree().getItems()) {
			getCheckedElementsR(root, result, includeLeafs, includeNonLeafs);
		}

		return result;
	}

	/**
	 * Gets all checked elements in the child tree.
	 * 
	 * @param parent Toplevel element to start with
	 * @param result List object for the result elements
	 */
	private <T> void getCheckedElementsR(TreeItem parent, List<T> result, boolean includeLeafs, boolean includeNonLeafs) {
		final TreeItem[] childArray = parent.getItems();

		// Items without data are skipped, but their children are still walked.
		if (parent.getChecked() && (parent.getData() != null)) {
			// A node whose first child carries no data counts as a leaf. This covers placeholder
			// children of a node that was never expanded.
			final boolean isLeaf = ((childArray.length == 0) || (childArray[0].getData() == null));

			if (isLeaf && includeLeafs) {
				result.add((T) parent.getData());
			}
			if (!isLeaf && includeNonLeafs) {
				result.add((T) parent.getData());
			}
		}
		for (final TreeItem child : childArray) {
			getCheckedElementsR(child, result, includeLeafs, includeNonLeafs);
		}
	}

	/**
	 * If "only user elements" is selected each revision written by the current user should be pre selected.
	 * @param state
	 */
	public void setUserSelectionState(final boolean state) {
		if (state) {
			for (final TreeItem parent : getTree().getItems()) {
				checkUserElementsR(parent);
			}
		}
		// The flag is set after the existing items are rechecked, so later expansions keep
		// applying the user-only rule.
		initCheckOnExpandByUser = state;
	}

	/**
	 * Sets all elements in the tree to <code>true</code> or <code>false</code>
	 * 
	 * @param check
	 */
	public void checkAllElements(boolean check) {
		for (final TreeItem treeItem : getTree().getItems()) {
			checkElementsRecursive(check, treeItem);
		}
	}

	private void checkElementsRecursive(boolean checkWith, TreeItem rootItem) {
		rootItem.setChecked(checkWith);
		for (final TreeItem child : rootItem.getItems()) {
			checkElementsRecursive(checkWith, child);
		}
	}

	void checkUserElementsR(TreeItem parent) {
		final Object element = parent.getData();

		if (element instanceof BrowserElementTO) {
			final BrowserElementTO beto = (BrowserElementTO) element;
			// getLastWriteBy must not be null, or this throws. It is compared with the full name
			// built from the current user's id and domain.
			if (beto.getLastWriteBy().equals(userName)) {
				parent.setChecked(true);
			} else {
				parent.setChecked(false);
			}
		}

		for (TreeItem child : parent.getItems()) {
			checkUserElementsR(child);
		}
	}

	/**
	 * Checks if the child checked constraints are violated in the tree viewer.
	 * 
	 * @return Element names of the constraint-violating child-parent pair <br>
	 *         <code>null</code> if no constraints are violated
	 */
	public Pair<String, String> isChildCheckConstraintViolated() {
		for (final TreeItem elem : getTree().getItems()) {
			final Pair<String, String> result = isChildCheckConstraintViolatedR(elem);
			if (result != null) {
				return result;
			}
		}
		
		return null;
	}

	/**
	 * Checks if the parent checked constraints are violated in the tree viewer
	 * 
	 * @return Element names of the constraint-violating parent-child pair <br>
	 *         <code>null</code> if no constraints are violated
	 */
	public Pair<String, String> isParentCheckConstraintViolated() {
		return isParentCheckConstraintViolatedR(getTree().getItems());
	}

	private Pair<String, String> isParentCheckConstraintViolatedR(TreeItem[] curElements) {
		for (final TreeItem elem : curElements) {
			final Pair<String, String> result = isParentCheckConstraintViolatedR(elem);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	private Pair<String, String> isParentCheckConstraintViolatedR(TreeItem childItem) {
		final Object elem = childItem.getData();
		if (elem == null) {
			return null;
		}

		final boolean isChecked = childItem.getChecked();
		// Only an unchecked child whose element is required when its parent is selected is tested,
		// by searching up through its ancestors.
		if (!isChecked && chkProvider.isRequiredWhenParentSelected(elem, isChecked)) {
			final String childName = isUnallowedParentSelectedR(childItem);
			if (childName != null) {
				// The pair holds the offending ancestor's text first and the child's text second.
				return new Pair<String, String>(childName, childItem.getText());
			}
		}

		return isParentCheckConstraintViolatedR(childItem.getItems());
	}

	private Pair<String, String> isChildCheckConstraintViolatedR(TreeItem item) {
		final Object elem = item.getData();

		if (elem == null) {
			return null;
		}

		if (!item.getChecked()) {
			if (chkProvider.isRequiredWhenChildSelected(elem)) {
				final String childName = isAnyChildSelectedR(item);
				if (childName != null) {
					// The pair holds the first checked descendant found, depth-first, and then the
					// unchecked required item.
					return new Pair<String, String>(childName, item.getText());
				}
			}

		}
		for (final TreeItem childItem : item.getItems()) {
			final Pair<String, String> parentName = isChildCheckConstraintViolatedR(childItem);
			if (parentName != null) {
				return parentName;
			}
		}

		return null;
	}

	/**
	 * Depth-first search that returns the text of the first checked descendant, or null if none is
	 * checked.
	 */
	private String isAnyChildSelectedR(TreeItem parent) {
		for (final TreeItem item : parent.getItems()) {
			if (item.getChecked()) {
				return item.getText();
			}
			final String childName = isAnyChildSelectedR(item);
			if (childName != null) {
				return childName;
			}
		}

		return null;
	}

	
	/**
	 * Walks up toward the root and returns the text of the first checked ancestor its provider
	 * marks as required, or null.
	 */
	private String isUnallowedParentSelectedR(TreeItem child) {
		final TreeItem parentItem = child.getParentItem();
		if (parentItem == null) {
			return null;
		}
		
		final boolean isChecked = parentItem.getChecked();
		if (isChecked && chkProvider.isRequiredWhenParentSelected(parentItem.getData(), isChecked) ) {
			return parentItem.getText();
		}

		return isUnallowedParentSelectedR(parentItem);
	}

}
