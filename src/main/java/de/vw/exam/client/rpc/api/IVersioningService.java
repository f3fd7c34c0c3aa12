package de.vw.exam.client.rpc.api;

import java.rmi.RemoteException;
import java.util.List;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;

/**
 * The server's versioning functions.
 * <p>
 * Calls taking {@code (nonLeafIds, leafIds)} follow one convention: a non-leaf id names a single element (itself
 * only), a leaf id names an element with its whole subtree.
 */
public interface IVersioningService {

	/**
	 * @param elementId the element
	 * @return its versions; the first one is the loaded version
	 */
	List<HVElementVersionTO> getVersions(String elementId) throws RemoteException, ExamException;

	/**
	 * @param filter the kinds to return
	 * @param showDeletedPublished whether deleted elements that were published are returned
	 * @param parentId the parent, null for the roots (the model domains)
	 * @return the children of the parent
	 */
	List<BrowserElementTO> getBrowserChildren(List<ElementKind> filter, boolean showDeletedPublished, String parentId)
			throws RemoteException, ExamException;

	/**
	 * @param domainIds the domains, null for all
	 * @return every added, modified or deleted element of those domains
	 */
	List<BrowserElementTO> getModifiedElements(List<String> domainIds) throws RemoteException, ExamException;

	/**
	 * @param userOnlyElements whether only elements last written by the current user count
	 * @param singleElements the non-leaf ids (single elements)
	 * @param subtreeElements the leaf ids (subtrees)
	 * @return the changed elements that the given ones reference and that are not among them
	 */
	List<BrowserElementTO> getReferencedElements(boolean userOnlyElements, List<String> singleElements,
			List<String> subtreeElements) throws RemoteException, ExamException;

	/**
	 * Publishes the changes of the given elements as new versions.
	 *
	 * @param comment the publish comment
	 * @param overwrite whether changes of other users are published too
	 * @param userElements whether only elements last written by the current user are published
	 * @param nonLeafIds single elements
	 * @param leafIds subtrees
	 * @return the number of published elements
	 */
	int publish(String comment, boolean overwrite, boolean userElements, List<String> nonLeafIds,
			List<String> leafIds) throws RemoteException, ExamException;

	/**
	 * Resets the given elements to their last published state.
	 *
	 * @param nonLeafIds single elements
	 * @param leafIds subtrees
	 * @return the number of discarded elements
	 */
	int discardChanges(List<String> nonLeafIds, List<String> leafIds) throws RemoteException, ExamException;

	/**
	 * Restores the given deleted elements.
	 *
	 * @param nonLeafIds single elements
	 * @param leafIds subtrees
	 * @return the number of restored elements
	 */
	int restoreDeletedElements(List<String> nonLeafIds, List<String> leafIds) throws RemoteException, ExamException;

	/**
	 * @param elementId the element
	 * @param elementVersion its version id
	 * @return the comment that version was published with
	 */
	String getPublishComment(String elementId, String elementVersion) throws RemoteException, ExamException;

	/**
	 * Makes a version the element's current state.
	 *
	 * @param elementId the element
	 * @param versionId the version
	 * @return the number of restored elements
	 */
	int restoreVersion(String elementId, String versionId) throws RemoteException, ExamException;

	/**
	 * Restores an element and everything below it to the state of a baseline.
	 *
	 * @param elementId the element
	 * @param baselineId the baseline
	 * @param deleteNonBaselined whether children missing from the baseline are deleted
	 * @return the number of restored elements
	 */
	int restoreWithChildren(String elementId, String baselineId, boolean deleteNonBaselined)
			throws RemoteException, ExamException;
}
