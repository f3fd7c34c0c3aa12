package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.core.job.ServerProgressJobWithoutResult;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A job to discard changes
 */
public class DiscardJob extends ServerProgressJobWithoutResult {

	/** Name of this job */
	public static final String NAME = "Discard Changes"; //$NON-NLS-1$

	private final List<String> leafIds;
	private final List<String> nonLeafIds;

	/**
	 * Creates a new job to discard changes
	 * @param leafIds List of IDs of changed leaf elements to be discarded
	 * @param nonLeafIds List of IDs of non-leaf elements whose children (or they self) should be discarded
	 */
	public DiscardJob(final List<String> leafIds, final List<String> nonLeafIds) {
		super(NAME);
		this.leafIds = leafIds;
		this.nonLeafIds = nonLeafIds;
	}

	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		final ExamServer server = ExamServerRepo.INSTANCE.get();
		if (server != null && server.isConnected()) {
			// The argument order here is non-leaf IDs first, the reverse of the constructor.
			return server.versioning().discardChanges(nonLeafIds, leafIds);
		}
		// Also reached when no server is registered at all.
		throw new RemoteException("A server connection is required to " + NAME);
	}

}
