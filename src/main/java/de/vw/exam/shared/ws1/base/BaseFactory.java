package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.base.impl.ConfigurationTOImpl;

/**
 * Creates the base TOs; use {@link BaseMeta#FACTORY}.
 */
public class BaseFactory {

	/**
	 * Package-private, so outside this package the factory is reached only through
	 * BaseMeta.FACTORY.
	 */
	BaseFactory() {
	}

	/** @return a new empty release configuration */
	public ConfigurationTO createConfigurationTO() {
		return new ConfigurationTOImpl();
	}
}
