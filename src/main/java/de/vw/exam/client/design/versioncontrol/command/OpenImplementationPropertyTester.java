/*
 * Makes the open-implementation command available for a history entry only when its element kind
 * is one of seven: legacy and current admin cases and test cases, test sequences, operation
 * implementations and variable mappings. All other receivers and kinds yield false, and the
 * property, arguments and expected value are not consulted.
 */
package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;

import org.eclipse.core.expressions.PropertyTester;

/**
 * This propertytester tests the HVElementVersion if command OpenImplementation
 * should be called.
 * 
 *
 */
public class OpenImplementationPropertyTester extends PropertyTester {

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

        if (receiver instanceof HVElementVersionTO) {

            HVElementVersionTO ev = (HVElementVersionTO) receiver;

            // In OpenImplementationCommand, variable mappings take their own editor branch, while
            // the other six kinds go through the implementation lookup.
            if (ev.getType().equals(ElementKind.LEGACY_ADMIN_CASE)
                    || ev.getType().equals(ElementKind.LEGACY_TEST_CASE)
                    || ev.getType().equals(ElementKind.ADMIN_CASE)
                    || ev.getType().equals(ElementKind.TEST_CASE)
                    || ev.getType().equals(ElementKind.TEST_SEQUENCE)
                    || ev.getType().equals(ElementKind.OPERATION_IMPLEMENTATION)
                    || ev.getType().equals(ElementKind.VARIABLE_MAPPING)) {
                return true;
            }
        }
        return false;
    }
}
