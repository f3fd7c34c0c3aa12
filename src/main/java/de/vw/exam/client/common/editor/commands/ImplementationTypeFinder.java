package de.vw.exam.client.common.editor.commands;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;

/**
 * Finds the implementation type of an element, loading the element from the server when asked to
 * or when the given one does not tell its kind.
 */
public class ImplementationTypeFinder {

	private BrowserElementTO loadedElement;

	/**
	 * @param element the element
	 * @param reload whether the element is loaded from the server even if it tells its kind
	 * @return the implementation type, null if the element has none or could not be loaded
	 */
	public CompositeImplementationType getType(ModelElementTO element, boolean reload) {
		// Cleared first so that getLoadedElement never hands back an element from an earlier call,
		// also when this call loads nothing.
		loadedElement = null;
		BrowserElementTO typed = element instanceof BrowserElementTO ? (BrowserElementTO) element : null;
		// A plain ModelElementTO carries no kind, so it is always loaded; reload forces a fresh
		// server copy even for a BrowserElementTO.
		if (reload || typed == null) {
			loadedElement = load(element.getId());
			typed = loadedElement;
		}
		return typed == null ? null : CompositeImplementationType.forKind(typed.getType());
	}

	/** @return the element loaded by the last {@link #getType}, null if none was loaded */
	public ModelElementTO getLoadedElement() {
		return loadedElement;
	}

	private static BrowserElementTO load(String id) {
		try {
			return ExamServerRepo.INSTANCE.srv().modeler().findById(id);
		} catch (RemoteException | ExamException e) {
			Log.logger(ImplementationTypeFinder.class).error("Unable to load element " + id, e);
			return null;
		}
	}
}
