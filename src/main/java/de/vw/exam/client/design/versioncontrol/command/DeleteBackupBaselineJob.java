/*
 * Deletes the given baseline ids on the server as a background job and afterwards refreshes the
 * history view if it is open. executeOperation sends the whole id list to the model configuration
 * service in one call. handleResult then queues the view refresh on the UI thread.
 */
package de.vw.exam.client.design.versioncontrol.command;

import de.vw.exam.client.common.core.job.ServerProgressJobWithoutResult;
import de.vw.exam.client.design.versioncontrol.views.HistoryView;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

/** 
 * Job used for deleting BackupBaselines on the server.
 */
public class DeleteBackupBaselineJob extends ServerProgressJobWithoutResult {
    
    public static final String NAME = "Delete BackupBaseline";
    
    /**
     * The list is stored as given, not copied, so changes the caller makes before the job runs are
     * included.
     */
    private final List<String> baselinesToBeDeleted;

    /**
     * Create a job for deleting BackupBaselines.
     * @param toBeDeleted list of baseline ids to be deleted
     */
    public DeleteBackupBaselineJob(List<String> toBeDeleted) {
        super(NAME);
        baselinesToBeDeleted = toBeDeleted;
    }
    
    /**{@inheritDoc} */
    @Override
    protected boolean hasResult() {
        return true;
    }
    
    /**{@inheritDoc} */
    @Override
    protected IStatus handleResult(Object result) {
        // The refresh is only queued, so the OK status is returned without waiting for it.
        refreshHistoryView();
        return Status.OK_STATUS;
    }

    /**
     * Refresh the HistoryView if currently open.
     */
    static private void refreshHistoryView() {
        // handle view refresh in UI thread
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
            public void run() {
                // If the unrestricted history view is not found, or is not a HistoryView, nothing
                // is refreshed.
                IViewPart found = RCPTools.getView("view.versioncontrol.historyView.nonRestricted", true);
                if (found instanceof HistoryView) {
                    ((HistoryView) found).refresh();
                }
            }
        });
    }

    @Override
    protected int executeOperation() throws RemoteException, ExamException {
        ExamServer server = ExamServerRepo.INSTANCE.get();
        // The connection is checked again because it may have dropped between scheduling and
        // running.
        if (server != null && server.isConnected()) {
            // The integer returned by the server is passed on unchanged as the operation's result.
            return server.modelcfg().deleteVCObjects(baselinesToBeDeleted);
        } else {
            // A missing connection ends the operation with this exception instead of a result, and
            // the job name is included in the message.
            throw new RemoteException("A server connection is required to " + NAME);
        }
    }
}
