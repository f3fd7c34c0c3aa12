package de.vw.exam.shared.ws1.types;

/**
 * A name as shown to users.
 */
public interface NameTO {

	/** @return the text shown to users */
	String getDisplayText();
}
