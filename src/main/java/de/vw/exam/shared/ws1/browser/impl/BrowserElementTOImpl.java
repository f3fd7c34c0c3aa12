package de.vw.exam.shared.ws1.browser.impl;

import java.util.Objects;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.NameTO;

/**
 * Plain {@link BrowserElementTO}; equal by id.
 */
public class BrowserElementTOImpl implements BrowserElementTO {

	private String id;
	private NameTO name;
	private String domainId;
	private NameTO fullname;
	/**
	 * Null until setType for instances made with the public no-argument constructor.
	 */
	private ElementKind type;
	/**
	 * The three flags are independent; nothing here keeps added, deleted and modified exclusive.
	 */
	private boolean added;
	private boolean deleted;
	private boolean modified;
	private String idVersion;
	/**
	 * Epoch milliseconds; 0 until set.
	 */
	private long lastWriteDate;
	/**
	 * Starts empty rather than null so getLastWriteBy meets its never-null contract; callers must
	 * not pass null to setLastWriteBy.
	 */
	private String lastWriteBy = "";

	/** Creates an empty element. */
	public BrowserElementTOImpl() {
	}

	/** @param type the kind */
	protected BrowserElementTOImpl(ElementKind type) {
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
	public NameTO getName() {
		return name;
	}

	/** @param name the name */
	public void setName(NameTO name) {
		this.name = name;
	}

	@Override
	public String getDomainId() {
		return domainId;
	}

	/** @param domainId the id of the model domain holding the element */
	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	@Override
	public NameTO getFullname() {
		return fullname;
	}

	/** @param fullname the qualified name */
	public void setFullname(NameTO fullname) {
		this.fullname = fullname;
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
	public boolean isAdded() {
		return added;
	}

	/** @param added whether the element was added since it was last published */
	public void setAdded(boolean added) {
		this.added = added;
	}

	@Override
	public boolean isDeleted() {
		return deleted;
	}

	/** @param deleted whether the element was deleted since it was last published */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	@Override
	public boolean isModified() {
		return modified;
	}

	/** @param modified whether the element was changed since it was last published */
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	@Override
	public String getIdVersion() {
		return idVersion;
	}

	/** @param idVersion the id of the element's current version */
	public void setIdVersion(String idVersion) {
		this.idVersion = idVersion;
	}

	@Override
	public long getLastWriteDate() {
		return lastWriteDate;
	}

	/** @param lastWriteDate when the element was last written (epoch ms) */
	public void setLastWriteDate(long lastWriteDate) {
		this.lastWriteDate = lastWriteDate;
	}

	@Override
	public String getLastWriteBy() {
		return lastWriteBy;
	}

	/** @param lastWriteBy the full name of the last writer, never null */
	public void setLastWriteBy(String lastWriteBy) {
		this.lastWriteBy = lastWriteBy;
	}

	/**
	 * Equal by id only: any BrowserElementTO with the same id is equal, whatever its kind, name or
	 * version. Two elements with null ids are equal.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof BrowserElementTO && Objects.equals(id, ((BrowserElementTO) o).getId());
	}

	/**
	 * Hashed by id alone to match equals; a null id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
