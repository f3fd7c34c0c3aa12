package de.vw.exam.shared.ws1.basetypes;

/**
 * The kinds of element versions a version picker offers.
 */
public enum VersionPickerKind {
	/** The latest version on a writable branch. */
	LATEST,
	/** The latest version on a read-only branch. */
	LATEST_READONLY,
	/** The latest published version. */
	LATEST_PUBLISHED,
	/** The version in a model domain baseline. */
	MODEL_DOMAIN_BASELINE,
	/** The version in a release baseline. */
	RELEASE_BASELINE,
	/** The version in a backup baseline. */
	BACKUP_BASELINE
}
