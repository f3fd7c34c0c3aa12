/*
 * Drives two version-control wizards through the running workbench and checks what they create on
 * a server that is loaded and connected to the shared repository before each test. The backup
 * tests open the wizard from the new-wizard registry with one selected element, then either fill
 * in its first page and call finish directly, or read the page's error messages. The release test
 * selects the first row of the test campaign view and runs the command that opens its dialog. Each
 * dialog is opened without blocking so the test can drive it, and is closed after the test.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.application.core.TestCampaignView;
import de.vw.exam.client.design.versioncontrol.tests.UiDriver;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.testcampaign.TPCalledSuiteTO;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;
import de.vw.exam.stub.server.ExamServerStandIn;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The new wizards BackupBaseline (tested behind its licence check) and ReleaseConfiguration.
 */
public class NewWizardsTest {

	/**
	 * Dialogs use the first workbench window's shell as their parent.
	 */
	private final Shell shell = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
	private ExamServerStandIn server;
	private WizardDialog dialog;

	@BeforeEach
	void connect() {
		// Each test loads a fresh server, so baselines or configurations created by one test do
		// not show up in the next.
		server = ExamServerStandIn.load();
		ExamServerRepo.INSTANCE.connect(server);
	}

	@AfterEach
	void closeDialog() {
		// The dialog stays null in tests that never open the backup wizard, such as the release
		// test.
		if (dialog != null) {
			dialog.close();
		}
	}

	private NewBackupBaselineWizardPage openBackupWizard(Object selected) throws Exception {
		IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("newWizard.versionctrl.createBackupBaseline").createWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(selected));
		dialog = new WizardDialog(shell, wizard);
		// A blocking open would run the dialog's event loop until it closed, and the test would
		// never reach its next line.
		dialog.setBlockOnOpen(false);
		dialog.open();
		// The cast only holds if the backup page is the wizard's first page.
		return (NewBackupBaselineWizardPage) wizard.getPages()[0];
	}

	@Test
	public void createsBackupBaselineBehindTheLicenceCheck() throws Exception {
		NewBackupBaselineWizardPage page = openBackupWizard(server.findById("p1"));
		NewBackupBaselineWizard wizard = (NewBackupBaselineWizard) page.getWizard();
		UiDriver.find(page.getControl(), Text.class).get(0).setText("Nightly");
		assertTrue(page.isPageComplete(), page.getErrorMessage());

		List<String> message = new ArrayList<>();
		// This handler is set up before performFinish, which should raise the licence message. It
		// collects every label text of that shell and closes it, so that finish can return false.
		UiDriver.onShell("Version Control", s -> {
			UiDriver.find(s, Label.class).forEach(l -> message.add(l.getText()));
			s.close();
		});
		assertFalse(wizard.performFinish());
		assertTrue(message.contains("New BackupBaseline requires license \"Version Control\""), message.toString());

		ConfigObjectTO created = wizard.createNewAdminObject(); // what performFinish does behind the check
		List<String> held = new ArrayList<>(); // the versions the History shows in it
		// p2 and tc3 are checked as well, and the expected list says neither holds a version in
		// the new baseline.
		for (String id : List.of("p1", "tc1", "tc2", "tc3", "p2")) {
			for (HVElementVersionTO row : server.getVersions(id)) {
				// Rows without a baseline are skipped before comparing ids.
				if (row.getBaseline() != null && created.getId().equals(row.getBaseline().getId())) {
					held.add(id + ":" + row.getId().getVersionId());
				}
			}
		}
		assertEquals(List.of("p1:2", "tc1:3", "tc2:1"), held);
	}

	@Test
	public void calledSuiteGetsTheCreatedReleaseConfiguration() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
		TestCampaignView view = (TestCampaignView) page.showView(TestCampaignView.ID);
		TableViewer viewer = (TableViewer) view.getSite().getSelectionProvider();
		TPCalledSuiteTO called = (TPCalledSuiteTO) viewer.getElementAt(0);
		viewer.setSelection(new StructuredSelection(called));
		// The view is activated so that the command handler sees the called suite as the current
		// selection.
		page.activate(view);
		// This is registered before executeCommand, which opens the dialog. It fills in the name
		// and presses Finish, stripping any mnemonic '&' from the button labels before matching.
		UiDriver.onShell("New ReleaseConfiguration", s -> {
			UiDriver.find(s, Text.class).get(0).setText("Nightly-2024");
			UiDriver.find(s, Button.class).stream().filter(b -> "Finish".equals(b.getText().replace("&", "")))
					.findFirst().get().notifyListeners(SWT.Selection, null);
		});
		page.getWorkbenchWindow().getService(IHandlerService.class)
				.executeCommand("command.versioncontrol.createReleaseConfig", null);

		// Column 1 of the first row shows the name of the configuration the suite now uses.
		assertEquals("Nightly-2024", viewer.getTable().getItem(0).getText(1));
		ConfigurationTO config = called.getConfig();
		assertEquals("Nightly-2024", server.loadObjectGeneral(config.getId()).getFullname().getDisplayText());
	}

	@Test
	public void backupPageNeedsValidNameAndPackage() throws Exception {
		NewBackupBaselineWizardPage page = openBackupWizard(server.findById("tc1"));
		Text name = UiDriver.find(page.getControl(), Text.class).get(0);
		// The page reports one error at a time: an empty name, then bad characters such as the
		// space in "night run". "Nightly-1.0_a" passes, so hyphens, dots and underscores are
		// allowed. Even then the page stays incomplete, because tc1 is not a Package or
		// ModelDomain.
		assertEquals("Please enter a name.", page.getErrorMessage());
		name.setText("night run");
		assertEquals("The name contains invalid characters.", page.getErrorMessage());
		name.setText("Nightly-1.0_a");
		assertEquals("Please select a Package or ModelDomain.", page.getErrorMessage());
		assertFalse(page.isPageComplete());
	}
}
