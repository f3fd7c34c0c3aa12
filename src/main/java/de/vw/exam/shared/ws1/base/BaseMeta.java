package de.vw.exam.shared.ws1.base;

/**
 * Entry point to the base TOs.
 */
public interface BaseMeta {

	/** Creates the base TOs. */
	BaseFactory FACTORY = new BaseFactory();
}
