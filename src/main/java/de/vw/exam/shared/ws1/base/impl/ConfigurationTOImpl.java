package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Plain {@link ConfigurationTO}.
 */
public class ConfigurationTOImpl extends ObjectTOImpl implements ConfigurationTO {

	/**
	 * Null until set. Only uuid is added here; the other ConfigurationTO setters are the inherited
	 * ObjectTOImpl ones.
	 */
	private String uuid;

	/** Creates an empty object of kind CONFIGURATION. */
	public ConfigurationTOImpl() {
		super(ElementKind.CONFIGURATION);
	}

	@Override
	public String getUuid() {
		return uuid;
	}

	@Override
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
