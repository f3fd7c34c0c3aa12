/*
 * Opens an editor for the version of an element picked in the history view, using that version id
 * and branch name. Variable mappings go straight to the variable-mapping editor, guarded by the
 * OPEN_VARIABLE_MAPPING right. Any other element is first resolved to its implementation, its
 * implementation type is determined, and the inherited openEditor runs only if the right for that
 * type is available. Any selection other than an HVElementVersion does nothing.
 */
package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.common.editor.commands.AbstractOpenImplementationCommand;
import de.vw.exam.client.common.editor.commands.CompositeImplementationType;
import de.vw.exam.client.common.editor.commands.ImplementationTypeFinder;
import de.vw.exam.client.common.editor.input.ExamElementEditorInput;
import de.vw.exam.client.design.versioncontrol.HVElementVersion;
import de.vw.exam.client.utilities.util.functionalrights.IFunctionalRightsService;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.OperationTO;
import de.vw.exam.shared.ws1.browser.VariableMappingBrowserTO;
import de.vw.exam.shared.ws1.devel.IdUtilTO;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * Command to open an implementation from the elements in the history view.
 * 
 *
 */
public class OpenImplementationCommand extends AbstractOpenImplementationCommand {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        
        ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);
        Object selected = ((IStructuredSelection) selection).getFirstElement();
        if (selected == null || !(selected instanceof HVElementVersion)) {
            return null;
        }

        // HVElementVersion carries the browser element alongside the version data, and both
        // branches below need it.
        HVElementVersion hvElement = (HVElementVersion) selected;
        ElementVersionIdTO versionId = IdUtilTO.copy(hvElement.getId());
        ModelElementTO element = null;
        
        CompositeImplementationType implType = null; 
        
        if (hvElement.getElement() instanceof VariableMappingBrowserTO) {
            String editorId = "editor.vmapping.editVariableMapping";
            // The input combines version id, browser element and branch name, so the editor shows
            // that version on that branch.
            IEditorInput editorInput = new ExamElementEditorInput(versionId, hvElement.getElement(),
                    hvElement.getBranchName());
            
            IWorkbenchWindow wnd = HandlerUtil.getActiveWorkbenchWindow(event);
            ISourceProviderService svc = wnd.getService( ISourceProviderService.class );
            IFunctionalRightsService prov = (IFunctionalRightsService) svc.getSourceProvider( IFunctionalRightsService.SOURCE_NAME);
            // Without the right, the command ends quietly and opens nothing.
            if (prov.hasFunctionalRight(FunctionalRight.OPEN_VARIABLE_MAPPING)) {
                openEditor(editorInput, editorId);
            }
            
        } else {
            // A null result from the inherited implementation lookup ends the command without
            // opening anything.
            element = getImplementation(hvElement.getElement());
            if (element == null) {
                return null;
            }

            if (element instanceof OperationTO) {
                // Operations get their type from a separate lookup that also receives the version
                // id.
                implType = getOpImplementationType((OperationTO) element, versionId);
            } else {
                ImplementationTypeFinder finder = new ImplementationTypeFinder();
                implType = finder.getType(element, false);
                // use the element loaded by the finder, if any
                if (finder.getLoadedElement() != null) {
                    // The finder may load the element while determining the type; when it does,
                    // that loaded instance is passed to the editor instead of the one from the
                    // lookup.
                    element = finder.getLoadedElement();
                }
            }

            // The right checked depends on the implementation type found above, so different kinds
            // of element can need different rights.
            if (isFunctionalRightAvailable(event, implType)) {
                openEditor(implType, element, versionId, hvElement.getBranchName());
            }
        }

        return null;
    }
}
