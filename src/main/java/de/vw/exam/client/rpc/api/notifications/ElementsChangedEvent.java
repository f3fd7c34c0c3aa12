package de.vw.exam.client.rpc.api.notifications;

import java.util.List;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A change of several model elements.
 */
public class ElementsChangedEvent {

	/**
	 * Kept as passed, not copied, so later changes by the caller show through to listeners.
	 */
	private final List<ModelElementTO> affectedElements;

	/** @param affectedElements the changed elements */
	public ElementsChangedEvent(List<ModelElementTO> affectedElements) {
		this.affectedElements = affectedElements;
	}

	/** @return the changed elements */
	public List<ModelElementTO> getAffectedElements() {
		return affectedElements;
	}
}
