package de.vw.exam.shared.ws1.testcampaign;

import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;

/**
 * A test suite called by a test plan, with the release configuration it runs on.
 */
public interface TPCalledSuiteTO {

	/** @return the called test suite */
	TestSuiteTO getRef();

	/** @return the release configuration */
	ConfigurationTO getConfig();

	/** @param config the release configuration */
	void setConfig(ConfigurationTO config);
}
