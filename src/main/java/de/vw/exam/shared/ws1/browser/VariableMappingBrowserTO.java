package de.vw.exam.shared.ws1.browser;

/**
 * A variable mapping in the browser.
 */
public interface VariableMappingBrowserTO extends BrowserElementTO {
}
