/*
 * Orders history view rows by the column name last passed to setColumnToCompare, descending by
 * default. Versions are compared by version number, baseline name, effective date or effective
 * author. The effective value comes from the baseline when the version is contained in one,
 * matching the label provider. Version groups are compared by the digits in their names, and any
 * other rows fall back to the default viewer ordering. Both elements of a pair are cast to the
 * type of the first.
 */
package de.vw.exam.client.design.versioncontrol.views;

import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.vcontrol.HVBaselineTO;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;

/**
 * Sorter for the history view.
 * 
 *
 */
class HistoryViewSorter extends ViewerSorter {

	private static final String VERSION = "Version";

	private static final String BASELINE = "Baseline";

	private static final String DATE = "Date";

	private static final String AUTHOR = "Author";

	/**
	 * Holds one of the four column names; any other value leaves the result at zero, so all rows
	 * rank equal.
	 */
	private String columnToCompare;

	/**
	 * Only SWT.DOWN reverses the order; any other value keeps it ascending.
	 */
	private int direction;

	/**
	 * HistoryViewSorter constructor
	 */
	public HistoryViewSorter() {
		columnToCompare = VERSION;
		direction = SWT.DOWN;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compare(final Viewer viewer, final Object ver1, final Object ver2) {
		int result = 0;
		if (ver1 instanceof HVElementVersionTO) {
			final HVElementVersionTO v1 = (HVElementVersionTO) ver1;
			final HVElementVersionTO v2 = (HVElementVersionTO) ver2;

			if (VERSION.equals(columnToCompare)) {
				// Compares by subtraction: ids 3 and 7 give -4, which becomes 4 when the direction
				// is descending.
				result = v1.getId().getVersionId() - v2.getId().getVersionId();
			}

			else if (BASELINE.equals(columnToCompare)) {
				// A version without a baseline compares with an empty name.
				final String bName1 = v1.getBaseline() == null ? "" : v1.getBaseline().getName();
				final String bName2 = v2.getBaseline() == null ? "" : v2.getBaseline().getName();

				result = super.compare(viewer, bName1, bName2);
			}

			else if (DATE.equals(columnToCompare)) {

				// A baseline with no creation date counts as 0, so in ascending order it comes
				// before every dated version.
				final Long date1;
				if (versionContainedInBaseline(v1)) {
					date1 = getCreationDate(v1);
				} else {
					date1 = v1.getCreationDate();
				}
				final Long date2;
				if (versionContainedInBaseline(v2)) {
					date2 = getCreationDate(v2);
				} else {
					date2 = v2.getCreationDate();
				}
				result = super.compare(viewer, date1, date2);
			}

			else if (AUTHOR.equals(columnToCompare)) {
				final String author1;
				if (versionContainedInBaseline(v1)) {
					author1 = v1.getBaseline().getAuthor();
				} else {
					author1 = v1.getAuthor();
				}
				final String author2;
				if (versionContainedInBaseline(v2)) {
					author2 = v2.getBaseline().getAuthor();
				} else {
					author2 = v2.getAuthor();
				}
				result = super.compare(viewer, author1, author2);
			}

			if (direction == SWT.DOWN) {
				result = -1 * result;
			}

			return result;
		} else if (ver1 instanceof VersionGroup) {
			final VersionGroup v1 = (VersionGroup) ver1;
			final VersionGroup v2 = (VersionGroup) ver2;
			if (VERSION.equals(columnToCompare)) {
				// Compares group names by their digits only: "Group 12" against "Group 3" gives 12
				// - 3 = 9, so the numbers sort by value rather than as text.
				result = compareAsInt(v1.getName(), v2.getName());
			}
			if (direction == SWT.DOWN) {
				result = -1 * result;
			}

			return result;
		} else {
			return super.compare(viewer, ver1, ver2);
		}
	}

	private static int compareAsInt(final String versionId, final String versionId2) {
		return extractInt(versionId) - extractInt(versionId2);
	}

	private static int extractInt(final String versionId) {
		// Strips every non-digit character; a name with no digits counts as 0.
		final String n = versionId.replaceAll("\\D", "");
		return n.isEmpty() ? 0 : Integer.parseInt(n);
	}

	/**
	 * Sets a new reference criterion for the comparision.
	 * 
	 * @param columnName
	 *            The column to compare
	 */
	public void setColumnToCompare(final String columnName) {
		columnToCompare = columnName;
	}

	/**
	 * Changes the direction of the sort.
	 * 
	 * @param dir
	 *            upward or downward
	 */
	public void setDirection(final int dir) {
		direction = dir;
	}

	/**
	 * Called only after versionContainedInBaseline has confirmed that a baseline exists.
	 */
	private static Long getCreationDate(final HVElementVersionTO version) {
		if (version.getBaseline().getCreationDate() == null) {
			return 0L;
		}
		return version.getBaseline().getCreationDate();
	}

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
