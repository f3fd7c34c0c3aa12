package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.common.ui.commands.AbstractSelectionHandler;
import de.vw.exam.client.design.versioncontrol.wizard.NewReleaseConfigWizard;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.BaseMeta;
import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.testcampaign.TPCalledSuiteTO;

import java.util.Objects;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.wizards.IWizardDescriptor;

/**
 * Opens a {@link NewReleaseConfigWizard} allowing the creation of a new ReleaseConfig.<br>
 * A new release config is only created, if the user completes the wizard successful.
 * <p>
 * The new release config is assigned to the passed test suite.
 * </p>
 *
 */
public class CreateReleaseConfig extends AbstractSelectionHandler<TPCalledSuiteTO> {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        TPCalledSuiteTO suite = getCurrentSelection(event, TPCalledSuiteTO.class);
        if (suite == null) {
            return null;
        }
        
        try {
            ObjectTO result = openWizard(suite, event);
            // A result of any other type, or null from a cancelled wizard, leaves the suite's
            // config unchanged.
            if (result instanceof ConfigurationTO) {
                // The suite is given a fresh instance holding only id, name, type, uuid and
                // visibility, not the object returned by the wizard.
                ConfigurationTO copy = BaseMeta.FACTORY.createConfigurationTO();
                // copy relevant data to second instance
                copy.setId(result.getId());
                copy.setName(result.getNameText());
                copy.setType(result.getType());
                copy.setUuid(((ConfigurationTO)result).getUuid());
                copy.setVisible(result.isVisible());
                suite.setConfig(copy);
            }
        } catch (CoreException e) {
            Log.logger(this).error(e.getMessage(), e);
        }
        
        return null;
    }


    /** 
     * Open a wizard for creation of a new Release Config and return the created 
     * Config Object.
     * @param selection the current selection
     * @param event the event calling us
     * @return the created object or {@code null} if the wizard has been cancelled 
     * @throws ExecutionException 
     * @throws CoreException 
     */
    private static ObjectTO openWizard(TPCalledSuiteTO selection, ExecutionEvent event) throws ExecutionException, CoreException {

        // When this wizard id is not registered, the error is logged and the method returns null.
        IWizardDescriptor descriptor = PlatformUI.getWorkbench()
                .getNewWizardRegistry()
                .findWizard("newWizard.versionctrl.createReleaseConfiguration");
        if (descriptor != null) {
            IWorkbenchWizard wizard = descriptor.createWizard();
            wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(selection));
            WizardDialog wd = new WizardDialog(HandlerUtil.getActiveShellChecked(event), wizard);
            wd.setTitle(wizard.getWindowTitle());
            // Blocking on open makes the result and the wizard state readable right after open
            // returns.
            wd.setBlockOnOpen(true);
            // Only an OK close from a NewReleaseConfigWizard counts; any other wizard type yields
            // null.
            if (wd.open() == Window.OK && wizard instanceof NewReleaseConfigWizard) {
                NewReleaseConfigWizard newRelCfgWizard = (NewReleaseConfigWizard)wizard;
                // extra safety: we return the new config only if it indicates that it
                // belongs to the current test suite, else we omit it.
                if (Objects.equals(newRelCfgWizard.getSelectedTestSuite().getId(), selection.getRef().getId())) {
                    return newRelCfgWizard.getCreatedObject();
                } else {
                    return null;
                }
            }
        } else {
            Log.logger(CreateReleaseConfig.class).error("ReleaseConfigurations are not available in the current product");
        }
        
        return null;
    }
    
}
