package de.vw.exam.shared.ws1.browser;

/**
 * A test composition in the browser.
 */
public interface TestCompositionBrowserTO extends BrowserElementTO {
}
