package de.vw.exam.client.rpc.api;

import de.vw.exam.shared.ws1.browser.UserBrowserTO;

/**
 * A connection to the EXAM server: its state, the logged-in user and its services.
 */
public interface ExamServer {

	/** @return whether the connection to the server is open */
	boolean isConnected();

	/** @return whether the server has its versioning functions activated */
	boolean isVersioningActivated();

	/** @return the logged-in user */
	UserBrowserTO getCurrentUser();

	/** @return the versioning service */
	IVersioningService versioning();

	/** @return the modeler service */
	IModelerService modeler();

	/** @return the model configuration service */
	IModelCfgService modelcfg();

	/** @return the properties service */
	IPropertiesService properties();
}
