/*
 * Checks the workbench as the application starts it: the model browser lists the server's two
 * domains, and the History view shows the licence message instead of a history. page is also the
 * other test classes' way into the active workbench page. labelTexts collects every CLabel text
 * below a control so the message can be found wherever it is placed.
 */
package de.vw.exam.client.design.versioncontrol.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.application.core.ModelBrowserView;
import de.vw.exam.client.design.versioncontrol.views.HistoryView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * The started program: the browser shows the server's model and the History view the licence message.
 */
public class StartTest {

	/** @return the active page of the workbench started by the application */
	static IWorkbenchPage page() {
		// Uses the first workbench window and its active page.
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
	}

	/** @return every CLabel text below the given control */
	static List<String> labelTexts(Control control) {
		List<String> texts = new ArrayList<>();
		// Collects depth-first, so a CLabel's text precedes those of any controls below it.
		if (control instanceof CLabel) {
			texts.add(((CLabel) control).getText());
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				texts.addAll(labelTexts(child));
			}
		}
		return texts;
	}

	@Test
	public void browserShowsModelAndHistoryViewShowsLicenceMessage() throws Exception {
		ModelBrowserView browser = (ModelBrowserView) page().showView(ModelBrowserView.ID);
		List<String> domains = new ArrayList<>();
		for (TreeItem item : browser.getViewer().getTree().getItems()) {
			domains.add(item.getText());
		}
		// The list of names is passed as the message, so a failure shows what the browser listed.
		assertEquals(2, domains.size(), domains.toString());
		// startsWith lets the label carry text after the domain name.
		assertTrue(domains.get(0).startsWith("Infotainment"), domains.toString());
		assertTrue(domains.get(1).startsWith("Powertrain"), domains.toString());

		HistoryView history = (HistoryView) page().showView("view.versioncontrol.historyView.nonRestricted");
		// Searches the whole window shell, so the message is found wherever the view put its
		// label.
		List<String> labels = labelTexts(history.getSite().getShell());
		assertTrue(labels.contains("History View requires license \"Version Control\""), labels.toString());
	}
}
