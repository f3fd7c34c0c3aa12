package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Plain {@link TestSuiteTO}.
 */
public class TestSuiteTOImpl extends ObjectTOImpl implements TestSuiteTO {

	/** Creates an empty object of kind TEST_SUITE. */
	public TestSuiteTOImpl() {
		// The kind can still be changed later through setType.
		super(ElementKind.TEST_SUITE);
	}
}
