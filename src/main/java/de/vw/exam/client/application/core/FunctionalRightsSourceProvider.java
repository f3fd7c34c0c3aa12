package de.vw.exam.client.application.core;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.functionalrights.IFunctionalRightsService;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.eclipse.ui.AbstractSourceProvider;

/**
 * Source provider of the functional rights of the current user, as the server grants them.
 */
public class FunctionalRightsSourceProvider extends AbstractSourceProvider implements IFunctionalRightsService {

	/**
	 * Without a connected server the user holds no rights, so every check answers false rather
	 * than throwing.
	 */
	private static Set<FunctionalRight> currentRights() {
		ExamServer server = ExamServerRepo.INSTANCE.get();
		if (server == null || !server.isConnected()) {
			return Collections.emptySet();
		}
		return server.getCurrentUser().getFunctionalRights();
	}

	@Override
	public boolean hasFunctionalRight(FunctionalRight right) {
		return currentRights().contains(right);
	}

	@Override
	public Map<String, Object> getCurrentState() {
		// The single source name maps to the current set of rights, which is the empty set when
		// disconnected.
		return Collections.singletonMap(SOURCE_NAME, currentRights());
	}

	@Override
	public String[] getProvidedSourceNames() {
		return new String[] { SOURCE_NAME };
	}

	@Override
	public void dispose() {
		// holds no resources: the rights are read from the server on each request
	}
}
