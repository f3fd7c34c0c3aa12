package de.vw.exam.client.common.editor.input;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;

import java.util.Objects;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input for one version of an element on a branch. Two inputs are equal when they name the
 * same element, version and branch, so reopening brings the open editor to the front.
 */
public class ExamElementEditorInput implements IEditorInput {

	private final ElementVersionIdTO versionId;
	private final BrowserElementTO element;
	private final String branchName;

	/**
	 * @param versionId the version
	 * @param element the element
	 * @param branchName the branch of the version
	 */
	public ExamElementEditorInput(ElementVersionIdTO versionId, BrowserElementTO element, String branchName) {
		this.versionId = versionId;
		this.element = element;
		this.branchName = branchName;
	}

	/** @return the version */
	public ElementVersionIdTO getVersionId() {
		return versionId;
	}

	/** @return the element */
	public BrowserElementTO getElement() {
		return element;
	}

	/** @return the branch of the version */
	public String getBranchName() {
		return branchName;
	}

	/** @return false: the input is not kept in the recently-opened list */
	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return ImageHelper.getImageDescriptor(EnumPresentation.getIcon(element.getType()));
	}

	/** @return "&lt;full name&gt; [&lt;version&gt;] (&lt;branch&gt;)" */
	@Override
	public String getName() {
		// For full name "A.B", version 3 and branch "main" this gives "A.B [3] (main)".
		return element.getFullname().getDisplayText() + " [" + versionId.getVersionId() + "] (" + branchName + ")";
	}

	/** @return null: the input is not restored on restart */
	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		// Adapting goes through the platform's adapter manager, so adapters registered for this
		// class apply.
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ExamElementEditorInput)) {
			return false;
		}
		ExamElementEditorInput other = (ExamElementEditorInput) obj;
		// Compares the element, the branch, the version's id and its version number; all four must
		// match for the open editor to be reused.
		return element.equals(other.element) && Objects.equals(branchName, other.branchName)
				&& Objects.equals(versionId.getId(), other.versionId.getId())
				&& versionId.getVersionId() == other.versionId.getVersionId();
	}

	@Override
	public int hashCode() {
		// Leaves out the version's id but still agrees with equals, because every field hashed
		// here is also compared there; inputs differing only in that id share a hash yet stay
		// unequal.
		return Objects.hash(element, branchName, versionId.getVersionId());
	}
}
