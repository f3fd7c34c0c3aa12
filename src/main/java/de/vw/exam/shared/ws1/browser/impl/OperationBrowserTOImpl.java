package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.base.OperationTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

/**
 * An operation implementation in the browser: a {@link BrowserElementTO} that is an {@link OperationTO}.
 */
public class OperationBrowserTOImpl extends BrowserElementTOImpl implements OperationTO {

	/** Creates an empty element of kind OPERATION_IMPLEMENTATION. */
	public OperationBrowserTOImpl() {
		// Takes OPERATION_IMPLEMENTATION, not OPERATION; getId and getName of OperationTO come
		// from BrowserElementTOImpl.
		super(ElementKind.OPERATION_IMPLEMENTATION);
	}
}
