/*
 * Opens the RestoreDeletedWizard through the shared wizard command flow and skips loading modified
 * elements, because updateModifiedElementsBefore returns false.
 */
package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.design.versioncontrol.wizard.RestoreDeletedWizard;

import org.eclipse.ui.IWorkbenchWizard;

/**
 * Open dialog to restore deleted elements
 *
 */
public class RestoreDeletedCommand extends AbstractVCWizardCommand {

    @Override
    protected IWorkbenchWizard getWizard() {
        return new RestoreDeletedWizard();
    }

    @Override
    protected boolean updateModifiedElementsBefore() {
        return false;
    }

}
