/*
 * Tests the rules the History view rests on, reusing HistoryViewTest's static helpers and its
 * server for setup and teardown. Sorting is checked by clicking each of the four columns twice and
 * comparing the shown rows with a sorted copy of themselves. The property testers are called
 * directly on version rows picked from the server, and labels and images are read from tree items.
 * Column widths are round-tripped through an XMLMemento into a second HistoryView built by
 * reflection.
 */
package de.vw.exam.client.design.versioncontrol.tests;

import static de.vw.exam.client.design.versioncontrol.tests.HistoryViewTest.item;
import static de.vw.exam.client.design.versioncontrol.tests.HistoryViewTest.show;
import static de.vw.exam.client.design.versioncontrol.tests.HistoryViewTest.viewer;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.vw.exam.client.design.versioncontrol.command.DeleteBackupBaselinePropertyTester;
import de.vw.exam.client.design.versioncontrol.command.OpenImplementationPropertyTester;
import de.vw.exam.client.design.versioncontrol.command.RestoreVersionBranchPropertyTester;
import de.vw.exam.client.design.versioncontrol.command.RestoreVersionPropertyTester;
import de.vw.exam.client.design.versioncontrol.views.HistoryView;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.XMLMemento;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules the history jobs rest on: sorting, the property testers, the date/author labels, the saved widths.
 */
public class HistoryRulesTest {

	/**
	 * Must match the date column's text; parsing turns each date into an instant so that column 2
	 * is compared by time rather than as a string.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

	@BeforeEach
	public void connect() {
		// A throwaway HistoryViewTest runs its hook, which sets the static HistoryViewTest.server
		// that show and row read.
		new HistoryViewTest().connect();
	}

	@AfterEach
	public void reset() {
		// Puts the shared view back to its state without input.
		new HistoryViewTest().reset();
	}

	@Test
	public void sorterOrdersEachColumnBothWays() throws Exception {
		HistoryView view = show("tc1");
		Tree tree = viewer(view).getTree();
		// click / 2 gives columns 0,0,1,1,2,2,3,3, so each column is clicked twice and both sort
		// directions are checked.
		for (int click = 0; click < 8; click++) {
			int column = click / 2;
			view.resortTree(tree.getColumn(column));
			List<String> keys = new ArrayList<>();
			for (TreeItem item : tree.getItems()) {
				String text = item.getText(column);
				// Keys are made to compare as strings. Version numbers are padded to five digits,
				// so 9 becomes 00009 and sorts before 00010. Dates become epoch milliseconds, and
				// the other columns stay text.
				keys.add(column == 0 ? String.format("%05d", Integer.parseInt(text))
						: column == 2 ? String.valueOf(format.parse(text).getTime()) : text);
			}
			List<String> expected = new ArrayList<>(keys);
			// A null comparator means natural order, so the expected list is ascending when the
			// tree reports SWT.UP and descending otherwise; keys match only if the view sorted the
			// same way.
			expected.sort(tree.getSortDirection() == SWT.UP ? null : Collections.reverseOrder());
			assertEquals(expected, keys, column + " " + tree.getSortDirection());
		}
	}

	/**
	 * Returns the first version of the element on that branch whose baseline name matches; ""
	 * matches versions without a baseline, and orElseThrow fails the test when none exists.
	 */
	private static HVElementVersionTO row(String elementId, String branch, String baseline) throws Exception {
		return HistoryViewTest.server.getVersions(elementId).stream().filter(v -> v.getBranchName().equals(branch)
				&& baseline.equals(v.getBaseline() == null ? "" : v.getBaseline().getName())).findFirst().orElseThrow();
	}

	private static List<Boolean> accepts(PropertyTester tester, String property, Object... receivers) {
		// Expected value and args are null, so each tester is judged on receiver and property
		// alone.
		return Stream.of(receivers).map(r -> tester.test(r, property, null, null)).collect(Collectors.toList());
	}

	@Test
	public void propertyTestersAcceptTheirReceivers() throws Exception {
		HVElementVersionTO plain = row("tc1", "main", ""), readOnly = row("tc1", "release1", "");
		HVElementVersionTO domainBl = row("tc1", "main", "PT-2023.1"), backup = row("tc1", "main", "BeforeHybrid");
		HVElementVersionTO release = row("tc1", "release1", "R1.0"), latest = row("tc1", "main", "LATEST");
		// The trailing string "tc1" checks that a receiver that is not a version row is refused.
		assertEquals(List.of(true, false, false, false), accepts(new RestoreVersionBranchPropertyTester(),
				"isRestorableBranchVersion", plain, readOnly, release, "tc1"));
		// An unknown property name is refused even for the row accepted just above.
		assertEquals(List.of(false), accepts(new RestoreVersionBranchPropertyTester(), "other", plain));
		assertEquals(List.of(true, true, false, false, false, false), accepts(new RestoreVersionPropertyTester(),
				"isRestorableVersion", domainBl, backup, release, latest, plain, "tc1"));
		// With a null property this tester decides on the receiver alone, and only the backup
		// baseline passes.
		assertEquals(List.of(true, false, false, false),
				accepts(new DeleteBackupBaselinePropertyTester(), null, backup, domainBl, latest, plain));
		// Rows of tc1, vm1 and opi1 are accepted, while those of p1 and d1 are refused.
		assertEquals(List.of(true, true, true, false, false), accepts(new OpenImplementationPropertyTester(), null,
				plain, row("vm1", "main", ""), row("opi1", "main", ""), row("p1", "main", ""), row("d1", "main", "")));
	}

	@Test
	public void dateAndAuthorAreTheBaselinesOnlyInARealBaseline() throws Exception {
		HistoryView view = show("tc1");
		TreeItem inBaseline = item(view, "2", "PT-2023.1");
		TreeItem published = item(view, "3", "LATEST_PUBLISHED");
		TreeItem plain = item(view, "2", "");
		// Columns 2 and 3 are date and author; the PT-2023.1 row differs from the plain version-2
		// row, so a real baseline brings its own values.
		assertEquals(List.of("15.01.2023 17:00:00", "mmuster@VW"), List.of(inBaseline.getText(2), inBaseline.getText(3)));
		assertEquals(List.of("21.03.2023 09:45:00", "jdoe@VW"), List.of(published.getText(2), published.getText(3)));
		assertEquals(List.of("12.12.2022 11:30:00", "jdoe@VW"), List.of(plain.getText(2), plain.getText(3)));
		// Column 1 carries an image only for a row that lies in a baseline.
		assertNotNull(inBaseline.getImage(1));
		assertNull(plain.getImage(1));
	}

	@Test
	public void columnWidthsSurviveSaveAndRestore() throws Exception {
		HistoryView view = show("tc1");
		int[] widths = { 120, 260, 210, 160 };
		for (int i = 0; i < 4; i++) {
			viewer(view).getTree().getColumn(i).setWidth(widths[i]);
		}
		XMLMemento memento = XMLMemento.createWriteRoot("view");
		// saveState writes the current column widths into the memento.
		view.saveState(memento);

		HistoryView restored = new HistoryView();
		// init on the new, never shown view reads the memento, borrowing the first view's site.
		restored.init(view.getViewSite(), memento);
		Shell shell = new Shell();
		try {
			// createHistoryTree expects treeViewer to be set, so a viewer on a throwaway shell is
			// injected before it is invoked reflectively.
			HistoryViewTest.field("treeViewer").set(restored, new TreeViewer(shell));
			Method create = HistoryView.class.getDeclaredMethod("createHistoryTree");
			create.setAccessible(true);
			create.invoke(restored);
			assertArrayEquals(widths,
					Stream.of(viewer(restored).getTree().getColumns()).mapToInt(c -> c.getWidth()).toArray());
		} finally {
			// Disposed in finally so that a failed assertion does not leave the shell open.
			shell.dispose();
		}
	}
}
