package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.PackageTO;

/**
 * A model domain in the browser.
 */
public interface ModelDomainBrowserTO extends BrowserElementTO, PackageTO {

	/** @return the name of the baseline the domain is on, null if none */
	String getBaseline();
}
