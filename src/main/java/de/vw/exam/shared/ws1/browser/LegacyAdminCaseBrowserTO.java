package de.vw.exam.shared.ws1.browser;

/**
 * A legacy admin case in the browser.
 */
public interface LegacyAdminCaseBrowserTO extends BrowserElementTO {
}
