/*
 * Collects the publish message and the changed elements to publish, building on the change tree
 * from SelectChangesWizardPage. createPageContent sets the tree's check rules, adds the message
 * area and three check boxes, then runs checkConstraint once so the page status matches the
 * still-empty message. The "select all" and "only my elements" boxes disable each other, and each
 * click on them reruns checkConstraint; text changes reach the page itself as a modify listener.
 * The overwrite choice is read from dialog settings on creation and written back only when
 * isOverwriteSelected is called. In "only my elements" mode the tree's whole input becomes the
 * leaves to publish, and no non-leaves are sent.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.browser.decorator.ModifiedElementManager;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.LegacyAdminCaseBrowserTO;
import de.vw.exam.shared.ws1.browser.LegacyTestCaseBrowserTO;
import de.vw.exam.shared.ws1.browser.TestCompositionBrowserTO;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * View to compose message for version management and select to be published
 * elements.<br>
 * It opens during the publishing process.
 * 
 */
public class PublishWizardPage extends SelectChangesWizardPage {

    /**
     * Created in createMessagePart and null until then, which is why checkConstraint tests for
     * null before reading it.
     */
    protected Text descrText;

    private Button overwriteChkbox;

    private Button userElementsChkBox;


    private Button selectAllChkBox;
    private static final String SELECT_ALL_LABEL = "Select/Deselect all";

    /**
     * Key under which the overwrite choice is kept in the page's dialog settings from one wizard
     * run to the next.
     */
    private static final String OVERWRITE_KEY = "overwrite";

    public PublishWizardPage(IStructuredSelection currentSelection) {
        super("Publish", currentSelection, false);
        setTitle("Publish");
        setDescription("Choose the Elements to be published.");
    }

    @Override
    protected void createPageContent(final Composite grid) {

        // Widgets are added to the grid in call order, so the inherited content comes first, then
        // the message group, then the check boxes.
        super.createPageContent(grid);

        // create treeview with changes
        createPublishViewTree();
        createMessagePart(grid);
        createConfigurePart(grid);

        // A null event runs the same checks a text change would. Until a message is typed the page
        // is reported incomplete, provided the tree checks pass.
        checkConstraint(null);
    }

    private void createConfigurePart(Composite grid) {
        overwriteChkbox = new Button(grid, SWT.CHECK);
        overwriteChkbox.setText("Publish with overwrite");
        // set inital selection according to last wizard call
        IDialogSettings settings = getDialogSettings();
        // getBoolean gives false for a key never stored, so on the first run the overwrite box
        // starts unchecked.
        boolean initState = settings.getBoolean(OVERWRITE_KEY);
        overwriteChkbox.setSelection(initState);

        userElementsChkBox = new Button(grid, SWT.CHECK);
        userElementsChkBox.setText("Select elements last written by current user");
        userElementsChkBox.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                userElementsSelectionChanged();

                checkConstraint(null);
            }
        });

        selectAllChkBox = new Button(grid, SWT.CHECK);
        selectAllChkBox.setText(SELECT_ALL_LABEL);
        selectAllChkBox.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                selectDeselectAll();

                checkConstraint(null);
            }
        });


    }

    /**
     * Checking the box puts the tree in its user-selection state and disables select-all;
     * unchecking undoes both. The new state is also passed on to disableCheckboxes.
     */
    protected void userElementsSelectionChanged() {
        boolean selection = userElementsChkBox.getSelection();
        if (selection) {
            treeViewer.setUserSelectionState(true);
            selectAllChkBox.setEnabled(false);
        } else {
            treeViewer.setUserSelectionState(false);
            selectAllChkBox.setEnabled(true);
        }
        disableCheckboxes(selection);
    }

    /**
     * Mirrors userElementsSelectionChanged. While select-all is on, every element is checked and
     * the user-elements box is locked, so the two modes cannot both be active.
     */
    protected void selectDeselectAll() {
        if (selectAllChkBox.getSelection()) {
            treeViewer.checkAllElements(true);
            userElementsChkBox.setEnabled(false);
        } else {
            treeViewer.checkAllElements(false);
            userElementsChkBox.setEnabled(true);
        }
    }

    private void createPublishViewTree() {
        treeViewer.setCheckConstraintProvider(new ICheckConstraintProvider() {

            @Override
            public boolean isRequiredWhenChildSelected(Object element) {
                // An element counts as required when a child is selected only if it is a
                // BrowserElementTO marked as added, either in the ModifiedElementManager cache or
                // by its own flag. Every other element returns false.
                if (element instanceof BrowserElementTO) {
                    final BrowserElementTO elem = (BrowserElementTO) element;
                    boolean isAddedInCache = ModifiedElementManager.getInstance().isAdded(elem);
                    if (isAddedInCache || elem.isAdded()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean isRequiredWhenParentSelected(Object element, boolean isChecked) {
                // The type cases are tested before the deleted flag. A legacy test or admin case
                // that is being checked, or a test composition that is being unchecked, is
                // required even when not deleted. Any other BrowserElementTO is required only when
                // deleted.
                if (isChecked && (element instanceof LegacyTestCaseBrowserTO || element instanceof LegacyAdminCaseBrowserTO)) {
                    return true;
                }
                if (!isChecked && element instanceof TestCompositionBrowserTO) {
                    return true;
                }
                if (element instanceof BrowserElementTO) {
                    final BrowserElementTO elem = (BrowserElementTO) element;
                    return elem.isDeleted();
                }
                return false;
            }

        });
    }

    private void createMessagePart(final Composite grid) {
        Group lytGroup = new Group(grid, SWT.SHADOW_IN);
        lytGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        // Two equal columns: the label and the history button share the first row, and the text
        // field below spans both.
        GridLayout layout = new GridLayout(2, true);
        lytGroup.setLayout(layout);

        // create description label
        Label label = new Label(lytGroup, SWT.NONE);
        label.setText("Message: *");

        Button mHButton = new Button(lytGroup, SWT.TRAIL);
        mHButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        mHButton.setText("Recent Messages...");
        mHButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                PublishWizardMsgHistoryDialog pwhd = new PublishWizardMsgHistoryDialog(grid.getShell());
                // open blocks until the dialog closes, and only OK copies the message, replacing
                // anything typed. OK with no row picked copies "", which leaves the page
                // incomplete.
                int retVal = pwhd.open();
                if (retVal == Window.OK) {
                    descrText.setText(pwhd.returnObjectAfterClose().toString());
                    descrText.update();
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // A default selection on the button, such as Enter while it has focus, opens the
                // dialog the same way a click does.
                widgetSelected(e);
            }

        });

        // create message text editor
        descrText = new Text(lytGroup, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
        descrText.addTraverseListener(new TraverseListener() {

            @Override
            public void keyTraversed(TraverseEvent e) {
                // let ctrl+return leave the multi-line text field
                if (e.detail == SWT.TRAVERSE_RETURN && e.stateMask == SWT.CTRL) {
                    // stateMask must equal CTRL exactly, so Ctrl+Shift+Return is not turned into a
                    // traversal and plain Return still inserts a newline.
                    e.doit = true;
                }
            }
        });
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        layoutData.horizontalSpan = 2;
        // Minimum and hint are both 70 pixels, so the field starts at that height and never
        // shrinks below it, while still growing with the page.
        layoutData.minimumHeight = 70;
        layoutData.heightHint = 70;
        descrText.setLayoutData(layoutData);
        descrText.addModifyListener(this);
    }


    @Override
    protected boolean checkConstraint(ModifyEvent e) {
        // The checks run in order and stop at the first failure, returning false before the page
        // status or completion is set here. The nothing-selected check is skipped in user-elements
        // mode, because then getSelectedLeafs ignores the check marks.
        if (!checkChildConstraint()) {
            return false;
        }
        if (!checkParentConstraint()) {
            return false;
        }

        if (!onlyUserElements() && !checkNothingSelectedConstraint()) {
            return false;
        }
        boolean completed = true;
        IStatus status = Status.OK_STATUS;
        // Only a zero-length message fails. Text made only of spaces or line breaks counts as a
        // message, because isEmpty does not trim.
        if (descrText == null || descrText.getText().isEmpty()) {
            completed = false;
            final String msg = "Please enter a message.";
            status = new Status(IStatus.ERROR, "de.vw.exam.client.design.versioncontrol", msg);
        }

        setPageStatus(status, status);
        setPageComplete(completed);
        return completed;
    }

    /**
     * Returns the current content of the description text control.
     * 
     * @return current content of the description text control.
     */
    public String getPublishMessage() {
        return descrText.getText();
    }

    /**
     * Each call also stores the current state as the default for the next wizard run, so the
     * stored default changes only when this is called.
     */
    public boolean isOverwriteSelected() {
        final boolean shouldOverwrite = overwriteChkbox.getSelection();
        IDialogSettings settings = getDialogSettings();
        settings.put(OVERWRITE_KEY, shouldOverwrite);
        return shouldOverwrite;
    }

    public boolean onlyUserElements() {
        return userElementsChkBox.getSelection();
    }

    public boolean canFlipToNextPage() {
        // Moving to the next page is allowed only when checkConstraint last found the page
        // complete.
        return isPageComplete();
    }

    @Override
    public List<ModelElementTO> getSelectedLeafs() {
        if (onlyUserElements()) {
            // In this mode the tree's whole input is taken as the leaves to publish, whatever the
            // check marks say.
            return (List<ModelElementTO>) treeViewer.getInput();
        }
        return super.getSelectedLeafs();
    }

    @Override
    public List<ModelElementTO> getSelectedNonLeafs() {
        if (onlyUserElements()) {
            // The returned empty list is immutable.
            return Collections.emptyList();
        }
        return super.getSelectedNonLeafs();
    }

}
