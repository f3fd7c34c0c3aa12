package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.TestCompositionBrowserTO;

/**
 * Plain {@link TestCompositionBrowserTO}.
 */
public class TestCompositionBrowserTOImpl extends BrowserElementTOImpl implements TestCompositionBrowserTO {

	/** Creates an empty element of kind TEST_COMPOSITION. */
	public TestCompositionBrowserTOImpl() {
		// Fixes the kind to TEST_COMPOSITION at construction, before any setter runs.
		super(ElementKind.TEST_COMPOSITION);
	}
}
