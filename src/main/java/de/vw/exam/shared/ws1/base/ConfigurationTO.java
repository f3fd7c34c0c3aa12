package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * A release configuration.
 */
public interface ConfigurationTO extends ConfigObjectTO {

	/** @param id the id */
	void setId(String id);

	/** @param name the name */
	void setName(String name);

	/** @param type the kind */
	void setType(ElementKind type);

	/** @return the universally unique id */
	String getUuid();

	/** @param uuid the universally unique id */
	void setUuid(String uuid);

	/** @param visible whether the object is shown */
	void setVisible(boolean visible);
}
