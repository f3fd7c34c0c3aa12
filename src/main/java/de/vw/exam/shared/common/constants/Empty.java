package de.vw.exam.shared.common.constants;

/**
 * Shared empty constants.
 */
public final class Empty {

	/** An empty object array. */
	public static final Object[] NO_OBJECT = {};

	/**
	 * Not instantiable. A zero-length array has no elements to change, so NO_OBJECT can be shared.
	 */
	private Empty() {
	}
}
