package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.common.core.vcactivation.VersioningAvailable;
import de.vw.exam.client.common.core.vcactivation.VersioningFunctionChecker;
import de.vw.exam.client.design.versioncontrol.decorator.ModifiedElementLoaderRunnable;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Base class for the version control commands that open a wizard:
 * restore, publish, discard.
 * 
 *
 */
public abstract class AbstractVCWizardCommand extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // The versioning check runs first, with the command name for the access code, so no wizard
        // is built or shown unless the answer is YES; any other answer ends the command silently.
        VersioningAvailable result = VersioningFunctionChecker.getInstance()
                .canUseVersioningFunction(true, getCommandName(event));
        boolean hasValidLicense = result == VersioningAvailable.YES;
        
        if (!hasValidLicense) {
            return null;
        }
        
        IWorkbenchWizard newWizard = getWizard();
        if (newWizard == null) {
            // canceled
            return null;
        }

        // A non-structured selection yields null, which the wizard receives in init and which
        // makes the modified-element loading below cover all domains.
        ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
        IStructuredSelection structSelection = null;
        if (currentSelection instanceof IStructuredSelection) {
            structSelection = (IStructuredSelection) currentSelection;
        }

        Shell shell = HandlerUtil.getActiveShell(event);
        newWizard.init(HandlerUtil.getActiveWorkbenchWindowChecked(event)
                .getWorkbench(), structSelection);

        // Cancel becomes the default button after every button update, because the wizard's own
        // update would otherwise reset the default back to Finish.
        WizardDialog dialog = new WizardDialog(shell, newWizard) {
            @Override
            public void updateButtons() {
                super.updateButtons();
                
                if (selectCancelAsDefault()) {
                    this.getShell().setDefaultButton(this.getButton(IDialogConstants.CANCEL_ID));
                }
            }
        };

        // Modified elements are loaded before the dialog opens so the wizard pages see current
        // data.
        updateModifiedElements(structSelection, shell);

        dialog.open();
        return null;
    }

    /**
     * Loads the Modified Elements for the domains of the selected elements
     * (or for all domains if the selection contains none).
     * 
     * The request uses a progress monitor dialog and is run as 
     * {@link ModifiedElementLoaderRunnable}.
     */
    private void updateModifiedElements(IStructuredSelection structSelection, 
                                                 Shell shell) {
        if (!updateModifiedElementsBefore()) {
            return;
        }
        
        // An empty or missing selection leaves this list empty, which later ends as a null domain
        // list meaning "all domains".
        List<? extends ModelElementTO> parentElements = new ArrayList<ModelElementTO>();
        if (structSelection != null && !structSelection.toList().isEmpty()) {
            parentElements = structSelection.toList();
        }
        // retrieve unique set of domain ids for selection
        Set<String> domainIdSet = new HashSet<String>();
        List<String> domainIdList = new ArrayList<String>();
        for (ModelElementTO elm :parentElements) {
            // Only browser elements carry a domain id; other selected elements are skipped.
            if (!(elm instanceof BrowserElementTO)) {
                continue;
            }
            BrowserElementTO belm = (BrowserElementTO) elm;
            domainIdSet.add(belm.getDomainId());
        }
        
        // A null list, not an empty one, asks the loader for every domain.
        if (domainIdSet.isEmpty()) {
            domainIdList = null;
        } else {
            domainIdList.addAll(domainIdSet);
        }
        
        ModifiedElementLoaderRunnable job = new ModifiedElementLoaderRunnable(domainIdList);
        ProgressMonitorDialog dlg = new ProgressMonitorDialog(shell);
        try {
            // Runs forked and not cancelable; a failure is only logged and the wizard still opens.
            dlg.run(true, false, job);
        } catch (InvocationTargetException | InterruptedException e) {
            Log.logger(this).error(
                    "Could not update the Modified Elements prior to open Publish/Discard Dialog", 
                    e);
        }
        
    }

    /** 
     * Get the name of the command for access code
     * @param event the event
     * @return the embedded command name
     */
    private static String getCommandName(ExecutionEvent event) {
        // If the command has no defined name the empty string is used, so the checker still gets a
        // non-null name.
        String commandName = "";
        try {
            commandName = event.getCommand().getName();
        } catch (NotDefinedException e) {
            // ignore
        }
        // Removes one trailing "..." from a menu label, so "Publish..." becomes "Publish".
        commandName = commandName.trim().replaceFirst("\\.\\.\\.$", ""); //$NON-NLS-1$ //$NON-NLS-2$
        
        return commandName;
    }

    /**
     * {@code true} to update the Modified Elements for the dialog.
     */
    protected abstract boolean updateModifiedElementsBefore();
    
    /**
     * Get the wizard to be displayed to the user.
     * 
     * @return the wizard or {@code null} if the wizard should not be
     *         shown to the user.
     */
    protected abstract IWorkbenchWizard getWizard();

    /**
     * Indicate if the <em>Cancel</em> button should be selected initially..
     * 
     * @return {@code <true>} if the <em>Cancel</em> button should be initally
     *         selected, else {@code <false>}
     */
    protected boolean selectCancelAsDefault() {
        return false;
    }
}
