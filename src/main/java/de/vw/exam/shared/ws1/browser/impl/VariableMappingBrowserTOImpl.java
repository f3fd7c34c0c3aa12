package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.VariableMappingBrowserTO;

/**
 * Plain {@link VariableMappingBrowserTO}.
 */
public class VariableMappingBrowserTOImpl extends BrowserElementTOImpl implements VariableMappingBrowserTO {

	/** Creates an empty element of kind VARIABLE_MAPPING. */
	public VariableMappingBrowserTOImpl() {
		// Fixes the kind to VARIABLE_MAPPING at construction, before any setter runs.
		super(ElementKind.VARIABLE_MAPPING);
	}
}
