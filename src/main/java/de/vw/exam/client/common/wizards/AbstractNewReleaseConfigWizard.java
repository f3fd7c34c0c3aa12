package de.vw.exam.client.common.wizards;

import de.vw.exam.client.common.wizards.page.NewReleaseConfigWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.BaseMeta;
import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.testcampaign.TPCalledSuiteTO;

import java.rmi.RemoteException;

/**
 * Base of the wizard creating a release configuration for a test suite, the one of the called suite
 * (or test suite) it was started on.
 */
public abstract class AbstractNewReleaseConfigWizard extends AbstractEXAMNewResourceWizard {

	private NewReleaseConfigWizardPage page;
	private ObjectTO createdObject;

	/** Creates the wizard. */
	protected AbstractNewReleaseConfigWizard() {
		setWindowTitle("New ReleaseConfiguration");
	}

	@Override
	public void addPages() {
		// An empty selection gives a null first element; neither instanceof test holds, and
		// initial is null.
		Object first = getSelection().getFirstElement();
		// A called suite is replaced by the test suite it refers to.
		TestSuiteTO initial = first instanceof TPCalledSuiteTO ? ((TPCalledSuiteTO) first).getRef()
				: first instanceof TestSuiteTO ? (TestSuiteTO) first : null;
		page = getFirstPage(initial);
		page.setDescription(getFirstPageDescription());
		addPage(page);
	}

	@Override
	protected CreationResult createNewObject() throws RemoteException, ExamException {
		ConfigurationTO config = BaseMeta.FACTORY.createConfigurationTO();
		config.setName(page.getConfigurationName());
		config.setType(ElementKind.CONFIGURATION);
		config.setVisible(true);
		// The field is set only when the call returns. If it throws, getCreatedObject keeps its
		// earlier value.
		createdObject = ExamServerRepo.INSTANCE.srv().modelcfg().createConfigObject(config);
		return new CreationResult(createdObject);
	}

	/**
	 * @param initSelection the test suite the wizard was started on, may be null
	 * @return the page
	 */
	protected abstract NewReleaseConfigWizardPage getFirstPage(TestSuiteTO initSelection);

	/** @return the description of the page */
	protected abstract String getFirstPageDescription();

	/** @return the test suite the configuration is for */
	public TestSuiteTO getSelectedTestSuite() {
		// page is set only in addPages, so calling this before then throws NullPointerException.
		return page.getTestSuite();
	}

	/** @return the created configuration, null before a successful finish */
	public ObjectTO getCreatedObject() {
		return createdObject;
	}
}
