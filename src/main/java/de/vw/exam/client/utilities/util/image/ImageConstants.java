package de.vw.exam.client.utilities.util.image;

/**
 * The images of the version-control functions.
 */
public final class ImageConstants {

	/** Banner of the publish wizard. */
	public static final ExamImageDescriptor WIZBAN_PUBLISH = new ExamImageDescriptor("icons/wizban_publish.png");
	/** Banner of the discard wizard. */
	public static final ExamImageDescriptor WIZBAN_DISCARD_CHANGES = new ExamImageDescriptor(
			"icons/wizban_discard_changes.png");
	/** Banner of the restore-deleted wizard. */
	public static final ExamImageDescriptor WIZBAN_RESTORE_DELETED = new ExamImageDescriptor(
			"icons/wizban_restore_deleted.png");
	/** Banner of the new-backup-baseline wizard. */
	public static final ExamImageDescriptor WIZBAN_NEW_BACKUPBASELINE = new ExamImageDescriptor(
			"icons/wizban_new_backupbaseline.png");
	/** Overlay of an element added since its last publish. */
	public static final ExamImageDescriptor OVR_VERSION_ADDED = new ExamImageDescriptor("icons/ovr_added.png");
	/** Overlay of an element, or an element with children, changed since the last publish. */
	public static final ExamImageDescriptor OVR_VERSION_CHANGED = new ExamImageDescriptor("icons/ovr_changed.png");
	/** Overlay of an element deleted since its last publish. */
	public static final ExamImageDescriptor OVR_VERSION_DELETED = new ExamImageDescriptor("icons/ovr_deleted.png");
	/** Icon of model elements and version kinds. */
	public static final ExamImageDescriptor ELEMENT = new ExamImageDescriptor("icons/element.png");

	/**
	 * Not instantiable. Each path is resolved against the bundle used by ImageHelper. A path
	 * absent from that bundle yields the missing-image descriptor rather than an error, so a wrong
	 * path shows up only at run time.
	 */
	private ImageConstants() {
	}
}
