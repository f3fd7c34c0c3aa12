package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Property tester that checks if an object is a {@link HVElementVersionTO} in a writable branch.
 * 
 */
public class RestoreVersionBranchPropertyTester extends PropertyTester {

	public static final String PROPERTY_IS_RESTORABLE_BRANCHVERSION = "isRestorableBranchVersion";

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// Any other property name gives false.
		if (PROPERTY_IS_RESTORABLE_BRANCHVERSION.equals(property)) {
			if (!(receiver instanceof HVElementVersionTO)) {
				return false;
			}
			HVElementVersionTO ev = (HVElementVersionTO) receiver;
			// Only versions on a writable branch can be restored; read-only branches give false.
			if (ev.isWritableBranch()) {
				return true;
			}
		}
		return false;
	}

}
