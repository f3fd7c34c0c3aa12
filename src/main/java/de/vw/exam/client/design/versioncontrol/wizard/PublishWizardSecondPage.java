/*
 * Lists referenced elements in a checkable five-column table so the user can publish them as well.
 * setTableContent may be called before or after the controls exist, and it keeps check marks by
 * element id when the table is refilled. getSelectedElements returns the checked rows. Checking a
 * row also checks every listed element whose full name is a dotted prefix of that row's name. A
 * select-all box checks or clears every row. checkConstraint always reports the page complete, so
 * this page never blocks the wizard.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.client.design.versioncontrol.internal.VersioningPlugin;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;

public class PublishWizardSecondPage extends GridWizardPage implements SelectionListener, ICheckStateListener {

    private final static String PAGE_DESCRIPTION = "Select the referenced Elements to be published additionally.";

    /**
     * Index-aligned with COLUMN_WIDTHS. setUpTableColumns reads both arrays by the same index, so
     * the two must have the same length.
     */
    private final static String[] COLUMN_NAMES = { "Name", "Full scoped name", "Version", "Last modified", "Author" };

    private final static int[] COLUMN_WIDTHS = { 150, 300, 50, 150, 100 };

    private final static String CHECKBOX_LABEL = "Select/Deselect all";

    private CheckboxTableViewer viewer;
    private Button checkbox;
    /**
     * Keeps content given before createPageContent so the table can show it when built, and lets
     * the ids checked in the previous content be recovered on refill.
     */
    private List<BrowserElementTO> tableContent;

    public PublishWizardSecondPage() {
        super("Publish", 1);
        setTitle("Publish");
        setDescription(PAGE_DESCRIPTION);
    }

    @Override
    protected void createPageContent(Composite grid) {
        viewer = CheckboxTableViewer.newCheckList(grid,
                SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);

        setUpTableColumns();
        viewer.getTable().setHeaderVisible(true);
        viewer.getTable().setLinesVisible(true);
        viewer.getTable().setHeaderBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));

        viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        viewer.setContentProvider(new ArrayContentProvider());
        // Shows any content already stored by an earlier setTableContent call.
        viewer.setInput(tableContent);

        viewer.addCheckStateListener(this);

        checkbox = new Button(grid, SWT.CHECK);
        checkbox.setText(CHECKBOX_LABEL);
        checkbox.addSelectionListener(this);
    }

    private void setUpTableColumns() {
        IWorkbench wb = VersioningPlugin.getDefault().getWorkbench();
        // A single provider instance serves every column.
        PublishTableLabelProvider colProv = new PublishTableLabelProvider(new DecoratingLabelProvider(
                new BrowserWorkbenchAdapterLabelProvider(), wb.getDecoratorManager().getLabelDecorator()));

        for (int i = 0; i < COLUMN_NAMES.length; ++i) {
            TableViewerColumn cobj = new TableViewerColumn(viewer, SWT.FULL_SELECTION);

            cobj.getColumn().setText(COLUMN_NAMES[i]);
            cobj.getColumn().setWidth(COLUMN_WIDTHS[i]);

            cobj.setLabelProvider(colProv);

            // Only index 1, "Full scoped name", gets editing support; the other columns are
            // read-only.
            if (i == 1) {
                cobj.setEditingSupport(new PublishFullNameEdit(viewer));
            }
        }
    }

    @Override
    protected boolean checkConstraint(ModifyEvent e) {
        // nothing to do
        setPageStatus(Status.OK_STATUS, null);
        setPageComplete(true);
        return true;
    }

    protected void setTableContent(List<BrowserElementTO> newTableContent) {
        // Before createPageContent the viewer is null, so only the field is stored and the table
        // picks it up when it is built.
        if (viewer != null) {
            // The ids are collected before setInput replaces the rows. A row in the new list with
            // the same id as a checked old row is checked again, even if it is a different object.
            Set<String> checkedIds = getIdsOfSelectedElements();

            viewer.setInput(newTableContent);
            viewer.refresh(true, true);

            for (BrowserElementTO beto : newTableContent) {
                if (checkedIds.contains(beto.getId())) {
                    viewer.setChecked(beto, true);
                }
            }
        }

        // save globally
        tableContent = newTableContent;
    }

    private Set<String> getIdsOfSelectedElements() {
        HashSet<String> checkedIds = new HashSet<>();
        // No previous content means nothing was checked, so an empty set is returned.
        if (tableContent == null) {
            return checkedIds;
        }
        for (BrowserElementTO beto : tableContent) {
            if (viewer.getChecked(beto)) {
                checkedIds.add(beto.getId());
            }
        }
        return checkedIds;
    }

    protected List<ModelElementTO> getSelectedElements() {

        // Checked rows that are not ModelElementTO are skipped in the loop below.
        Object[] checkedObj = viewer.getCheckedElements();
        if (checkedObj == null) {
            return Collections.emptyList();
        } else {
            List<ModelElementTO> checkedTOs = new ArrayList<>();

            for (Object o : checkedObj) {
                if (o instanceof ModelElementTO) {
                    checkedTOs.add((ModelElementTO) o);
                }
            }

            return checkedTOs;
        }
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        boolean isSelected = checkbox.getSelection();
        // Checks or clears every row at once, following the box's new state.
        viewer.setAllChecked(isSelected);
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
        // nothing to do
    }

    @Override
    public void checkStateChanged(CheckStateChangedEvent event) {
        // nothing to do on uncheck
        if (!event.getChecked()) {
            return;
        }

        // Casts to BrowserElementTO, so every row is expected to be one.
        String fullname = ((BrowserElementTO) event.getElement()).getFullname().getDisplayText();

        for (BrowserElementTO beto : tableContent) {
            String betoFN = beto.getFullname().getDisplayText();

            // The dot keeps the match to whole name segments. Checking "a.b.c" also checks "a" and
            // "a.b", but checking "a.bc" leaves "a.b" alone. A row never re-checks itself, and
            // unchecking never unchecks its prefixes.
            if (fullname.startsWith(betoFN + ".")) {
                viewer.setChecked(beto, true);
            }
        }
    }

}
