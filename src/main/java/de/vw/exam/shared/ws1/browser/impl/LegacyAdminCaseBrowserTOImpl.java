package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.LegacyAdminCaseBrowserTO;

/**
 * Plain {@link LegacyAdminCaseBrowserTO}.
 */
public class LegacyAdminCaseBrowserTOImpl extends BrowserElementTOImpl implements LegacyAdminCaseBrowserTO {

	/** Creates an empty element of kind LEGACY_ADMIN_CASE. */
	public LegacyAdminCaseBrowserTOImpl() {
		// The kind is set at creation; equality still depends on the id only, not on this kind.
		super(ElementKind.LEGACY_ADMIN_CASE);
	}
}
