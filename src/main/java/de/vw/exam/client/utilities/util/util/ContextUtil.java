package de.vw.exam.client.utilities.util.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.commands.contexts.Context;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

/**
 * Helpers for workbench contexts.
 */
public final class ContextUtil {

	private ContextUtil() {
	}

	/**
	 * Activates a context together with all its parent contexts, the outermost first.
	 *
	 * @param service the context service of the part or window
	 * @param contextId the innermost context
	 * @return the activations, in activation order
	 */
	public static List<IContextActivation> activateBranch(IContextService service, String contextId) {
		// push puts each parent in front, so iterating yields the outermost context first.
		// Example: a, with parent b, with parent c, gives c, b, a.
		Deque<String> branch = new ArrayDeque<>();
		// The contains check stops at a cycle of parents; a null parent ends the walk.
		for (String id = contextId; id != null && !branch.contains(id); id = parentOf(service, id)) {
			branch.push(id);
		}
		List<IContextActivation> activations = new ArrayList<>();
		for (String id : branch) {
			activations.add(service.activateContext(id));
		}
		return activations;
	}

	private static String parentOf(IContextService service, String contextId) {
		Context context = service.getContext(contextId);
		try {
			// An undefined context counts as a root. A root's null parent id ends the walk.
			return context.isDefined() ? context.getParentId() : null;
		} catch (NotDefinedException e) {
			return null;
		}
	}
}
