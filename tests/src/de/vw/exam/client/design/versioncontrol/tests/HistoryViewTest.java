/*
 * Drives the History view through the open workbench page while bypassing its licence check. show
 * writes the element into the private currentInput field and calls refresh, and field and get read
 * the view's private widgets. The static server is shared with HistoryRulesTest; each test starts
 * from a freshly loaded one, and reset sets the view's input back to null. Commands run through
 * the IHandlerService after the view is activated. Those that start jobs are followed by await,
 * which pumps the display until its condition holds and the job manager is idle. Blocking dialogs
 * are answered by timers posted before the command runs.
 */
package de.vw.exam.client.design.versioncontrol.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.editor.input.ExamElementEditorInput;
import de.vw.exam.client.design.versioncontrol.views.HistoryView;
import de.vw.exam.client.design.versioncontrol.views.VersionGroup;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.IVersioningService;
import de.vw.exam.stub.server.ExamServerStandIn;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The History view and its commands behind the licence check: input element set, then the view's own refresh.
 */
public class HistoryViewTest {

	/**
	 * Id of the view that show, reset and the licence check in aClosedViewIsLetGo all open.
	 */
	static final String VIEW = "view.versioncontrol.historyView.nonRestricted";
	/**
	 * Toggles grouping by version id, so running it a second time restores the flat list.
	 */
	static final String GROUP = "command.versioncontrol.historyView.groupbyversionid.navigateInBrowser";
	/**
	 * Static so that the static helpers and HistoryRulesTest reach it; each connect replaces it.
	 */
	static ExamServerStandIn server;

	@BeforeEach
	public void connect() {
		server = ExamServerStandIn.load();
		ExamServerRepo.INSTANCE.connect(server);
	}

	/** Leaves the view as the program shows it: stopped at the licence check. */
	@AfterEach
	public void reset() {
		((HistoryView) StartTest.page().findView(VIEW)).showHistory(null);
	}

	/** @return the active History view showing the element's history, as showHistory does behind the check */
	static HistoryView show(String elementId) throws Exception {
		HistoryView view = (HistoryView) StartTest.page().showView(VIEW);
		// Setting the field directly skips showHistory, which stops at the licence check; refresh
		// then loads the tree from currentInput.
		field("currentInput").set(view, server.findById(elementId));
		view.refresh();
		return view;
	}

	static Field field(String name) throws NoSuchFieldException {
		// getDeclaredField finds only fields declared in HistoryView itself, and setAccessible
		// opens the private ones.
		Field f = HistoryView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object get(HistoryView view, String name) {
		try {
			return field(name).get(view);
		} catch (ReflectiveOperationException e) {
			// Rethrows unchecked so that get can be called inside lambdas and streams.
			throw new IllegalStateException(e);
		}
	}

	static TreeViewer viewer(HistoryView view) {
		return (TreeViewer) get(view, "treeViewer");
	}

	static List<TreeItem> items(HistoryView view) {
		return Arrays.asList(viewer(view).getTree().getItems());
	}

	/** @return the texts of a column, in the shown order */
	static List<String> texts(HistoryView view, int column) {
		return items(view).stream().map(i -> i.getText(column)).collect(Collectors.toList());
	}

	static List<String> sorted(Stream<String> texts) {
		return texts.sorted().collect(Collectors.toList());
	}

	/** @return the first row showing that version (null: any) and baseline name ("": none) */
	static TreeItem item(HistoryView view, String version, String baseline) {
		// Throws NoSuchElementException when no row matches, failing the test at the lookup.
		return items(view).stream().filter(i -> (version == null || i.getText(0).equals(version))
				&& i.getText(1).equals(baseline)).findFirst().orElseThrow();
	}

	static void select(HistoryView view, String version, String baseline) {
		// Selects the row's data element rather than the TreeItem, since the viewer's selection
		// holds model objects.
		viewer(view).setSelection(new StructuredSelection(item(view, version, baseline).getData()));
	}

	static void execute(HistoryView view, String commandId) throws Exception {
		// Activating the view first lets the command's handler act on this view's selection.
		view.getSite().getPage().activate(view);
		view.getSite().getWorkbenchWindow().getService(IHandlerService.class).executeCommand(commandId, null);
	}

	/** Runs the event loop until the condition holds and no job is left (10 s at most). */
	static void await(BooleanSupplier condition) throws Exception {
		Display display = Display.getCurrent();
		// The deadline is 10000 ms; on timeout the loop just ends and the next assertion reports
		// the failure.
		long end = System.currentTimeMillis() + 10000;
		// Both conditions must hold: the condition can already be true while a job is still
		// running, and the job manager can be idle before a job has been scheduled.
		while (System.currentTimeMillis() < end && !(condition.getAsBoolean() && Job.getJobManager().isIdle())) {
			// When no event was waiting, a 5 ms sleep avoids a busy spin while jobs run on other
			// threads.
			if (!display.readAndDispatch()) {
				Thread.sleep(5);
			}
		}
		// Dispatches what the finished jobs queued, so the widgets are current before the
		// assertions.
		while (display.readAndDispatch()) {
			// what the jobs left for the UI thread
		}
	}

	static boolean press(Control control, String text) {
		// Searches depth-first for the first Button whose label contains the text and fires
		// Selection on it as a click would; returning true stops the search.
		if (control instanceof Button && ((Button) control).getText().contains(text)) {
			control.notifyListeners(SWT.Selection, new Event());
			return true;
		}
		return control instanceof Composite
				&& Arrays.stream(((Composite) control).getChildren()).anyMatch(c -> press(c, text));
	}

	private static List<String> versionIds(String elementId, String branch) throws Exception {
		// Version ids are sorted as strings, so they compare with the sorted column texts whatever
		// order the view uses.
		return sorted(server.getVersions(elementId).stream().filter(v -> v.getBranchName().equals(branch))
				.map(v -> String.valueOf(v.getId().getVersionId())));
	}

	@Test
	public void historyListsTheVersionsOfTheElementsBranch() throws Exception {
		HistoryView view = show("tc1");
		assertEquals(versionIds("tc1", "main"), sorted(texts(view, 0).stream()));
		// treeItemOfLoadedElement is the row of the loaded version, here version 4, and is drawn
		// in bold.
		TreeItem loaded = (TreeItem) get(view, "treeItemOfLoadedElement");
		assertEquals("4", loaded.getText(0));
		// Masking with SWT.BOLD checks only the bold bit, so other style bits do not matter.
		assertEquals(SWT.BOLD, loaded.getFont().getFontData()[0].getStyle() & SWT.BOLD);
		select(view, "2", "PT-2023.1");
		assertEquals("Idle speed tolerance added", ((Text) get(view, "publishDescription")).getText());
		assertEquals("Powertrain model for the January test campaign", ((Text) get(view, "baselineDescription")).getText());

		Combo combo = (Combo) get(view, "branchCombo");
		assertEquals(List.of("main", "release1"), List.of(combo.getItems()));
		assertEquals("main", combo.getText());
		combo.select(1);
		// select does not fire Selection by itself, so the listener is invoked by hand to reload
		// the tree for release1.
		combo.notifyListeners(SWT.Selection, new Event());
		assertEquals(versionIds("tc1", "release1"), sorted(texts(view, 0).stream()));
		assertTrue(texts(view, 1).contains("R1.0"));

		// a server that holds no version of the element: its name and an empty history
		IVersioningService none = (IVersioningService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IVersioningService.class }, (p, m, a) -> List.of());
		// Every call goes to the real server except versioning(), which returns the proxy that
		// answers an empty list, so the element is found but has no versions.
		ExamServerRepo.INSTANCE.connect((ExamServer) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ExamServer.class },
				(p, m, a) -> m.getName().equals("versioning") ? none : m.invoke(server, a)));
		view.refresh();
		// The name label is filled even though no version exists.
		assertEquals(server.findById("tc1").getFullname().getDisplayText(),
				((CLabel) get(view, "elementNameLabel")).getText());
		assertEquals(List.of(), items(view));
	}

	/** @return the closed view, held weakly */
	private static WeakReference<HistoryView> closed() throws Exception {
		// Built in its own method so that no local variable of the test holds the view while the
		// garbage collector runs.
		HistoryView view = show("tc1");
		StartTest.page().hideView(view);
		return new WeakReference<>(view);
	}

	@Test
	public void aClosedViewIsLetGo() throws Exception {
		WeakReference<HistoryView> closed = closed();
		try {
			// Up to 20 gc requests 50 ms apart, because System.gc only requests a collection and
			// the reference may clear late.
			for (int i = 0; i < 20 && closed.get() != null; i++) {
				System.gc();
				Thread.sleep(50);
			}
			assertNull(closed.get());
		} finally {
			// Reopening the view brings up its licence dialog; onShell is registered first so that
			// its timer closes the dialog while showView blocks.
			UiDriver.onShell("Version Control", Shell::close); // the licence message of a new view
			StartTest.page().showView(VIEW);
		}
	}

	@Test
	public void groupingPutsEqualVersionIdsTogether() throws Exception {
		HistoryView view = show("tc1");
		execute(view, GROUP);
		try {
			// Column 0 shows each group's version id and size; the sizes add up to 8, the row
			// count checked after ungrouping.
			assertEquals(List.of("1 (1 items)", "2 (2 items)", "3 (3 items)", "4 (2 items)"),
					sorted(texts(view, 0).stream()));
			for (TreeItem item : items(view)) {
				VersionGroup group = (VersionGroup) item.getData();
				// Each group holds only versions whose id equals its name.
				group.getVersions().forEach(v -> assertEquals(group.getName(), "" + v.getId().getVersionId()));
			}
		} finally {
			// Ungroups in finally so a failure does not leave the view grouped for later tests.
			execute(view, GROUP);
		}
		assertEquals(8, texts(view, 0).size());
	}

	@Test
	public void restoringAVersionChangesTheWorkingState() throws Exception {
		HistoryView view = show("opi1");
		select(view, "1", "");
		execute(view, "command.versioncontrol.restore.version.restore");
		// Waits until the reloaded tree has 8 rows and no job is left.
		await(() -> items(view).size() == 8);
		assertTrue(server.findById("opi1").isModified());
		assertEquals("jdoe@VW", server.findById("opi1").getLastWriteBy());
		// After the restore, the loaded element's row is still version 4.
		assertEquals("4", ((TreeItem) get(view, "treeItemOfLoadedElement")).getText(0));
	}

	@Test
	public void restoringWithChildrenDeletesOnlyWhenAsked() throws Exception {
		for (boolean delete : new boolean[] { false, true }) {
			// Each pass reconnects a fresh server, because the first pass changes d1's children
			// and the second must start from the same data.
			connect();
			HistoryView view = show("d1");
			// A null version selects the first row in baseline PT-2023.1, whatever its version.
			select(view, null, "PT-2023.1");
			execute(view, "command.versioncontrol.restore.versionandchildren." + (delete ? "restoredelete" : "restore"));
			// p1 turning modified shows that the restore job has reached the children.
			await(() -> server.findById("p1").isModified());
			assertTrue(server.findById("d1").isModified());
			assertFalse(server.findById("tc4").isDeleted());
			// Only restoredelete removes tc3 from the server and marks tcomp1 deleted, while tc4
			// survives both passes.
			assertEquals(delete, server.findById("tc3") == null);
			assertEquals(delete, server.findById("tcomp1").isDeleted());
		}
	}

	@Test
	public void deletingABackupBaselineRemovesItFromTheHistory() throws Exception {
		HistoryView view = show("p1");
		select(view, "2", "BeforeHybrid");
		Display display = Display.getCurrent();
		// The one-element array lets the lambda refer to itself in order to reschedule.
		Runnable[] yes = new Runnable[1];
		yes[0] = () -> {
			// Every 100 ms, looks for the "Confirm delete" shell and presses its Yes button,
			// rescheduling until that succeeds; it is posted before execute because the dialog's
			// own event loop still runs timers.
			if (Arrays.stream(display.getShells()).noneMatch(s -> "Confirm delete".equals(s.getText()) && press(s, "Yes"))) {
				display.timerExec(100, yes[0]);
			}
		};
		display.timerExec(100, yes[0]);
		execute(view, "command.versioncontrol.deleteBackupBaseline");
		// Waits until no row's baseline column shows BeforeHybrid any more.
		await(() -> !texts(view, 1).contains("BeforeHybrid"));
		assertFalse(texts(view, 1).contains("BeforeHybrid"));
	}

	@Test
	public void openImplementationOpensTheEditorOfThatVersion() throws Exception {
		HistoryView view = show("tc1");
		select(view, "2", "");
		execute(view, "command.versioncontrol.openImplementation");
		// The command has opened the editor by the time it returns, and its input carries the
		// element, version and branch of the selected row.
		ExamElementEditorInput input = (ExamElementEditorInput) StartTest.page().getActiveEditor().getEditorInput();
		assertEquals("tc1", input.getElement().getId());
		assertEquals(2, input.getVersionId().getVersionId());
		assertEquals("main", input.getBranchName());
		// false closes without asking to save, so no dialog blocks the next test.
		StartTest.page().closeAllEditors(false);
	}
}
