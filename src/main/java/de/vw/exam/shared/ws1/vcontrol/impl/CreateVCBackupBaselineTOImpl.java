/*
 * Holds the name, target package or domain id and description of a backup baseline to create, as
 * three mutable strings that are null until set and are stored without any check; whoever receives
 * the request must check for empty or missing values.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.vcontrol.CreateVCBackupBaselineTO;

/**
 * Plain {@link CreateVCBackupBaselineTO}.
 */
public class CreateVCBackupBaselineTOImpl implements CreateVCBackupBaselineTO {

	private String name;
	private String packageId;
	private String description;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getPackageId() {
		return packageId;
	}

	@Override
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}
}
