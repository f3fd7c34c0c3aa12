/*
 * Holds the test suite a test plan calls and the release configuration it runs on as two mutable
 * references, both null until set; setRef exists only on this class, while setConfig is part of
 * the interface.
 */
package de.vw.exam.shared.ws1.testcampaign.impl;

import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.testcampaign.TPCalledSuiteTO;

/**
 * Plain {@link TPCalledSuiteTO}.
 */
public class TPCalledSuiteTOImpl implements TPCalledSuiteTO {

	private TestSuiteTO ref;
	private ConfigurationTO config;

	@Override
	public TestSuiteTO getRef() {
		return ref;
	}

	/** @param ref the called test suite */
	public void setRef(TestSuiteTO ref) {
		this.ref = ref;
	}

	@Override
	public ConfigurationTO getConfig() {
		return config;
	}

	@Override
	public void setConfig(ConfigurationTO config) {
		this.config = config;
	}
}
