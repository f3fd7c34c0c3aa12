package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;

/**
 * A baseline that holds an element version.
 */
public interface HVBaselineTO {

	/** @return the id */
	String getId();

	/** @return the name */
	String getName();

	/** @return the description */
	String getDescription();

	/** @return the author */
	String getAuthor();

	/** @return the creation date (epoch ms) */
	Long getCreationDate();

	/** @return the kind of baseline */
	VersionPickerKind getBaselineType();
}
