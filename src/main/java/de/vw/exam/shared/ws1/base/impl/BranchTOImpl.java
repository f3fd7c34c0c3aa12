package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.BranchTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Plain {@link BranchTO}.
 */
public class BranchTOImpl extends ObjectTOImpl implements BranchTO {

	/** Creates an empty object of kind BRANCH. */
	public BranchTOImpl() {
		// The kind is fixed at creation, but setType can still change it.
		super(ElementKind.BRANCH);
	}
}
