/*
 * Drives the Publish, Discard and Restore Deleted wizards through real JFace dialogs against a
 * freshly loaded server, then checks the server's versions and modified elements. Each test
 * connects ExamServerRepo to its own server, opens a wizard on one browser element through open,
 * and acts as the user would by setting widget state and then notifying the listeners with the
 * event that widget would send. Helpers walk the control tree to reach trees, texts, tables and
 * buttons by type or label. Dialogs open without blocking so the test method keeps control, while
 * nested modal shells are driven by timerExec runnables that run inside their modal loop.
 */
package de.vw.exam.client.design.versioncontrol.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.application.core.ModelBrowserView;
import de.vw.exam.client.common.browser.decorator.ModifiedElementManager;
import de.vw.exam.client.design.versioncontrol.decorator.ModifiedElementLoaderRunnable;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;
import de.vw.exam.stub.server.ExamServerStandIn;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Publish, Discard and Restore Deleted: the command ends at the licence check; behind it (doing what
 * AbstractVCWizardCommand does after the check) the wizards change the server. Then the rules they rest on.
 */
public class VersionControlWizardsTest {

	/** The command's wizard dialog; Next and Finish are pressed only when enabled. */
	static class Dialog extends WizardDialog {
		Dialog(Shell shell, IWorkbenchWizard wizard) {
			super(shell, wizard);
		}

		void next() {
			// The page's error message is the assertion message, so a failing test shows why Next
			// was disabled.
			assertTrue(getCurrentPage().canFlipToNextPage(), getCurrentPage().getErrorMessage());
			nextPressed();
		}

		void finish() {
			assertTrue(getWizard().canFinish(), getCurrentPage().getErrorMessage());
			finishPressed();
		}
	}

	private ExamServerStandIn server;
	private Dialog dialog;

	@BeforeEach
	public void connect() {
		// The wizards reach the server through ExamServerRepo, so connecting it makes them and the
		// test's assertions use the same server object.
		server = ExamServerStandIn.load();
		ExamServerRepo.INSTANCE.connect(server);
	}

	@AfterEach
	public void close() {
		// A JFace window's shell is null once it is closed, so a dialog already closed by Finish
		// is not closed again.
		if (dialog != null && dialog.getShell() != null) {
			dialog.close();
		}
	}

	private Dialog open(AbstractVCWizardCommand command, String parentId, String id) throws Exception {
		// Closing first lets one test open several wizards in turn, as
		// pageStaysIncompleteWithItsMessage does.
		close();
		// The element is looked up among the browser children of parentId; get() fails the test if
		// id is not among them.
		BrowserElementTO selected = server.getBrowserChildren(ElementKindUtil.ELEMENT_ALL_FOR_BROWSER, true, parentId)
				.stream().filter(e -> e.getId().equals(id)).findFirst().get();
		IWorkbenchWizard wizard = command.getWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(selected));
		Shell shell = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
		dialog = new Dialog(shell, wizard);
		// With fork true and cancelable false, run loads the modified elements of the selection's
		// domain in another thread and returns only when loading is done, before the dialog opens.
		if (command.updateModifiedElementsBefore()) {
			new ProgressMonitorDialog(shell).run(true, false,
					new ModifiedElementLoaderRunnable(List.of(selected.getDomainId())));
		}
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private List<String> modified() {
		return server.getModifiedElements(null).stream().map(BrowserElementTO::getId).collect(Collectors.toList());
	}

	/** @return the control and every control below it */
	private static List<Control> controls(Control control) {
		// Depth-first, each control before its children; find takes the first match in this order
		// and fails if there is none.
		List<Control> all = new ArrayList<>(List.of(control));
		if (control instanceof Composite) {
			Stream.of(((Composite) control).getChildren()).forEach(c -> all.addAll(controls(c)));
		}
		return all;
	}

	private static <T> T find(Control control, Class<T> type) {
		return type.cast(controls(control).stream().filter(type::isInstance).findFirst().get());
	}

	private Tree tree() {
		return find(dialog.getCurrentPage().getControl(), Tree.class);
	}

	/** @return the item with that text among the items or below them, or null */
	private static TreeItem item(TreeItem[] items, String text) {
		// Only items the tree has already created are searched, which is why the tests call
		// expandAll before looking items up.
		for (TreeItem i : items) {
			TreeItem found = text.equals(i.getText()) ? i : item(i.getItems(), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** @return the ids of the checked items among the items and below them */
	private static List<String> checked(TreeItem[] items) {
		List<String> ids = new ArrayList<>();
		for (TreeItem i : items) {
			if (i.getChecked()) {
				ids.add(((BrowserElementTO) i.getData()).getId());
			}
			ids.addAll(checked(i.getItems()));
		}
		return ids;
	}

	/** Sends what the user's action on a widget sends. */
	private static void send(Widget widget, int type, Widget item, int detail) {
		Event e = new Event();
		e.item = item;
		e.detail = detail;
		widget.notifyListeners(type, e);
	}

	/** Expands an item and everything below it, as the user's clicks would. */
	private void expandAll(TreeItem item) {
		// setExpanded sends no event, so SWT.Expand is sent first to let the tree's listeners
		// create the children; only items that then have children are expanded further.
		send(item.getParent(), SWT.Expand, item, 0);
		item.setExpanded(true);
		Stream.of(item.getItems()).filter(i -> i.getItemCount() > 0).forEach(this::expandAll);
	}

	private static void click(TreeItem item, boolean checked) {
		// setChecked alone notifies nobody; a Selection event with detail SWT.CHECK is how a click
		// on a check box reaches the tree's listeners.
		item.setChecked(checked);
		send(item.getParent(), SWT.Selection, item, SWT.CHECK);
	}

	private static Button button(Control control, String text) {
		return (Button) controls(control).stream()
				.filter(c -> c instanceof Button && text.equals(((Button) c).getText())).findFirst().get();
	}

	private static void press(Control control, String text) {
		Button b = button(control, text);
		// A check button flips its selection as a click would; any other button gets false before
		// the Selection event.
		b.setSelection((b.getStyle() & SWT.CHECK) != 0 && !b.getSelection());
		send(b, SWT.Selection, null, 0);
	}

	private void message(String text) {
		// The first Text control on the page is the message field.
		find(dialog.getCurrentPage().getControl(), Text.class).setText(text);
	}

	@Test
	public void commandEndsAtLicenceCheck() throws Exception {
		Display display = Display.getCurrent();
		List<String> seen = new ArrayList<>();
		// Every 300 ms, records the title and label texts of each visible shell other than the
		// workbench window, closes it and reschedules itself; this is what ends the blocking
		// message.
		Runnable closer = new Runnable() {
			@Override
			public void run() {
				for (Shell s : display.getShells()) {
					if (s.isVisible() && s != PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell()) {
						seen.add(s.getText() + ": " + controls(s).stream().filter(Label.class::isInstance)
								.map(c -> ((Label) c).getText()).collect(Collectors.joining()));
						s.close();
					}
				}
				display.timerExec(300, this);
			}
		};
		display.timerExec(300, closer);
		// the message blocks until closed, and so would a wizard opened after it
		PlatformUI.getWorkbench().getService(IHandlerService.class)
				.executeCommand("command.administration.configuration.publish", null);
		// A negative delay cancels the pending runnable, so the closer stops before other tests
		// run.
		display.timerExec(-1, closer);
		// Exactly one shell appeared, the licence message, so no wizard was opened after it.
		assertEquals(List.of("Version Control: Publish requires license \"Version Control\""), seen);
	}

	@Test
	public void publishesTwoChangedElementsWithTheMessage() throws Exception {
		open(new PublishCommand(), "d1", "p1");
		expandAll(tree().getItem(0));
		// the unchanged StopEngine and ReadRpm are left out
		assertEquals(List.of("IdleCheck", "StartEngine", "EngineMapping"),
				Stream.of(tree().getItem(0).getItems()).map(i -> i.getText()).collect(Collectors.toList()));
		// Unchecking EngineMapping leaves IdleCheck and StartEngine to be published.
		click(item(tree().getItems(), "EngineMapping"), false);
		BrowserElementTO tc1 = (BrowserElementTO) item(tree().getItems(), "StartEngine").getData();
		message("Hybrid start");
		dialog.next();
		// the changed elements the two reference
		Table table = find(dialog.getCurrentPage().getControl(), Table.class);
		assertEquals(List.of("Infotainment.Radio.TuneStation", "Powertrain.Engine.EngineMapping",
				"Powertrain.Gearbox.OldShift"),
				Stream.of(table.getItems()).map(i -> i.getText(1)).sorted().collect(Collectors.toList()));
		dialog.finish();

		for (String id : List.of("tc1", "tc3")) {
			HVElementVersionTO loaded = server.getVersions(id).get(0);
			// A new version is the last published number plus one: tc1 had version 3 and gets 4,
			// while tc3, which has none yet, gets 1.
			assertEquals((id.equals("tc1") ? 4 : 1) + " jdoe@VW Hybrid start", loaded.getId().getVersionId() + " "
					+ loaded.getAuthor() + " " + loaded.getPublishComment());
		}
		assertEquals(List.of("vm1", "tc4", "ltc1", "tc6", "tc7"), modified());
		// The modified-element state is polled while events are pumped, for up to ten seconds,
		// until tc1 is no longer reported as modified.
		long end = System.currentTimeMillis() + 10000;
		while (ModifiedElementManager.getInstance().isSelfOrChildModified(tc1) && System.currentTimeMillis() < end) {
			Display.getCurrent().readAndDispatch();
		}
		assertFalse(ModifiedElementManager.getInstance().isSelfOrChildModified(tc1));
	}

	@Test
	public void discardsAModifiedAndAnAddedElement() throws Exception {
		// The browser is opened and expanded first so its tree holds IdleCheck; its absence after
		// the discard shows the view was refreshed.
		ModelBrowserView browser = (ModelBrowserView) PlatformUI.getWorkbench().getWorkbenchWindows()[0]
				.getActivePage().showView(ModelBrowserView.ID);
		browser.getViewer().expandAll();
		open(new DiscardCommand(), "d1", "p1");
		expandAll(tree().getItem(0));
		click(item(tree().getItems(), "EngineMapping"), false);
		dialog.finish();

		assertEquals(List.of("vm1", "tc4", "ltc1", "tc6", "tc7"), modified());
		// One element is found, at version 3: the discarded added element is gone and the modified
		// one is back at its last published version.
		assertEquals("[3]", server.findById(List.of("tc1", "tc3")).stream().map(e -> e.getIdVersion()).toList()
				.toString());
		// the browser was told
		assertNull(item(browser.getViewer().getTree().getItems(), "IdleCheck"));
	}

	@Test
	public void restoresADeletedElement() throws Exception {
		open(new RestoreDeletedCommand(), "d1", "p2");
		expandAll(tree().getItem(0));
		// Unchecking these three leaves only ShiftDown to restore.
		for (String name : List.of("ShiftUp", "OldShift", "GearboxRun")) {
			click(item(tree().getItems(), name), false);
		}
		TreeItem shiftDown = item(tree().getItems(), "ShiftDown");
		Object tc5 = shiftDown.getData();
		tree().setSelection(shiftDown);
		send(tree(), SWT.Selection, shiftDown, 0);
		// Selecting the row shows the element's description in the page's text field.
		assertEquals("ShiftDown removed, replaced by GearboxRun",
				find(dialog.getCurrentPage().getControl(), Text.class).getText());
		dialog.finish();

		// shown again, as a change to publish
		assertTrue(server.getBrowserChildren(null, false, "p2").contains(tc5));
		assertEquals(List.of("tc1", "tc3", "vm1", "tc4", "tc5", "ltc1", "tc6", "tc7"), modified());
	}

	/**
	 * A page counts as complete exactly when it shows no error message.
	 */
	private void assertIncomplete(String error) {
		IWizardPage page = dialog.getCurrentPage();
		assertEquals(error, page.getErrorMessage());
		assertEquals(error == null, page.isPageComplete());
	}

	@Test
	public void pageStaysIncompleteWithItsMessage() throws Exception {
		// the bundled model plus an added package holding an added test case
		server = ExamServerStandIn.load(new SequenceInputStream(
				ExamServerStandIn.class.getClassLoader().getResourceAsStream("exam-model.txt"),
				new ByteArrayInputStream(("\nelement p4 PACKAGE d1 Brakes state=added\n"
						+ "element tc9 TEST_CASE p4 BrakeTest state=added\n").getBytes())));
		ExamServerRepo.INSTANCE.connect(server);
		open(new PublishCommand(), "d1", "p4");
		TreeItem brakes = tree().getItem(0);
		expandAll(brakes);
		assertIncomplete("Please enter a message.");
		message("Brakes added");
		assertIncomplete(null);
		// For Publish an unchecked parent with a checked child is refused; for Discard the reverse
		// case is refused.
		click(brakes, false);
		assertIncomplete("Can't select element 'BrakeTest' without selecting its parent 'Brakes'.");
		click(brakes.getItem(0), false);
		assertIncomplete("Please select at least one Element.");

		// discarding an added package discards its added children with it
		open(new DiscardCommand(), "d1", "p4");
		expandAll(tree().getItem(0));
		assertIncomplete(null);
		click(tree().getItem(0).getItem(0), false);
		assertIncomplete("Can't select element 'Brakes' without selecting its child 'BrakeTest'.");
	}

	@Test
	public void messageHistoryKeepsTheTenNewestWithoutDuplicates() throws Exception {
		open(new PublishCommand(), "d1", "p1");
		for (String n : "1 2 3 4 5 6 7 8 9 10 11 12 5".split(" ")) {
			message("Message " + n);
			dialog.getCurrentPage().getWizard().performFinish(); // what Finish does, the dialog staying open
		}
		// "Recent Messages..." lists the history; the one chosen becomes the message
		List<String> listed = new ArrayList<>();
		// The Recent Messages dialog is modal, so press blocks in its loop; this runnable runs
		// inside that loop, reads the list, selects row 1 and presses OK.
		Display.getCurrent().timerExec(300, () -> {
			Shell s = Display.getCurrent().getActiveShell();
			Table t = find(s, Table.class);
			Stream.of(t.getItems()).forEach(i -> listed.add(i.getText()));
			t.setSelection(1);
			send(t, SWT.Selection, t.getItem(1), 0);
			press(s, "OK");
		});
		press(dialog.getShell(), "Recent Messages...");
		// Of thirteen finishes, the repeated Message 5 moves to the front instead of being listed
		// twice, and of the twelve distinct messages the oldest two, 1 and 2, drop out to keep
		// ten.
		assertEquals(Stream.of("5 12 11 10 9 8 7 6 4 3".split(" ")).map(n -> "Message " + n).toList(), listed);
		// Row 1 of that list was Message 12.
		assertEquals("Message 12", find(dialog.getCurrentPage().getControl(), Text.class).getText());

		// a selection cleared again chooses no message
		Display.getCurrent().timerExec(300, () -> {
			Shell s = Display.getCurrent().getActiveShell();
			Table t = find(s, Table.class);
			t.setSelection(1);
			send(t, SWT.Selection, t.getItem(1), 0);
			// Clearing the selection after choosing a row leaves nothing chosen, so OK empties the
			// message field.
			t.deselectAll();
			send(t, SWT.Selection, null, 0);
			press(s, "OK");
		});
		press(dialog.getShell(), "Recent Messages...");
		assertEquals("", find(dialog.getCurrentPage().getControl(), Text.class).getText());
	}

	@Test
	public void onlyMyElementsChecksExactlyTheCurrentUsersElements() throws Exception {
		// With a null parent the domain d1 is looked up among the top-level browser elements.
		open(new PublishCommand(), null, "d1");
		expandAll(tree().getItem(0));
		press(dialog.getShell(), "Select elements last written by current user");
		// the last versions of d1, p1 and p2 are by jdoe, jdoe and mmuster
		assertEquals(List.of("d1", "p1", "tc3", "tc1", "tc4"), checked(tree().getItems()));
		// While this mode is on, select-all is disabled and clicks on the boxes change nothing.
		assertFalse(button(dialog.getShell(), "Select/Deselect all").isEnabled());
		click(item(tree().getItems(), "EngineMapping"), true); // the boxes are locked
		assertEquals(List.of("d1", "p1", "tc3", "tc1", "tc4"), checked(tree().getItems()));

		message("Mine");
		dialog.finish();
		// The five checked elements are published, so tc4 also leaves the modified list while
		// EngineMapping stays.
		assertEquals(List.of("vm1", "ltc1", "tc6", "tc7"), modified());
	}
}
