package de.vw.exam.client.utilities.util.functionalrights;

import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.ui.ISourceProvider;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * Asks the workbench's functional-rights source provider about the user's rights.
 */
public final class FunctionalRightHelper {

	private FunctionalRightHelper() {
	}

	/**
	 * @param right a right
	 * @return whether the user holds it; false when the workbench or the source provider is missing
	 */
	public static boolean hasFunctionalRight(FunctionalRight right) {
		// Without a running workbench there is no service to ask, so every right counts as not
		// held.
		if (!PlatformUI.isWorkbenchRunning()) {
			return false;
		}
		ISourceProviderService service = PlatformUI.getWorkbench().getService(ISourceProviderService.class);
		ISourceProvider provider = service == null ? null
				: service.getSourceProvider(IFunctionalRightsService.SOURCE_NAME);
		// instanceof also rejects a null provider, so a provider that is not registered means the
		// right is not held.
		return provider instanceof IFunctionalRightsService
				&& ((IFunctionalRightsService) provider).hasFunctionalRight(right);
	}
}
