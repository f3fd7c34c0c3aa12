package de.vw.exam.shared.ws1.types.impl;

import de.vw.exam.shared.ws1.types.ElementVersionIdTO;

/**
 * Plain {@link ElementVersionIdTO}.
 */
public class ElementVersionIdTOImpl implements ElementVersionIdTO {

	private String id;
	/**
	 * Zero until set, so an unset version cannot be told apart from a set version 0.
	 */
	private int versionId;

	@Override
	public String getId() {
		return id;
	}

	/** @param id the id */
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int getVersionId() {
		return versionId;
	}

	/** @param versionId the version number */
	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}
}
