/*
 * Runs one publish request against the current server as a progress job. The constructor captures
 * the comment, the overwrite flag, the user-only flag and both id lists, and executeOperation
 * forwards them to the versioning service and returns its integer result.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.core.job.ServerProgressJobWithoutResult;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;

import java.rmi.RemoteException;
import java.util.List;

public class PublishJob extends ServerProgressJobWithoutResult {

	private final String comment;
	private final boolean overwrite;
	private final boolean elementsWrittenByMe;
	private final List<String> leafIds;
	private final List<String> nonLeafIds;

	public PublishJob(String comment, boolean overwrite, boolean userElements, List<String> leafIds,
			List<String> nonLeafIds) {
		super(NAME);
		this.comment = comment;
		this.overwrite = overwrite;
		this.leafIds = leafIds;
		this.nonLeafIds = nonLeafIds;
		elementsWrittenByMe = userElements;
	}
	
	public static final String NAME = "Publish";
	
	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		ExamServer server = ExamServerRepo.INSTANCE.get();
		if (server == null || !server.isConnected()) {
			throw new RemoteException("A server connection is required to " + NAME);
		}
		// The server call takes the non-leaf ids before the leaf ids, the reverse of this
		// constructor's parameter order.
		return server.versioning().publish(comment, overwrite, elementsWrittenByMe, nonLeafIds, leafIds);
	}
}
