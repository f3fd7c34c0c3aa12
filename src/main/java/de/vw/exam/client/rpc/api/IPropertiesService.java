package de.vw.exam.client.rpc.api;

import java.rmi.RemoteException;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.exception.NonExistentElementException;
import de.vw.exam.client.rpc.api.exception.NonExistentObjectException;
import de.vw.exam.shared.ws1.properties.OPGeneralTO;

/**
 * The server's general properties of objects.
 */
public interface IPropertiesService {

	/**
	 * Fails with {@link NonExistentElementException} or {@link NonExistentObjectException} if there is no such object.
	 *
	 * @param objectId the object
	 * @return its general properties
	 */
	OPGeneralTO loadObjectGeneral(String objectId) throws RemoteException, ExamException;

	/**
	 * Stores the description of {@link OPGeneralTO#getId()}.
	 *
	 * @param properties the changed properties
	 * @return the stored properties
	 */
	OPGeneralTO saveObjectGeneral(OPGeneralTO properties) throws RemoteException, ExamException;
}
