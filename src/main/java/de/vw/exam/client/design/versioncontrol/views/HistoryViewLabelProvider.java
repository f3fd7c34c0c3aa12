/*
 * Supplies text and icons for the history view's columns: version, baseline, date and author,
 * indexed 0 to 3. A row is either a VersionGroup node, which fills only the version column, or a
 * single element version. When a version sits in a real baseline rather than one of the three
 * latest kinds, its date and author come from the baseline instead of the version; the sorter
 * applies the same rule, so the order matches the values shown.
 */
package de.vw.exam.client.design.versioncontrol.views;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.vcontrol.HVBaselineTO;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;

import java.text.SimpleDateFormat;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the History view.
 * 
 *
 */
class HistoryViewLabelProvider extends ColumnLabelProvider {
	
	protected static final int AUTHOR = 3;

	protected static final int DATE = 2;

	protected static final int BASELINE = 1;
	
	protected static final int VERSION = 0;
	
	/**
	 * Formats day, month, four-digit year and 24-hour time with seconds.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

	/**
	 * Constructor
	 */
	public HistoryViewLabelProvider() {
		// nothing to do so far
	}

	/**
	 * {@inheritDoc}
	 */
	public void update(final ViewerCell cell) {
		// Each cell gets its text and image by column index, while colours and font depend on the
		// element only.
		final Object element = cell.getElement();
		final int index = cell.getColumnIndex();
		cell.setText(getColumnText(element, index));
		cell.setImage(getColumnImage(element, index));
		cell.setBackground(getBackground(element));
		cell.setForeground(getForeground(element));
		cell.setFont(getFont(element));
	}

	/**
	 * Returns the baseline type icon for the baseline column of a version.
	 */
	public Image getColumnImage(final Object element, final int columnIndex) {

		if (!(element instanceof HVElementVersionTO)) {
			return null;
		}

		final HVElementVersionTO version = (HVElementVersionTO) element;

		// Only the baseline column of a version gets an icon; every other cell has no image.
		if (columnIndex != BASELINE) {
			return null;
		}

		ExamImageDescriptor icon = null;

		final HVBaselineTO baseline = version.getBaseline();

		if (baseline != null) {
			final VersionPickerKind baselineType = baseline.getBaselineType();

			// The three latest kinds map to their own picker-kind icons and the baseline kinds to
			// the matching element-kind icons; any other kind leaves the icon null, which yields
			// no image.
			switch (baselineType) {

			case LATEST:
				icon = EnumPresentation.getIcon(VersionPickerKind.LATEST);
				break;
			case LATEST_READONLY:
				icon = EnumPresentation.getIcon(VersionPickerKind.LATEST_READONLY);
				break;
			case LATEST_PUBLISHED:
				icon = EnumPresentation.getIcon(VersionPickerKind.LATEST_PUBLISHED);
				break;
			case MODEL_DOMAIN_BASELINE:
				icon = EnumPresentation.getIcon(ElementKind.DOMAIN_BASELINE);
				break;
			case RELEASE_BASELINE:
				icon = EnumPresentation.getIcon(ElementKind.RELEASE_BASELINE);
				break;
			case BACKUP_BASELINE:
				icon = EnumPresentation.getIcon(ElementKind.BACKUP_BASELINE);
				break;
			default:
				break;

			}
		}

		if (icon != null) {
			return ImageHelper.getImage(icon);
		} else {
			return null;
		}
	}

	/**
	 * Returns the text of the given column for a version group or a version.
	 */
	public String getColumnText(final Object element, final int columnIndex) {

		if (element instanceof VersionGroup) {
			final VersionGroup group = (VersionGroup) element;
			switch (columnIndex) {
			case VERSION:
				// A group named V1 holding three versions reads "V1 (3 items)".
				String label = group.getName();
				label += " (" + group.getVersions().size() + " items)";
				return label;

			default:
				break;
			}
		}
		if (element instanceof HVElementVersionTO) {
			final HVElementVersionTO version = (HVElementVersionTO) element;

			switch (columnIndex) {
			case VERSION:
				return String.valueOf(version.getId().getVersionId());

			case BASELINE:
				final HVBaselineTO baselineTO = version.getBaseline();
				if (baselineTO == null) {
					return "";
				} else {
					return baselineTO.getName();
				}

			case DATE:
				// A version in a baseline that has no creation date shows an empty cell; otherwise
				// the version's own creation date is formatted.
				if (versionContainedInBaseline(version)) {
					if (version.getBaseline().getCreationDate() == null) {
						return "";
					}
					return dateFormat.format(version.getBaseline().getCreationDate());
				} else {
					return dateFormat.format(version.getCreationDate());
				}

			case AUTHOR:
				if (versionContainedInBaseline(version)) {
					return version.getBaseline().getAuthor();
				} else {
					return version.getAuthor();
				}
			default:
				break;
			}
		}
		return "";
	}

	/**
	 * True only when a baseline exists and its type is none of LATEST, LATEST_PUBLISHED or
	 * LATEST_READONLY; no baseline means false.
	 */
	private static boolean versionContainedInBaseline(final HVElementVersionTO version) {
		final HVBaselineTO baseline = version.getBaseline();
		if (baseline != null
				&& !version.getBaseline().getBaselineType().equals(VersionPickerKind.LATEST)
				&& !version.getBaseline().getBaselineType()
						.equals(VersionPickerKind.LATEST_PUBLISHED)
				&& !version.getBaseline().getBaselineType()
						.equals(VersionPickerKind.LATEST_READONLY)) {
			return true;
		}
		return false;
	}

}
