package de.vw.exam.shared.ws1.devel;

import de.vw.exam.shared.ws1.types.ElementVersionIdTO;
import de.vw.exam.shared.ws1.types.impl.ElementVersionIdTOImpl;

/**
 * Helpers for id TOs.
 */
public final class IdUtilTO {

	private IdUtilTO() {
	}

	/**
	 * @param versionId a version id, may be null
	 * @return an independent copy, null for null
	 */
	public static ElementVersionIdTO copy(ElementVersionIdTO versionId) {
		if (versionId == null) {
			return null;
		}
		// Always builds an ElementVersionIdTOImpl, whatever class the argument has. Both fields
		// are copied by value.
		ElementVersionIdTOImpl copy = new ElementVersionIdTOImpl();
		copy.setId(versionId.getId());
		copy.setVersionId(versionId.getVersionId());
		return copy;
	}
}
