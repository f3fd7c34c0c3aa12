package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.design.versioncontrol.wizard.DiscardWizard;

import org.eclipse.ui.IWorkbenchWizard;

/**
 * Opens wizard to discard all changes in branch in one or more elements.
 * 
 *
 */
public class DiscardCommand extends AbstractVCWizardCommand {

    /**
     * @return The {@link DiscardWizard}
     */
    @Override
    protected IWorkbenchWizard getWizard() {
        return new DiscardWizard();
    }

    @Override
    protected boolean selectCancelAsDefault() {
        // Cancel is preselected so that Enter does not discard changes.
        return true;
    }

    @Override
    protected boolean updateModifiedElementsBefore() {
        // The wizard needs the current modified elements to list what can be discarded.
        return true;
    }

}
