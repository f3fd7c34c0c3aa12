package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.LegacyTestCaseBrowserTO;

/**
 * Plain {@link LegacyTestCaseBrowserTO}.
 */
public class LegacyTestCaseBrowserTOImpl extends BrowserElementTOImpl implements LegacyTestCaseBrowserTO {

	/** Creates an empty element of kind LEGACY_TEST_CASE. */
	public LegacyTestCaseBrowserTOImpl() {
		// The kind can be changed afterwards through the inherited setType.
		super(ElementKind.LEGACY_TEST_CASE);
	}
}
