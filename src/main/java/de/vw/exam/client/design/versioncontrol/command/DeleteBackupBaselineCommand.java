/*
 * Asks for confirmation, then schedules a DeleteBackupBaselineJob for the baseline attached to the
 * first selected history entry. The handler makes no server call itself beyond the connection
 * check. A first element that is not an HVElementVersionTO, a missing or disconnected server, or a
 * "No" answer all end with null and nothing scheduled.
 */
package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Deletes the BackupBaseline of the selected history element.<br>
 * 
 */

public class DeleteBackupBaselineCommand extends AbstractHandler {
    
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        
        ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);
        // Only the first element is used, so a multi-selection deletes a single baseline.
        Object element = ((IStructuredSelection) selection).getFirstElement();
        if (element instanceof HVElementVersionTO) {
            HVElementVersionTO ev = (HVElementVersionTO) element;
            
            // check connection
            ExamServer server = ExamServerRepo.INSTANCE.get();
            // The connection is checked before the dialog so the user is not asked to confirm a
            // deletion that cannot run.
            if (server == null || (!server.isConnected())) {
                return null;
            }
            
            // The job takes a list of ids, so the single id is wrapped in one.
            ArrayList<String> toBeDeleted = new ArrayList<String>();
            //add selected baseline ids to be deleted
            toBeDeleted.add(ev.getBaseline().getId());
            
            String msg = "Are you sure you want to delete the BackupBaseline {0}?";
            // The name is quoted before formatting; for a baseline named Nightly the question ends
            // with "the BackupBaseline 'Nightly'?".
            String name = "'"+ev.getBaseline().getName()+"'"; 
            msg = MessageFormat.format(msg, name);
            boolean ret = MessageDialog.openQuestion(null, "Confirm delete", msg);
            
            if(!ret){
                 return null;
            }
            
            //schedule the deletion of BackupBaseline job
            DeleteBackupBaselineJob job = new DeleteBackupBaselineJob(toBeDeleted);
            // Scheduling returns at once; the server call and the view refresh happen later in the
            // job.
            job.schedule();
            
        }
        
        return null;
    }
   
}
