package de.vw.exam.client.common.wizards;

import de.vw.exam.client.common.core.vcactivation.VersioningAvailable;
import de.vw.exam.client.common.core.vcactivation.VersioningFunctionChecker;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;

import java.rmi.RemoteException;

/**
 * Base of the wizards creating a version-control object. Finishing requires the version-control
 * licence and activation; without them nothing is created.
 */
public abstract class AbstractLicensedNewVCOWizard extends AbstractEXAMNewResourceWizard {

	private final String objectName;

	/**
	 * @param objectName the kind of object created, e.g. "BackupBaseline"
	 * @param wizban the banner image of the pages
	 */
	protected AbstractLicensedNewVCOWizard(String objectName, ExamImageDescriptor wizban) {
		this.objectName = objectName;
		setWindowTitle("New " + objectName);
		setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(wizban));
	}

	@Override
	public boolean performFinish() {
		VersioningAvailable available = VersioningFunctionChecker.getInstance().canUseVersioningFunction(true,
				"New " + objectName);
		// The check runs first, and && skips createNewObject unless the answer is YES. Any other
		// answer returns false, and nothing reaches the server.
		return available == VersioningAvailable.YES && super.performFinish();
	}

	@Override
	protected CreationResult createNewObject() throws RemoteException, ExamException {
		ConfigObjectTO created = createNewAdminObject();
		// A null from createNewAdminObject stays null, so a CreationResult built here never holds
		// null.
		return created == null ? null : new CreationResult(created);
	}

	/**
	 * Creates the object, usually through {@link #doCreate(Object)}.
	 *
	 * @return the created object
	 */
	protected abstract ConfigObjectTO createNewAdminObject() throws RemoteException, ExamException;

	/**
	 * @param createTO the description of the object to create, such as a CreateVCBackupBaselineTO
	 * @return the object the server created
	 */
	protected ConfigObjectTO doCreate(Object createTO) throws RemoteException, ExamException {
		// srv() throws ExamException when no server is connected; performFinish then shows that
		// message on the page.
		return ExamServerRepo.INSTANCE.srv().modelcfg().createConfigObject(createTO);
	}
}
