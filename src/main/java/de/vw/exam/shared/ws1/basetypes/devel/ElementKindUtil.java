package de.vw.exam.shared.ws1.basetypes.devel;

import static de.vw.exam.shared.ws1.basetypes.ElementKind.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Groups of element kinds.
 */
public final class ElementKindUtil {

	/** The kinds shown in the model browser. */
	public static final List<ElementKind> ELEMENT_ALL_FOR_BROWSER = Collections.unmodifiableList(
			Arrays.asList(MODEL_DOMAIN, PACKAGE, TEST_CASE, ADMIN_CASE, LEGACY_TEST_CASE, LEGACY_ADMIN_CASE,
					TEST_SEQUENCE, TEST_COMPOSITION, OPERATION, OPERATION_IMPLEMENTATION, VARIABLE_MAPPING, ARGUMENT));

	/** The kinds that hold packages. */
	public static final List<ElementKind> PACKAGE_VARIANTS = Collections.unmodifiableList(
			Arrays.asList(MODEL_DOMAIN, PACKAGE));

	/**
	 * Not instantiable. Both lists are unmodifiable, so adding to them throws. Baseline, branch,
	 * configuration and test suite kinds are not among the browser kinds.
	 */
	private ElementKindUtil() {
	}
}
