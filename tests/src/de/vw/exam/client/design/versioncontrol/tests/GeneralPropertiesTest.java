/*
 * Checks the General section of the Properties view and the VCObjectPropertyFilter that decides
 * when that section appears. Before each test, ExamServerRepo is connected to a freshly loaded
 * ExamServerStandIn. Edits made through the section therefore land in that server and can be read
 * back with loadObjectGeneral. The first test drives the real views: it selects a domain in the
 * model browser, pumps the display until the Properties view follows, then reads and edits Text
 * controls by position. The second test calls select directly on transfer objects, browser
 * elements and a plain string, then repeats it under a user lacking the right.
 */
package de.vw.exam.client.design.versioncontrol.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.application.core.ModelBrowserView;
import de.vw.exam.client.design.versioncontrol.properties.VCObjectPropertyFilter;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.base.impl.BaselineTOImpl;
import de.vw.exam.shared.ws1.base.impl.BranchTOImpl;
import de.vw.exam.shared.ws1.base.impl.ConfigurationTOImpl;
import de.vw.exam.shared.ws1.base.impl.ModelDomainTOImpl;
import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.base.impl.TestSuiteTOImpl;
import de.vw.exam.stub.server.ExamServerStandIn;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.ISection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The General section of the Properties view and its filter.
 */
public class GeneralPropertiesTest {

	/**
	 * Reassigned before each test, so the expectations and the saved edits of one test never carry
	 * over to the next.
	 */
	private ExamServerStandIn server;

	@BeforeEach
	void connect() {
		server = ExamServerStandIn.load();
		// The repo is shared global state, so without this the views would still talk to the
		// server left by the previous test.
		ExamServerRepo.INSTANCE.connect(server);
	}

	@AfterEach
	void reconnect() {
		// Connects a new, unedited server rather than the one this test changed, so later tests,
		// also in other classes, see the loaded data.
		ExamServerRepo.INSTANCE.connect(ExamServerStandIn.load());
	}

	@Test
	public void sectionShowsAndSavesDescriptionOfSelectedDomain() throws Exception {
		PropertySheet sheet = (PropertySheet) StartTest.page().showView(IPageLayout.ID_PROP_SHEET);
		ModelBrowserView browser = (ModelBrowserView) StartTest.page().showView(ModelBrowserView.ID);
		// Clearing first makes selecting d1 next a real change even when d1 was already selected
		// by an earlier test.
		browser.getViewer().setSelection(StructuredSelection.EMPTY);
		browser.getViewer().setSelection(new StructuredSelection(server.findById("d1")), true);
		// readAndDispatch returns false once no event is waiting, so the loop drains the queue and
		// the page updated from the selection is in place before it is read.
		while (Display.getCurrent().readAndDispatch()) {
			// the Properties view follows the selection
		}
		TabbedPropertySheetPage page = (TabbedPropertySheetPage) sheet.getCurrentPage();
		assertEquals("General", page.getSelectedTab().getLabel());
		// UiDriver.find returns the Texts in creation order, so indices 0, 1 and 4 depend on the
		// section's layout; a field added before the description shifts them.
		List<Text> texts = UiDriver.find(page.getControl(), Text.class);
		assertEquals("Powertrain", texts.get(0).getText());
		assertEquals("jdoe@VW", texts.get(1).getText());
		Text description = texts.get(4);
		assertEquals("Test model of the powertrain", description.getText());
		assertTrue(description.getEditable());

		description.setText("Powertrain models, reviewed");
		// Firing FocusOut by hand is what makes the section write the text to the server; setText
		// alone changes only the widget.
		description.notifyListeners(SWT.FocusOut, null);
		assertEquals("Powertrain models, reviewed", server.loadObjectGeneral("d1").getDescription());

		// a baseline of the read-only release branch shows read-only
		BaselineTOImpl release = new BaselineTOImpl();
		// Only the id is set on this new object; the description asserted below comes from the
		// server's data for rb1, not from the object.
		release.setId("rb1");
		// Setting the input on the section directly bypasses the browser; refresh then reloads the
		// same widgets, so the description reference from above still applies.
		ISection section = page.getCurrentTab().getSectionAtIndex(0);
		section.setInput(browser, new StructuredSelection(release));
		section.refresh();
		assertEquals("Powertrain release 1.0", description.getText());
		assertFalse(description.getEditable());
	}

	@Test
	public void filterPassesVisibleVersionedObjectsWithTheRight() {
		VCObjectPropertyFilter filter = new VCObjectPropertyFilter();
		for (ObjectTOImpl object : List.of(new ModelDomainTOImpl(), new BaselineTOImpl(), new BranchTOImpl(),
				new ConfigurationTOImpl(), new TestSuiteTOImpl())) {
			// The class name as message tells which of the five types failed.
			assertTrue(filter.select(object), object.getClass().getName());
			// Hiding the same object shows that visibility alone flips the result.
			object.setVisible(false);
			assertFalse(filter.select(object), object.getClass().getName());
		}
		// adapted: a browser's domain stands for its ModelDomainTO, a package for none
		assertTrue(filter.select(server.findById("d2")));
		assertFalse(filter.select(server.findById("p1")));
		// A bare id string is not an element at all and is refused like the package.
		assertFalse(filter.select("d2"));

		// a user without PROPERTIES_GENERAL sees no General section
		ExamServerRepo.INSTANCE.connect(ExamServerStandIn.load(new ByteArrayInputStream(
				"user jdoe VW main OPEN_IMPLEMENTATION\nbranch main jdoe@VW 2023-01-01T00:00\n"
						.getBytes(StandardCharsets.UTF_8))));
		// The repo now points at a server whose only user lacks PROPERTIES_GENERAL, so even
		// objects accepted above are refused; the server field still holds the earlier server,
		// which is why findById keeps working.
		assertFalse(filter.select(new ModelDomainTOImpl()));
		assertFalse(filter.select(server.findById("d2")));
	}
}
