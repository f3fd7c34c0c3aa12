package de.vw.exam.client.rpc.api.notifications;

/**
 * Is told about changes of model elements.
 */
public interface IElementChangedListener {

	/** @param event the created element */
	void elementCreated(ElementChangedEvent event);

	/** @param event the deleted element */
	void elementDeleted(ElementChangedEvent event);

	/** @param event the modified element */
	void elementModified(ElementChangedEvent event);

	/** @param event the element whose contents changed */
	void elementContentsModified(ElementChangedEvent event);

	/** @param event the element whose details changed */
	void elementDetailsModified(ElementChangedEvent event);

	/** @param event the elements whose overlay (version state) changed */
	void elementOverlayChanged(ElementsChangedEvent event);
}
