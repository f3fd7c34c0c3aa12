package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.ObjectTO;

/**
 * Turns an element shown somewhere in the client into the {@link ObjectTO} it stands for.
 */
public interface IObjectTOAdapter {

	/**
	 * @param element the element
	 * @return the object, or null when the element stands for none
	 */
	ObjectTO adapt(Object element);
}
