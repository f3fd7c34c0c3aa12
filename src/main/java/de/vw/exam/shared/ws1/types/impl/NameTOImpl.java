package de.vw.exam.shared.ws1.types.impl;

import de.vw.exam.shared.ws1.types.NameTO;

/**
 * Plain {@link NameTO}.
 */
public class NameTOImpl implements NameTO {

	/**
	 * Null after the no-argument constructor until setDisplayText runs, and the getter then
	 * returns null.
	 */
	private String displayText;

	/** Creates an empty name. */
	public NameTOImpl() {
	}

	/** @param displayText the text shown to users */
	public NameTOImpl(String displayText) {
		this.displayText = displayText;
	}

	@Override
	public String getDisplayText() {
		return displayText;
	}

	/** @param displayText the text shown to users */
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}
}
