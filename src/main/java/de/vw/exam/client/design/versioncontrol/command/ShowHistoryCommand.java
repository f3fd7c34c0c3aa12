/*
 * Opens the history view for the first selected browser element. The command first asks the
 * VersioningFunctionChecker whether versioning may be used for "History View" and stops unless the
 * answer is YES. Otherwise, for a BrowserElementTO selection, it shows the non-restricted history
 * view, fetches that view part and hands the element to its showHistory.
 */
package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.common.core.vcactivation.VersioningAvailable;
import de.vw.exam.client.common.core.vcactivation.VersioningFunctionChecker;
import de.vw.exam.client.design.versioncontrol.views.HistoryView;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ShowHistoryCommand extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		/* Versioning function check */
		VersioningFunctionChecker checker = VersioningFunctionChecker.getInstance();
		VersioningAvailable res = checker.canUseVersioningFunction(true, "History View");
		// Any answer other than YES ends the command before the selection is read.
		if (res != VersioningAvailable.YES)
			return null;

		ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);
		Object element = ((IStructuredSelection) selection).getFirstElement();

		if (element != null) {
			if (element instanceof BrowserElementTO) {
				BrowserElementTO toBeShown = (BrowserElementTO) element;
				// The view is shown before it is fetched. showHistory is called only when the part
				// found is a HistoryView, so any other result displays nothing.
				RCPTools.showView("view.versioncontrol.historyView.nonRestricted");
				IViewPart found = RCPTools.getView("view.versioncontrol.historyView.nonRestricted", true);
				if (found instanceof HistoryView) {
					((HistoryView) found).showHistory(toBeShown);
				}
			}
		}
		return null;
	}

}
