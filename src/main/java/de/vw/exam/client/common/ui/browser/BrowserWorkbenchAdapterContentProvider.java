package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.constants.Empty;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * The model tree of the connected server, restricted to some element kinds. The input is either a
 * list of elements, shown as they are, or anything else (usually the server), which shows the model
 * domains.
 */
public class BrowserWorkbenchAdapterContentProvider implements ITreeContentProvider {

	private final List<ElementKind> filter;
	private final boolean showDeletedPublished;

	/**
	 * @param filter the element kinds shown
	 * @param showDeletedPublished whether deleted elements that were published are shown
	 */
	public BrowserWorkbenchAdapterContentProvider(List<ElementKind> filter, boolean showDeletedPublished) {
		this.filter = filter;
		this.showDeletedPublished = showDeletedPublished;
	}

	@Override
	public Object[] getElements(Object input) {
		// A List input is shown flat, exactly as given; any other input shows the children of the
		// null parent, i.e. the top level from the server.
		return input instanceof List ? ((List<?>) input).toArray() : children(null);
	}

	@Override
	public Object[] getChildren(Object parent) {
		// Only browser elements are expanded; other objects have no children.
		return parent instanceof BrowserElementTO ? children(((BrowserElementTO) parent).getId()) : Empty.NO_OBJECT;
	}

	/** @return null: the tree is only walked downwards */
	@Override
	public Object getParent(Object element) {
		// With null here the viewer cannot reveal an element by walking up from it.
		return null;
	}

	/** Domains and packages are taken to have children without asking the server. */
	@Override
	public boolean hasChildren(Object element) {
		// Package variants count as expandable without a server call; any other browser element
		// costs one children request per check, filtered the same way.
		return element instanceof BrowserElementTO
				&& (ElementKindUtil.PACKAGE_VARIANTS.contains(((BrowserElementTO) element).getType())
						|| getChildren(element).length > 0);
	}

	/** @return the element kinds shown */
	protected List<ElementKind> getFilter() {
		return filter;
	}

	/**
	 * A null parentId asks for the top level. Server errors are logged and give an empty array, so
	 * the tree shows nothing there instead of failing.
	 */
	private Object[] children(String parentId) {
		try {
			ExamServer server = ExamServerRepo.INSTANCE.srv();
			return server.versioning().getBrowserChildren(filter, showDeletedPublished, parentId).toArray();
		} catch (RemoteException | ExamException e) {
			Log.logger(this).error("Unable to get the children of " + (parentId == null ? "the model" : parentId), e);
			return Empty.NO_OBJECT;
		}
	}
}
