package de.vw.exam.client.application.core;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The EXAM perspective: model browser on the left above the test campaign, History and Properties views side by
 * side below the editors;
 * File > New offers the BackupBaseline wizard.
 */
public class ExamPerspective implements IPerspectiveFactory {

	/** The perspective id. */
	public static final String ID = "de.vw.exam.client.application.core.perspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		// The browser gets the left 30% of the window; the campaign view then takes the lower 35%
		// of the browser's column.
		layout.addView(ModelBrowserView.ID, IPageLayout.LEFT, 0.3f, editorArea);
		layout.addView(TestCampaignView.ID, IPageLayout.BOTTOM, 0.65f, ModelBrowserView.ID);
		String historyView = "view.versioncontrol.historyView.nonRestricted";
		// History must be in the layout before Properties, which is placed to its right and takes
		// 45% of its space.
		layout.addView(historyView, IPageLayout.BOTTOM, 0.5f, editorArea);
		layout.addView(IPageLayout.ID_PROP_SHEET, IPageLayout.RIGHT, 0.55f, historyView);
		layout.addNewWizardShortcut("newWizard.versionctrl.createBackupBaseline");
	}
}
