package de.vw.exam.shared.ws1.browser;

import java.util.Set;

import de.vw.exam.shared.ws1.types.FunctionalRight;

/**
 * A user.
 */
public interface UserBrowserTO extends BrowserElementTO {

	/** @return the user id */
	String getUserId();

	/** @return the user's domain */
	String getDomain();

	/** @return the user's functional rights */
	Set<FunctionalRight> getFunctionalRights();
}
