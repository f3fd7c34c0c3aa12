package de.vw.exam.shared.ws1.types;

/**
 * Identifies one version of a model element.
 */
public interface ElementVersionIdTO {

	/** @return the id */
	String getId();

	/** @return the version number */
	int getVersionId();
}
