package de.vw.exam.client.common.wizards;

import de.vw.exam.shared.ws1.base.ObjectTO;

/**
 * What a new-object wizard created.
 */
public final class CreationResult {

	/**
	 * Not checked, so the held object may be null.
	 */
	private final ObjectTO object;

	/** @param object the created object */
	public CreationResult(ObjectTO object) {
		this.object = object;
	}

	/** @return the created object */
	public ObjectTO getObject() {
		return object;
	}
}
