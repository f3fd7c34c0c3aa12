/*
 * Holds a user's id, domain and functional rights as mutable fields, and the rights start as an
 * empty set, so the getter gives a non-null set until a setter replaces it.
 */
package de.vw.exam.shared.ws1.browser.impl;

import java.util.EnumSet;
import java.util.Set;

import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

/**
 * Plain {@link UserBrowserTO}.
 */
public class UserBrowserTOImpl extends BrowserElementTOImpl implements UserBrowserTO {

	private String userId;
	private String domain;
	/**
	 * Starts as an empty EnumSet rather than null, so callers can query or add to the rights of a
	 * user built without calling setFunctionalRights.
	 */
	private Set<FunctionalRight> functionalRights = EnumSet.noneOf(FunctionalRight.class);

	@Override
	public String getUserId() {
		return userId;
	}

	/** @param userId the user id */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String getDomain() {
		return domain;
	}

	/** @param domain the user's domain */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	@Override
	public Set<FunctionalRight> getFunctionalRights() {
		// Returns the held set itself, so a caller that changes it changes this user's rights too.
		return functionalRights;
	}

	/** @param functionalRights the user's functional rights */
	public void setFunctionalRights(Set<FunctionalRight> functionalRights) {
		// Stores the caller's set itself with no copy or null check, so later changes the caller
		// makes to that set show through getFunctionalRights.
		this.functionalRights = functionalRights;
	}
}
