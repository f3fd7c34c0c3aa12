package de.vw.exam.client.common.ui;

import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;

import java.util.HashMap;
import java.util.Map;

/**
 * How the client presents the values of its enums.
 */
public final class EnumPresentation {

	/**
	 * The icon of each element and version kind. All share the one placeholder image for now; the
	 * table is kept per kind so that a kind gets its own icon by changing its entry alone.
	 */
	private static final Map<Enum<?>, ExamImageDescriptor> ICONS = new HashMap<>();

	static {
		// Every ElementKind and VersionPickerKind gets an entry, so getIcon returns null only for
		// values of other enums or for null.
		for (ElementKind kind : ElementKind.values()) {
			ICONS.put(kind, ImageConstants.ELEMENT);
		}
		for (VersionPickerKind kind : VersionPickerKind.values()) {
			ICONS.put(kind, ImageConstants.ELEMENT);
		}
	}

	private EnumPresentation() {
	}

	/**
	 * @param kind an element kind or version kind
	 * @return its icon, null for values without one
	 */
	public static ExamImageDescriptor getIcon(Enum<?> kind) {
		return ICONS.get(kind);
	}
}
