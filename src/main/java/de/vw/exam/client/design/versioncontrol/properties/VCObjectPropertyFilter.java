/*
 * Decides whether the general properties section is shown for a selection. The user must hold the
 * general properties functional right. After that, the object itself, or failing that its
 * IObjectTOAdapter adaptation, must be a visible model domain, baseline, branch, configuration or
 * test suite.
 */
package de.vw.exam.client.design.versioncontrol.properties;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IObjectTOAdapter;
import de.vw.exam.client.utilities.util.functionalrights.FunctionalRightHelper;
import de.vw.exam.shared.ws1.base.BaselineTO;
import de.vw.exam.shared.ws1.base.BranchTO;
import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.base.ModelDomainTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.jface.viewers.IFilter;

/**
 * Filter for sub elements of the versioned information
 * 
 *
 */
public class VCObjectPropertyFilter implements IFilter {

	/**
	 * {@inheritDoc}
	 */
	public boolean select(final Object toTest) {
		if (!FunctionalRightHelper.hasFunctionalRight(FunctionalRight.PROPERTIES_GENERAL)) {
			return false;
		}

		if (checkType(toTest)) {
			return true;
		}

		// Try adaption
		final IObjectTOAdapter adapter = (IObjectTOAdapter) ExamAdapterManager.getAdapter(toTest, IObjectTOAdapter.class);
		// A missing adapter, or an adaptation to some other type, leaves the element rejected.
		if (adapter != null && checkType(adapter.adapt(toTest))) {
			return true;
		}

		return false;
	}

	/**
	 * Accepts all versioned information
	 * 
	 * @param toTest
	 *            element to test
	 * @return true accept filter attributes
	 */
	private static boolean checkType(final Object toTest) {
		if (!(toTest instanceof ModelDomainTO) && !(toTest instanceof BaselineTO) && !(toTest instanceof BranchTO)
				&& !(toTest instanceof ConfigurationTO) && !(toTest instanceof TestSuiteTO)) {
			return false;
		}

		// Hidden objects are rejected even when their type is one of the five accepted ones.
		if (!((ObjectTO) toTest).isVisible()) {
			return false;
		}
		return true;
	}

}
