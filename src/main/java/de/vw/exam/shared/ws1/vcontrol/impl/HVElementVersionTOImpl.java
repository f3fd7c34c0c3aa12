package de.vw.exam.shared.ws1.vcontrol.impl;

import java.io.Serializable;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;
import de.vw.exam.shared.ws1.vcontrol.HVBaselineTO;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

/**
 * {@link HVElementVersionTO} whose features are held dynamically, so every feature works through eGet/eSet; create
 * one with {@link VersionControlMeta#FACTORY}.
 */
public class HVElementVersionTOImpl extends MinimalEObjectImpl.Container implements HVElementVersionTO, Serializable {

	private static final long serialVersionUID = 1L;

	/** Creates an empty version. */
	protected HVElementVersionTOImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		// Features passed to eGet and eSet below must be attributes of this EClass, as the ones in
		// VersionControlMeta are.
		return VersionControlMeta.HV_ELEMENT_VERSION;
	}

	@Override
	protected int eStaticFeatureCount() {
		// Zero means no feature has a Java field here, so EMF holds every value in its dynamic
		// settings, and eGet and eSet need no feature switch.
		return 0;
	}

	@Override
	public ElementVersionIdTO getId() {
		// For an unset attribute of these object-typed data types, eGet gives null, so this getter
		// and the others below may return null.
		return (ElementVersionIdTO) eGet(VersionControlMeta.HV_ID);
	}

	/** @param id the element and version id */
	public void setId(ElementVersionIdTO id) {
		eSet(VersionControlMeta.HV_ID, id);
	}

	@Override
	public ElementKind getType() {
		return (ElementKind) eGet(VersionControlMeta.HV_TYPE);
	}

	/** @param type the kind of the element */
	public void setType(ElementKind type) {
		eSet(VersionControlMeta.HV_TYPE, type);
	}

	@Override
	public String getBranchName() {
		return (String) eGet(VersionControlMeta.HV_BRANCH_NAME);
	}

	/** @param branchName the branch holding the version */
	public void setBranchName(String branchName) {
		eSet(VersionControlMeta.HV_BRANCH_NAME, branchName);
	}

	@Override
	public boolean isWritableBranch() {
		// An unset attribute reads as the EBoolean default false, so this unboxing does not meet
		// null.
		return (Boolean) eGet(VersionControlMeta.HV_WRITABLE_BRANCH);
	}

	/** @param writableBranch whether the branch is writable for the current user */
	public void setWritableBranch(boolean writableBranch) {
		eSet(VersionControlMeta.HV_WRITABLE_BRANCH, writableBranch);
	}

	@Override
	public HVBaselineTO getBaseline() {
		return (HVBaselineTO) eGet(VersionControlMeta.HV_BASELINE);
	}

	/** @param baseline the baseline holding the version, null if none */
	public void setBaseline(HVBaselineTO baseline) {
		eSet(VersionControlMeta.HV_BASELINE, baseline);
	}

	@Override
	public String getPublishComment() {
		return (String) eGet(VersionControlMeta.HV_PUBLISH_COMMENT);
	}

	/** @param publishComment the comment the version was published with */
	public void setPublishComment(String publishComment) {
		eSet(VersionControlMeta.HV_PUBLISH_COMMENT, publishComment);
	}

	@Override
	public String getAuthor() {
		return (String) eGet(VersionControlMeta.HV_AUTHOR);
	}

	/** @param author the author of the version */
	public void setAuthor(String author) {
		eSet(VersionControlMeta.HV_AUTHOR, author);
	}

	@Override
	public Long getCreationDate() {
		return (Long) eGet(VersionControlMeta.HV_CREATION_DATE);
	}

	/** @param creationDate the creation date (epoch ms) */
	public void setCreationDate(Long creationDate) {
		eSet(VersionControlMeta.HV_CREATION_DATE, creationDate);
	}
}
