package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;

/**
 * Plain {@link ModelDomainBrowserTO}.
 */
public class ModelDomainBrowserTOImpl extends BrowserElementTOImpl implements ModelDomainBrowserTO {

	/**
	 * Null means the domain is on no baseline. It takes no part in equals, which compares ids
	 * only.
	 */
	private String baseline;

	/** Creates an empty element of kind MODEL_DOMAIN. */
	public ModelDomainBrowserTOImpl() {
		super(ElementKind.MODEL_DOMAIN);
	}

	@Override
	public String getBaseline() {
		return baseline;
	}

	/** @param baseline the name of the baseline the domain is on, null if none */
	public void setBaseline(String baseline) {
		this.baseline = baseline;
	}
}
