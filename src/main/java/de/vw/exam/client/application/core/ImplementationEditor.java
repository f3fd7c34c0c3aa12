package de.vw.exam.client.application.core;

import de.vw.exam.client.common.editor.input.ExamElementEditorInput;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * A plain read-only editor showing which element, version and branch an implementation was opened
 * for; the real implementation editors belong to other plug-ins of the product.
 */
public class ImplementationEditor extends EditorPart {

	private Text text;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Only ExamElementEditorInput is accepted, because createPartControl casts the input
		// without another check.
		if (!(input instanceof ExamElementEditorInput)) {
			throw new PartInitException("Unsupported input: " + input);
		}
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	@Override
	public void createPartControl(Composite parent) {
		ExamElementEditorInput input = (ExamElementEditorInput) getEditorInput();
		text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
		// The element, its full name and the version id must be non-null or creating the control
		// throws; a null branch shows as "null".
		text.setText("Element: " + input.getElement().getFullname().getDisplayText() + "\nVersion: "
				+ input.getVersionId().getVersionId() + "\nBranch: " + input.getBranchName());
	}

	@Override
	public void setFocus() {
		text.setFocus();
	}

	@Override
	public boolean isDirty() {
		// Never dirty keeps Save disabled, so doSave has nothing to write.
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// read-only: never dirty, so there is nothing to save
	}

	@Override
	public void doSaveAs() {
		// read-only: save as is not allowed
	}
}
