package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.BaselineTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Plain {@link BaselineTO}, a backup baseline unless its type is set.
 */
public class BaselineTOImpl extends ObjectTOImpl implements BaselineTO {

	/** Creates an empty object of kind BACKUP_BASELINE. */
	public BaselineTOImpl() {
		// Starts as BACKUP_BASELINE; any other baseline kind has to be set through setType.
		super(ElementKind.BACKUP_BASELINE);
	}
}
