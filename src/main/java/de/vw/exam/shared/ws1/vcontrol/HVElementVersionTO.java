package de.vw.exam.shared.ws1.vcontrol;

import org.eclipse.emf.ecore.EObject;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;

/**
 * One version of an element, as the History view lists it; an EObject of {@link VersionControlMeta#HV_ELEMENT_VERSION}.
 */
public interface HVElementVersionTO extends EObject {

	/** @return the element and version id */
	ElementVersionIdTO getId();

	/** @return the kind of the element */
	ElementKind getType();

	/** @return the branch holding the version */
	String getBranchName();

	/** @return whether the branch is writable for the current user */
	boolean isWritableBranch();

	/** @return the baseline holding the version, null if none */
	HVBaselineTO getBaseline();

	/** @return the comment the version was published with */
	String getPublishComment();

	/** @return the author of the version */
	String getAuthor();

	/** @return the creation date (epoch ms) */
	Long getCreationDate();
}
