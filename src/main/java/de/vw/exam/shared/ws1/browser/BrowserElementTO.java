package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.NameTO;

/**
 * An element as the model browser shows it, with its version state.
 */
public interface BrowserElementTO extends ModelElementTO {

	/** @return the id of the model domain holding the element */
	String getDomainId();

	/** @return the qualified name */
	NameTO getFullname();

	/** @return the kind */
	ElementKind getType();

	/** @return whether the element was added since it was last published */
	boolean isAdded();

	/** @return whether the element was deleted since it was last published */
	boolean isDeleted();

	/** @return whether the element was changed since it was last published */
	boolean isModified();

	/** @return the id of the element's current version */
	String getIdVersion();

	/** @return when the element was last written (epoch ms) */
	long getLastWriteDate();

	/** @return the full name of the last writer, never null */
	String getLastWriteBy();
}
