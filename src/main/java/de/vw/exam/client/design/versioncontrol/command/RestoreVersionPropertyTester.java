package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Property tester that checks if an object is:
 * <ul>
 * <li>A {@link HVElementVersionTO} that has a {@link ElementVersionTO#getBaseline()} that has a
 * {@link BaselineTO#getBaselineType()} which is restorable, e.g ModelDomainBaseline.</li>
 * </ul>
 * 
 */
public class RestoreVersionPropertyTester extends PropertyTester {

	public static final String PROPERTY_IS_RESTORABLE_VERSION = "isRestorableVersion";

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// Any other property name gives false.
		if (PROPERTY_IS_RESTORABLE_VERSION.equals(property)) {
			if (!(receiver instanceof HVElementVersionTO)) {
				return false;
			}
			HVElementVersionTO ev = (HVElementVersionTO) receiver;
			// A version without a baseline is never restorable, which matches the handler that
			// returns early on a null baseline.
			if (ev.getBaseline() != null) {
				VersionPickerKind baselineType = ev.getBaseline().getBaselineType();
				// Only model domain and backup baselines can be restored; every other baseline
				// kind gives false.
				switch (baselineType) {
				case MODEL_DOMAIN_BASELINE:
					return true;
				case BACKUP_BASELINE:
					return true;
				default:
					return false;
				}
			}
		}
		return false;
	}

}
