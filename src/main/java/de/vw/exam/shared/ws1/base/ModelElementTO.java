package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.types.NameTO;

/**
 * An element of the test model.
 */
public interface ModelElementTO {

	/** @return the id */
	String getId();

	/** @return the name */
	NameTO getName();
}
