package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.vcontrol.HVBaselineTO;

/**
 * Plain {@link HVBaselineTO}.
 */
public class HVBaselineTOImpl implements HVBaselineTO {

	/**
	 * Every field is null until set, and no setter checks its value.
	 */
	private String id;
	private String name;
	private String description;
	private String author;
	/**
	 * A boxed Long, so it may be null. Unboxing it to long without a check would then throw.
	 */
	private Long creationDate;
	private VersionPickerKind baselineType;

	@Override
	public String getId() {
		return id;
	}

	/** @param id the id */
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	/** @param name the name */
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	/** @param description the description */
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getAuthor() {
		return author;
	}

	/** @param author the author */
	public void setAuthor(String author) {
		this.author = author;
	}

	@Override
	public Long getCreationDate() {
		return creationDate;
	}

	/** @param creationDate the creation date (epoch ms) */
	public void setCreationDate(Long creationDate) {
		this.creationDate = creationDate;
	}

	@Override
	public VersionPickerKind getBaselineType() {
		return baselineType;
	}

	/** @param baselineType the kind of baseline */
	public void setBaselineType(VersionPickerKind baselineType) {
		this.baselineType = baselineType;
	}
}
