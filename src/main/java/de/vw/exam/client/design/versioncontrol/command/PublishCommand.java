/*
 * Scans every page of every workbench window for editors with unsaved changes and asks, at most
 * once, whether to save them before the publish wizard opens. The answer given for the first dirty
 * page applies to all later ones. Yes saves each dirty page without further prompts, and No leaves
 * them unsaved. Cancel makes getWizard return null, which the base execute treats as cancelled, so
 * no wizard opens.
 */
package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.design.versioncontrol.wizard.PublishWizard;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

/**
 * Checks if there are unsaved changes in any already opened editors, and opens wizard to publish one or
 * more elements.
 * 
 *
 */
public class PublishCommand extends AbstractVCWizardCommand {

    @Override
    protected IWorkbenchWizard getWizard() {

        boolean firstTimeShowConfirm = true;
        boolean saveChanges = false;

        for (IWorkbenchWindow ww : PlatformUI.getWorkbench().getWorkbenchWindows()) {
            for (IWorkbenchPage page : ww.getPages()) {
                IEditorPart[] dirtyEditors = page.getDirtyEditors();
                if (dirtyEditors.length > 0) {
                    if (firstTimeShowConfirm) {
                        
                        // "Cancel" (index 2) is the default button
                        MessageDialog confirmBox = new MessageDialog(
                                RCPTools.getActiveShell(), 
                                "Save Changes", null,
                                "There are unsaved changes which might affect the elements to be published. Save all changes?", 
                                MessageDialog.QUESTION_WITH_CANCEL, 
                                2, 
                                new String[] { "Yes", "No", "Cancel" });
                        int retCode = confirmBox.open();
                        
                        // The return value is the index of the pressed button; any code other than
                        // 0 or 1, such as from closing the dialog, is treated as Cancel.
                        if (retCode == 0) {
                            saveChanges = true;
                        } else if (retCode == 1) {
                            saveChanges = false;
                        } else {
                            return null;
                        }
                        
                        // This is set only after a Yes or No, so the question is never repeated
                        // within one run.
                        firstTimeShowConfirm = false;
                    }
                    if (saveChanges) {
                        // Passing false saves the page's editors without asking about each one.
                        page.saveAllEditors(false);
                    }
                }
            }
        }

        return new PublishWizard();
    }

    @Override
    protected boolean updateModifiedElementsBefore() {
        // With true, the base class loads modified elements for the selected domains before the
        // wizard opens.
        return true;
    }

}
