package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A change of one model element.
 */
public class ElementChangedEvent {

	/**
	 * Kept as given, without copying or checking, so it may be null.
	 */
	private final ModelElementTO affectedElement;

	/** @param affectedElement the changed element */
	public ElementChangedEvent(ModelElementTO affectedElement) {
		this.affectedElement = affectedElement;
	}

	/** @return the changed element */
	public ModelElementTO getAffectedElement() {
		return affectedElement;
	}
}
