package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * A version-control or configuration object.
 */
public interface ObjectTO {

	/** @return the id */
	String getId();

	/** @return the name */
	String getNameText();

	/** @return the kind */
	ElementKind getType();

	/** @return whether the object is shown */
	boolean isVisible();
}
