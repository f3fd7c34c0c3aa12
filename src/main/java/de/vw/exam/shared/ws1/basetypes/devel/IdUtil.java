package de.vw.exam.shared.ws1.basetypes.devel;

/**
 * Id helpers.
 */
public final class IdUtil {

	private IdUtil() {
	}

	/**
	 * @param id an id
	 * @return whether it is null or empty
	 */
	public static boolean isNull(String id) {
		// An id made of only spaces is not treated as null.
		return id == null || id.isEmpty();
	}
}
