package de.vw.exam.shared.common.util;

/**
 * String helpers.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * @param s a string
	 * @return whether it is null or has no characters
	 */
	public static boolean isEmpty(String s) {
		// A string of only spaces counts as not empty.
		return s == null || s.isEmpty();
	}
}
