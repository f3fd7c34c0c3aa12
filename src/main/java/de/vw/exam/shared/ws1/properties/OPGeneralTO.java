package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.types.NameTO;

/**
 * The general properties of an object.
 */
public interface OPGeneralTO {

	/** @return the id */
	String getId();

	/** @return the description */
	String getDescription();

	/** @param description the description */
	void setDescription(String description);

	/** @return the full name of the last writer */
	String getLastWriteBy();

	/** @return when the object was last written (epoch ms) */
	long getLastWriteDate();

	/** @return the universally unique id */
	String getUuid();

	/** @return whether the current user may change the object */
	boolean isWritable();

	/** @return the qualified name */
	NameTO getFullname();
}
