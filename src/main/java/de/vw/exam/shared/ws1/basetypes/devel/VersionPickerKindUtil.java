/*
 * Holds a read-only set of the three version picker kinds that name baselines, so callers can test
 * membership instead of listing them; changing the set throws.
 */
package de.vw.exam.shared.ws1.basetypes.devel;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;

/**
 * Groups of version picker kinds.
 */
public final class VersionPickerKindUtil {

	/** The kinds that are baselines. */
	public static final Collection<VersionPickerKind> BASELINE_TYPES = Collections.unmodifiableSet(EnumSet.of(
			VersionPickerKind.MODEL_DOMAIN_BASELINE, VersionPickerKind.RELEASE_BASELINE,
			VersionPickerKind.BACKUP_BASELINE));

	/**
	 * Private, because the class only carries the constant and is never instantiated.
	 */
	private VersionPickerKindUtil() {
	}
}
