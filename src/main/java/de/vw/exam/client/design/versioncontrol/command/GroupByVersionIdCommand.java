package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.design.versioncontrol.views.HistoryView;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.RegistryToggleState;

/**
 * Toggles the state of the group by version id command and applies it to the HistoryView.
 * The state of the command is reflected in the UI by its checked state in the context
 * menu or the toolbar.
 * 
 *
 */
public class GroupByVersionIdCommand extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IViewPart view = RCPTools.getView("view.versioncontrol.historyView.nonRestricted", true);
        // The cast assumes the HistoryView is found; any other result fails here or in the call
        // below.
        HistoryView hView = (HistoryView) view;
        Command command = event.getCommand();
        // Toggles first, then reads the new state, so the view gets the state the user just chose.
        HandlerUtil.toggleCommandState(command);
        Boolean groupby = (Boolean) command.getState(RegistryToggleState.STATE_ID).getValue();
        hView.setGroupedByVersionId(groupby);
        // The new toggle state is returned to the caller.
        return groupby;
    }
}
