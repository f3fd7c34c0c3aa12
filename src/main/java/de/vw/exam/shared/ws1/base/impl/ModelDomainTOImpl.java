package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.ModelDomainTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Plain {@link ModelDomainTO}.
 */
public class ModelDomainTOImpl extends ObjectTOImpl implements ModelDomainTO {

	/** Creates an empty object of kind MODEL_DOMAIN. */
	public ModelDomainTOImpl() {
		// ModelDomainBrowserTOImpl uses the same kind for the browser form of a domain.
		super(ElementKind.MODEL_DOMAIN);
	}
}
