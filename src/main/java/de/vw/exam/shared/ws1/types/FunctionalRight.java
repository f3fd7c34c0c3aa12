package de.vw.exam.shared.ws1.types;

/**
 * Rights a user may hold for functions of the client.
 */
public enum FunctionalRight {
	/** Open the variable mapping editor. */
	OPEN_VARIABLE_MAPPING,
	/** See and edit the general properties of objects. */
	PROPERTIES_GENERAL,
	/** Open the implementation of an element. */
	OPEN_IMPLEMENTATION
}
