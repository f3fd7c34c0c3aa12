/*
 * Shows the publish messages stored in the versioning plugin's dialog settings in a
 * single-selection table and hands the chosen one back to whoever opened the dialog.
 * createDialogContents fills the table from the stored array. Its selection and double-click
 * listeners write the chosen text into selectedMessage, and returnObjectAfterClose gives that
 * field to the opener once open() has returned. A double-click sets the message and presses OK in
 * one step. The dialog neither loads nor saves settings of its own.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.ui.dialog.EditDialog;
import de.vw.exam.client.design.versioncontrol.internal.VersioningPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class PublishWizardMsgHistoryDialog extends EditDialog {

    /**
     * Starts as "" so the dialog yields an empty string, not null, when it closes with no row
     * picked. Each selection change or double-click overwrites it.
     */
    private String selectedMessage = "";

    public PublishWizardMsgHistoryDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected Object returnObjectAfterClose() {
        // The publish page reads this only after open() returned OK, so it is the last row
        // selected or double-clicked.
        return selectedMessage;
    }

    @Override
    protected void createDialogContents(Composite dialogAreaComposite) {

        // set title
        Shell shell = super.getShell();
        shell.setText("Recent Messages");

        // put everything inside a Group
        Group grp = new Group(dialogAreaComposite, SWT.NONE);
        grp.setText("Select a message");
        grp.setLayout(new GridLayout(1, true));
        grp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));


        // create viewer
        final TableViewer mhTView = new TableViewer(grp, SWT.SINGLE | SWT.BORDER);
        mhTView.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Without this the viewer never asks the label provider for tooltips, and a message
        // shortened to one line could not be read in full on hover.
        ColumnViewerToolTipSupport.enableFor(mhTView);

        // define cell label provider
        CellLabelProvider labelProvider = new CellLabelProvider() {

            @Override
            public String getToolTipText(Object element) {
                // The tooltip keeps the original line breaks, so a multi-line message reads as
                // written even though its cell shows one line.
                return element.toString();
            }

            @Override
            public void update(ViewerCell cell) {
                // Only Windows line breaks are replaced, so "Fix\r\nmore" shows as "Fix more",
                // while a bare "\n" is left in the text.
                cell.setText(cell.getElement().toString().replaceAll("\r\n", " "));
            }

            @Override
            public boolean useNativeToolTip(Object object) {
                return true;
            }


        };
        mhTView.setContentProvider(ArrayContentProvider.getInstance());
        mhTView.setLabelProvider(labelProvider);
        IDialogSettings workbenchSettings = VersioningPlugin.getDefault().getDialogSettings();
        // Reads the history PublishWizard writes under this key; if nothing was stored, the input
        // is null and the table stays empty.
        String[] history = workbenchSettings.getArray(PublishWizard.DS_SECTION_HISTORY);
        mhTView.setInput(history);


        mhTView.addDoubleClickListener(new IDoubleClickListener() {

            @Override
            public void doubleClick(DoubleClickEvent event) {
                IStructuredSelection selection = mhTView.getStructuredSelection();
                // Stores the double-clicked row's text before OK is pressed, so
                // returnObjectAfterClose already holds it when the dialog closes.
                selectedMessage = selection.getFirstElement().toString();
                // press OK button
                buttonPressed(IDialogConstants.OK_ID);
            }

        });
        mhTView.addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                IStructuredSelection selection = mhTView.getStructuredSelection();
                // With SWT.SINGLE the first element is the only one; an event that clears the
                // selection chooses no message.
                selectedMessage = selection.isEmpty() ? "" : selection.getFirstElement().toString();
            }
        });
    }

    @Override
    protected void saveIndividualSettings() {
        // nothing to do
    }

    @Override
    protected void loadIndividualSettings() {
        // nothing to do
    }

    @Override
    public boolean isHelpAvailable() {
        return false;
    }

}
