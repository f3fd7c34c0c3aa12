package de.vw.exam.shared.ws1.browser;

/**
 * A legacy test case in the browser.
 */
public interface LegacyTestCaseBrowserTO extends BrowserElementTO {
}
