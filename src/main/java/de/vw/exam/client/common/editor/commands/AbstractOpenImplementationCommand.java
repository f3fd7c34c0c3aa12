package de.vw.exam.client.common.editor.commands;

import de.vw.exam.client.common.editor.input.ExamElementEditorInput;
import de.vw.exam.client.utilities.util.functionalrights.IFunctionalRightsService;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.OperationTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.ISourceProvider;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * Base of the handlers that open the implementation of an element version in its editor.
 */
public abstract class AbstractOpenImplementationCommand extends AbstractHandler {

	/**
	 * Opens an editor on the active page.
	 *
	 * @param input the input
	 * @param editorId the editor
	 * @throws ExecutionException when there is no active page or the editor fails to open
	 */
	protected void openEditor(IEditorInput input, String editorId) throws ExecutionException {
		// The page is the active page from RCPTools, not one taken from the handler's event.
		IWorkbenchPage page = RCPTools.getActivePage();
		if (page == null) {
			// Without an active page the command fails with an ExecutionException instead of
			// opening nothing.
			throw new ExecutionException("No active page to open " + input.getName());
		}
		try {
			page.openEditor(input, editorId);
		} catch (PartInitException e) {
			// The PartInitException is kept as the cause.
			throw new ExecutionException("Unable to open " + input.getName(), e);
		}
	}

	/**
	 * Opens the editor of an implementation type on one version of an element.
	 *
	 * @param implType the implementation type
	 * @param element the element, a browser element
	 * @param versionId the version
	 * @param branchName the branch of the version
	 * @throws ExecutionException when the element is no browser element or the editor fails to open
	 */
	protected void openEditor(CompositeImplementationType implType, ModelElementTO element,
			ElementVersionIdTO versionId, String branchName) throws ExecutionException {
		// Only browser elements fit ExamElementEditorInput. A null element fails the check too and
		// then throws on getId.
		if (!(element instanceof BrowserElementTO)) {
			throw new ExecutionException("Element " + element.getId() + " cannot be opened in an editor");
		}
		// The editor id comes from the type; ImplementationEditor, for one, accepts only this
		// input class.
		openEditor(new ExamElementEditorInput(versionId, (BrowserElementTO) element, branchName),
				implType.getEditorId());
	}

	/**
	 * @param element a browser element
	 * @return the element itself when its kind has an implementation, else null
	 */
	protected ModelElementTO getImplementation(BrowserElementTO element) {
		// The element itself stands for its implementation; a null element or a kind without an
		// implementation type gives null.
		return element != null && CompositeImplementationType.forKind(element.getType()) != null ? element : null;
	}

	/**
	 * @param operation an operation implementation
	 * @param versionId the version to open; all versions of an operation share its implementation type
	 * @return the implementation type of the operation, null if it cannot be told
	 */
	protected CompositeImplementationType getOpImplementationType(OperationTO operation,
			ElementVersionIdTO versionId) {
		return new ImplementationTypeFinder().getType(operation, false);
	}

	/**
	 * @param event the event, giving the active window
	 * @param implType the implementation type, may be null
	 * @return whether the user holds the right the type needs
	 */
	protected boolean isFunctionalRightAvailable(ExecutionEvent event, CompositeImplementationType implType) {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		// A missing type or no active window denies the right.
		if (implType == null || window == null) {
			return false;
		}
		ISourceProviderService service = window.getService(ISourceProviderService.class);
		ISourceProvider provider = service == null ? null
				: service.getSourceProvider(IFunctionalRightsService.SOURCE_NAME);
		// The provider is found by source name; if it is no IFunctionalRightsService, the right is
		// denied.
		return provider instanceof IFunctionalRightsService
				&& ((IFunctionalRightsService) provider).hasFunctionalRight(implType.getFunctionalRight());
	}
}
