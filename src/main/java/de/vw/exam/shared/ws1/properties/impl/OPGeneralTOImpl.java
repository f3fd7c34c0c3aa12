package de.vw.exam.shared.ws1.properties.impl;

import de.vw.exam.shared.ws1.properties.OPGeneralTO;
import de.vw.exam.shared.ws1.types.NameTO;

/**
 * Plain {@link OPGeneralTO}.
 */
public class OPGeneralTOImpl implements OPGeneralTO {

	private String id;
	private String description;
	private String lastWriteBy;
	/**
	 * Zero until set, which cannot be told apart from a write at the start of the epoch.
	 */
	private long lastWriteDate;
	private String uuid;
	/**
	 * False until set, so a fresh instance reports the object as read-only.
	 */
	private boolean writable;
	private NameTO fullname;

	@Override
	public String getId() {
		return id;
	}

	/** @param id the id */
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getLastWriteBy() {
		return lastWriteBy;
	}

	/** @param lastWriteBy the full name of the last writer */
	public void setLastWriteBy(String lastWriteBy) {
		this.lastWriteBy = lastWriteBy;
	}

	@Override
	public long getLastWriteDate() {
		return lastWriteDate;
	}

	/** @param lastWriteDate when the object was last written (epoch ms) */
	public void setLastWriteDate(long lastWriteDate) {
		this.lastWriteDate = lastWriteDate;
	}

	@Override
	public String getUuid() {
		return uuid;
	}

	/** @param uuid the universally unique id */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public boolean isWritable() {
		return writable;
	}

	/** @param writable whether the current user may change the object */
	public void setWritable(boolean writable) {
		this.writable = writable;
	}

	@Override
	public NameTO getFullname() {
		return fullname;
	}

	/** @param fullname the qualified name */
	public void setFullname(NameTO fullname) {
		// Keeps the given NameTO itself, not a copy, so changing that object later changes this
		// full name too.
		this.fullname = fullname;
	}
}
