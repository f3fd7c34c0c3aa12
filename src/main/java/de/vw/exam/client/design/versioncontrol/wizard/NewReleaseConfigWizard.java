/*
 * Supplies the two hooks that the abstract release-configuration wizard asks for: a first page
 * titled by a fixed string and seeded with the given test suite, and that page's description.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.wizards.AbstractNewReleaseConfigWizard;
import de.vw.exam.client.common.wizards.page.NewReleaseConfigWizardPage;
import de.vw.exam.shared.ws1.base.TestSuiteTO;

/**
 * Wizard that creates a new ReleaseConfiguration.
 * 
 */
public class NewReleaseConfigWizard extends AbstractNewReleaseConfigWizard {

	@Override
	protected NewReleaseConfigWizardPage getFirstPage(
			TestSuiteTO initSelection) {
		return new NewReleaseConfigWizardPage("ReleaseConfiguration",
				initSelection);
	}

	@Override
	protected String getFirstPageDescription() {
		return "Create a new ReleaseConfiguration.";
	}
}
