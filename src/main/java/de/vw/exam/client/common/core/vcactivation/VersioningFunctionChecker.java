package de.vw.exam.client.common.core.vcactivation;

import de.vw.exam.client.license.manager.KnownProducts;
import de.vw.exam.client.license.manager.LicenseManager;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * The gate every versioning function passes first: the licence, then the server's activation.
 */
public final class VersioningFunctionChecker {

	private static final VersioningFunctionChecker INSTANCE = new VersioningFunctionChecker();

	private VersioningFunctionChecker() {
	}

	/** @return the checker */
	public static VersioningFunctionChecker getInstance() {
		return INSTANCE;
	}

	/**
	 * @param showMessage whether a refusal is shown to the user (UI thread only)
	 * @param functionName the function, named in the licence message
	 * @return YES, or why not
	 */
	public VersioningAvailable canUseVersioningFunction(boolean showMessage, String functionName) {
		// The licence is checked first, so an unlicensed client reports NO_LICENSE even with no
		// server connected.
		if (!LicenseManager.getInstance().isLicensed(KnownProducts.VERSION_PRODUCT)) {
			if (showMessage) {
				showError(functionName + " requires license \"" + KnownProducts.VERSION_PRODUCT.getName() + "\"");
			}
			return VersioningAvailable.NO_LICENSE;
		}
		ExamServer server = ExamServerRepo.INSTANCE.getSafe();
		// A missing server counts as not activated, not as an error.
		if (server == null || !server.isVersioningActivated()) {
			if (showMessage) {
				showError("Versioning functions are not activated");
			}
			return VersioningAvailable.NOT_ACTIVATED;
		}
		return VersioningAvailable.YES;
	}

	private static void showError(String message) {
		// Opening a dialog needs the UI thread, so callers on other threads must pass showMessage
		// false.
		MessageDialog.openError(RCPTools.getActiveShell(), "Version Control", message);
	}
}
