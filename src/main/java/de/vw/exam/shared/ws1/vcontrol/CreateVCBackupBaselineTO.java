package de.vw.exam.shared.ws1.vcontrol;

/**
 * What a new backup baseline is created from.
 */
public interface CreateVCBackupBaselineTO {

	/** @return the name */
	String getName();

	/** @param name the name */
	void setName(String name);

	/** @return the id of the package or domain */
	String getPackageId();

	/** @param packageId the id of the package or domain */
	void setPackageId(String packageId);

	/** @return the description */
	String getDescription();

	/** @param description the description */
	void setDescription(String description);
}
