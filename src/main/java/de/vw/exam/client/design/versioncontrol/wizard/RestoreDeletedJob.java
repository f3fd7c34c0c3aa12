/*
 * Runs the restore of deleted elements on the server as a progress job, using the leaf and
 * non-leaf id lists given at construction. executeOperation passes them to the versioning service.
 * It throws a RemoteException when no server is present or connected.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.core.job.ServerProgressJobWithoutResult;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;

import java.rmi.RemoteException;
import java.util.List;

public class RestoreDeletedJob extends ServerProgressJobWithoutResult {
	
	public static final String NAME = "Restore Deleted";

	private final List<String> leafIds; 
	private final List<String> nonLeafIds;

	public RestoreDeletedJob(List<String> leafIds, List<String> nonLeafIds) {
		super(NAME);
		this.leafIds = leafIds;
		this.nonLeafIds = nonLeafIds;
	}
	
    protected int executeOperation() throws RemoteException, ExamException {
        ExamServer server = ExamServerRepo.INSTANCE.get();
        if (server != null && server.isConnected()) {
            // The service takes non-leaf ids first, the reverse of the constructor order. The
            // server's int result is returned unchanged.
            return server.versioning().restoreDeletedElements(nonLeafIds, leafIds);
        } else {
            throw new RemoteException("A server connection is required to " + NAME);
        }
    }

}
