/*
 * Enables the delete-backup-baseline command only for a history entry on a writable branch whose
 * baseline is of kind BACKUP_BASELINE. The property, arguments and expected value are ignored.
 */
package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;

import org.eclipse.core.expressions.PropertyTester;

/**
 * This Propertytester tests the HVElementVersion if command DeleteBackupBaseline should be called.
 *
 */
public class DeleteBackupBaselinePropertyTester extends PropertyTester {

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    
        if (receiver instanceof HVElementVersionTO) {
            HVElementVersionTO ev = (HVElementVersionTO) receiver;
            // The null check comes before the type check, so entries without a baseline simply
            // yield false.
            if (ev.isWritableBranch() && ev.getBaseline()!= null && ev.getBaseline().getBaselineType().equals(VersionPickerKind.BACKUP_BASELINE) ) {
                return true;
            }
        }
        
        return false;
    }
}
