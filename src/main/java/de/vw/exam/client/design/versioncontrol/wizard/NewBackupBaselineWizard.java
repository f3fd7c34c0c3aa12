/*
 * Creates a backup baseline for a package. addPages builds the single page for name, description
 * and package, preset from the selection. createNewAdminObject copies the page's fields into a
 * CreateVCBackupBaselineTO and passes it to doCreate.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.wizards.AbstractLicensedNewVCOWizard;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCBackupBaselineTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.rmi.RemoteException;

public class NewBackupBaselineWizard extends AbstractLicensedNewVCOWizard {

	/** Single wizard page */
	private NewBackupBaselineWizardPage page1;

	public NewBackupBaselineWizard() {
		super("BackupBaseline", ImageConstants.WIZBAN_NEW_BACKUPBASELINE);
	}

	@Override
	public void addPages() {
		PackageTO initSelection = null;
		// The page is preset only when the first selected element is a PackageTO. Any other
		// element, or no selection, leaves the preset null.
		if (null != selection) {
			final Object firstElement = selection.getFirstElement();
			if (firstElement instanceof PackageTO) {
				initSelection = (PackageTO) firstElement;
			}
		}

		page1 = new NewBackupBaselineWizardPage("BackupBaseline", initSelection);
		page1.setDescription("Create a new BackupBaseline.");
		page1.setHelp(getHelpID() + "-1");
        
        addPage(page1);
	}

	@Override
    protected ConfigObjectTO createNewAdminObject() throws RemoteException, ExamException {
        // Depends on page1 having been created by addPages and on a package being selected there.
        final CreateVCBackupBaselineTO newBaseline = VersionControlMeta.FACTORY.createCreateVCBackupBaselineTO();
        newBaseline.setName(page1.getObjectName());
        newBaseline.setPackageId(page1.getSelectedPackage().getId());
        newBaseline.setDescription(page1.getObjectDescription());
        return doCreate(newBaseline);
    }

    
}
