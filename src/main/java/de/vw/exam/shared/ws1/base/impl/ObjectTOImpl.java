package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Base of the plain {@link ObjectTO} implementations.
 */
public abstract class ObjectTOImpl implements ObjectTO {

	/**
	 * id and name stay null until set. No equals is defined, so objects compare by identity.
	 */
	private String id;
	private String nameText;
	private ElementKind type;
	/**
	 * New objects are shown until setVisible(false) is called.
	 */
	private boolean visible = true;

	/** @param type the kind */
	protected ObjectTOImpl(ElementKind type) {
		this.type = type;
	}

	@Override
	public String getId() {
		return id;
	}

	/** @param id the id */
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getNameText() {
		return nameText;
	}

	/** @param nameText the name */
	public void setName(String nameText) {
		this.nameText = nameText;
	}

	@Override
	public ElementKind getType() {
		return type;
	}

	/** @param type the kind */
	public void setType(ElementKind type) {
		this.type = type;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	/** @param visible whether the object is shown */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
