package de.vw.exam.client.rpc.api;

import java.rmi.RemoteException;
import java.util.List;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;

/**
 * The server's version-control objects: baselines and configurations.
 */
public interface IModelCfgService {

	/**
	 * Creates a backup baseline from a CreateVCBackupBaselineTO, or a release configuration from a ConfigurationTO.
	 *
	 * @param createTO what to create
	 * @return the created BaselineTO or the stored ConfigurationTO (with id and uuid)
	 */
	ConfigObjectTO createConfigObject(Object createTO) throws RemoteException, ExamException;

	/**
	 * @param vcObjectIds ids of baselines
	 * @return the number of deleted objects
	 */
	int deleteVCObjects(List<String> vcObjectIds) throws RemoteException, ExamException;
}
