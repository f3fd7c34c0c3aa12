/*
 * Adds a read-only publish comment box to the change-selection page, showing the server's publish
 * comment for whichever browser element was last selected in the tree. createPageContent first
 * builds the parent's tree, then the comment group, then installs the check rules below, and
 * finally runs the constraint check once. The selection listener stores the element in the shared
 * selection field and calls setPublishComment, which fetches the text through loadPublishComment.
 * A failed fetch or a missing connection is logged and shows an empty box.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.LegacyAdminCaseBrowserTO;
import de.vw.exam.shared.ws1.browser.LegacyTestCaseBrowserTO;
import de.vw.exam.shared.ws1.browser.TestCompositionBrowserTO;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class RestoreDeletedWizardPage extends SelectChangesWizardPage {

	/**
	 * Check rules given to the tree viewer: a selected child always requires its element, while a
	 * parent selection requires legacy test or admin cases when isChecked is true and test
	 * compositions when it is false; every other case returns false.
	 */
	static class CheckConstraintProvider implements ICheckConstraintProvider {
		@Override
		public boolean isRequiredWhenChildSelected(Object element) {
			return true;
		}

		@Override
		public boolean isRequiredWhenParentSelected(Object element, boolean isChecked) {
			if ( (isChecked && (element instanceof LegacyTestCaseBrowserTO || element instanceof LegacyAdminCaseBrowserTO))	|| (!isChecked && element instanceof TestCompositionBrowserTO))
				return true;
			else
				return false;
			
		}
	}

	private Text publishCommentText;
	protected Object selection;


	/**
	 * Create the wizard page.
	 */
	public RestoreDeletedWizardPage(String pageName, IStructuredSelection currentSelection) {
		super(pageName, currentSelection, true);
	}
	/**
	 * Create contents of the wizard page.
	 * @param grid
	 */
	protected void createPageContent(Composite grid) { 
		super.createPageContent(grid);
		createPublishCommentPart(grid);
		// Must follow super.createPageContent, because treeViewer is only created there.
		treeViewer.setCheckConstraintProvider(new CheckConstraintProvider());
		// Evaluates the constraints once so the page status and completeness match the initial
		// check state before the user changes anything.
		checkConstraint(null);
	}

	private void createPublishCommentPart(Composite grid) {
		Group lytGroup = new Group(grid, SWT.SHADOW_IN);
		lytGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		GridLayout layout = new GridLayout(2, true);
		lytGroup.setLayout(layout);
		
		Label label = new Label(lytGroup, SWT.NONE);
		label.setText("Publish comment: "); //$NON-NLS-1$
		
		publishCommentText = new Text(lytGroup, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		layoutData.horizontalSpan = 2;
		layoutData.minimumHeight = 70;
		layoutData.heightHint = 70;
		publishCommentText.setLayoutData(layoutData);
		// The box only displays comments and is never edited here.
		publishCommentText.setEditable(false);
		
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent e) {
			    final Object sel = ((IStructuredSelection)e.getSelection()).getFirstElement();
			    // Other selections, including an empty one where getFirstElement gives null, leave
			    // the previous comment and selection in place.
			    if(sel instanceof BrowserElementTO){
			    	selection = sel;
			    	setPublishComment();
			    }
			}
		});
	}
	
	/**
	 * Clears the box when selection is still null or not a browser element, otherwise shows the
	 * loaded comment.
	 */
	protected void setPublishComment(){
		String publishComment = "";
		if(selection instanceof BrowserElementTO){
			publishComment = loadPublishComment((BrowserElementTO) selection);
		}
		publishCommentText.setText(publishComment);
	}
	
	private String loadPublishComment(BrowserElementTO to) {
		ExamServer server = ExamServerRepo.INSTANCE.get();
		if (server != null && server.isConnected()) {
			try {
				String elemId = to.getId();
				String elemVersion = to.getIdVersion();
				// A comment is identified by the element's id together with its version, so each
				// version can carry its own comment.
				return server.versioning().getPublishComment(elemId, elemVersion);
			} catch (ExamException | RemoteException e) {
				// Errors are only logged; the user sees an empty box instead of a dialog.
				Log.logger(this).error("Could not load Publish Comments. " + e);
				return "";
			}
		} else{
			Log.logger(this).error("No server connection available");
			return "";
		}
	}
	
}
