package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

/**
 * A package in the browser: a {@link BrowserElementTO} that is a {@link PackageTO}.
 */
public class PackageBrowserTOImpl extends BrowserElementTOImpl implements PackageTO {

	/** Creates an empty element of kind PACKAGE. */
	public PackageBrowserTOImpl() {
		// Fixes the kind to PACKAGE at construction, before any setter runs.
		super(ElementKind.PACKAGE);
	}
}
