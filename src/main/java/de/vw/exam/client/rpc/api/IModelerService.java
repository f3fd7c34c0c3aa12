package de.vw.exam.client.rpc.api;

import java.rmi.RemoteException;
import java.util.List;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

/**
 * The server's model access.
 */
public interface IModelerService {

	/**
	 * @param ids element ids
	 * @return the elements found, in the order of the ids
	 */
	List<BrowserElementTO> findById(List<String> ids) throws RemoteException, ExamException;

	/**
	 * @param id an element id
	 * @return the element
	 */
	BrowserElementTO findById(String id) throws RemoteException, ExamException;

	/**
	 * @param elements model elements
	 * @return the ancestors of the elements, each once, roots first
	 */
	List<BrowserElementTO> getParents(List<ModelElementTO> elements) throws RemoteException, ExamException;

	/** @return all test suites */
	List<TestSuiteTO> getTestSuites() throws RemoteException, ExamException;
}
