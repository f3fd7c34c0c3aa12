package de.vw.exam.client.utilities.util.functionalrights;

import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.ui.ISourceProvider;

/**
 * The source provider holding the functional rights of the logged-in user.
 */
public interface IFunctionalRightsService extends ISourceProvider {

	/** The source name the service is registered under. */
	String SOURCE_NAME = "de.vw.exam.client.application.core.functionalRights";

	/**
	 * @param right a right
	 * @return whether the user holds it
	 */
	boolean hasFunctionalRight(FunctionalRight right);
}
