package de.vw.exam.shared.ws1.basetypes.devel;

/**
 * User name helpers.
 */
public final class UserBaseUtil {

	private UserBaseUtil() {
	}

	/**
	 * @param userId the user id
	 * @param domain the user's domain
	 * @return the full user name, as stored as last writer of elements
	 */
	public static String getFullName(String userId, String domain) {
		// No checks. Example: user "u1" in domain "d" gives "u1@d"; a null part appears as "null".
		return userId + "@" + domain;
	}
}
