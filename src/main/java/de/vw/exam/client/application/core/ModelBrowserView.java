/*
 * Shows the connected server's model elements in a tree and keeps that tree current.
 * createPartControl sets up the content, the decorated labels and the sorting, takes the server
 * object from ExamServerRepo as input, and makes the viewer the site's selection provider. It then
 * starts a background load of the modified-element cache and subscribes to element change
 * notifications. Each change callback refreshes the whole tree, unless its control is gone, and
 * dispose unsubscribes. The view also serves a tabbed Properties page, using its own id as the
 * contributor id.
 */
package de.vw.exam.client.application.core;

import de.vw.exam.client.common.browser.decorator.ModifiedElementManager;
import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.notifications.ElementChangedEvent;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.ElementsChangedEvent;
import de.vw.exam.client.rpc.api.notifications.IElementChangedListener;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The model browser: a tree of the server's model elements, decorated with their version-control
 * state, and the selection provider of the window.
 */
public class ModelBrowserView extends ViewPart implements ITabbedPropertySheetPageContributor, IElementChangedListener {

	/** The view id, also the tabbed-properties contributor id. */
	public static final String ID = "view.application.browser";

	private TreeViewer viewer;

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		// Hash lookup speeds up finding items by element during refreshes; it relies on the
		// elements having consistent equals and hashCode.
		viewer.setUseHashlookup(true);
		viewer.setContentProvider(new BrowserWorkbenchAdapterContentProvider(ElementKindUtil.ELEMENT_ALL_FOR_BROWSER,
				false));
		DecoratingLabelProvider labelProvider = new DecoratingLabelProvider(new BrowserWorkbenchAdapterLabelProvider(),
				getSite().getWorkbenchWindow().getWorkbench().getDecoratorManager().getLabelDecorator());
		DecorationContext context = new DecorationContext();
		// Decorators that read the decoration context find the VersionControl property set to true
		// for labels of this tree.
		context.putProperty("VersionControl", Boolean.TRUE);
		labelProvider.setDecorationContext(context);
		viewer.setLabelProvider(labelProvider);
		viewer.setComparator(new BrowserViewComparator());
		// The input is whatever server object the repo holds at creation time; ExamApplication
		// connects it before the workbench opens.
		viewer.setInput(ExamServerRepo.INSTANCE.get());
		getSite().setSelectionProvider(viewer);
		// the decorations of parents with changed children come from the modified-element cache
		ModifiedElementManager.startLoadModifiedElementJob(null);
		ElementChangedNotifier.addElementChangedListener(this);
	}

	/**
	 * @return the tree viewer of the browser
	 */
	public TreeViewer getViewer() {
		return viewer;
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public String getContributorId() {
		return ID;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IPropertySheetPage.class) {
			// A new page is made on each request; it asks this view for its contributor id, which
			// getContributorId answers with ID.
			return adapter.cast(new TabbedPropertySheetPage(this));
		}
		return super.getAdapter(adapter);
	}

	@Override
	public void dispose() {
		// The listener is removed before super.dispose so that later notifications no longer reach
		// this view.
		ElementChangedNotifier.removeElementChangedListener(this);
		super.dispose();
	}

	private void reload() {
		// Notifications can still arrive once the tree control has been disposed, and refreshing
		// it then must be skipped.
		if (!viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}

	@Override
	public void elementCreated(ElementChangedEvent event) {
		reload();
	}

	@Override
	public void elementDeleted(ElementChangedEvent event) {
		reload();
	}

	@Override
	public void elementModified(ElementChangedEvent event) {
		reload();
	}

	@Override
	public void elementContentsModified(ElementChangedEvent event) {
		reload();
	}

	@Override
	public void elementDetailsModified(ElementChangedEvent event) {
		reload();
	}

	@Override
	public void elementOverlayChanged(ElementsChangedEvent event) {
		// An overlay change covers several elements, but it gets the same full refresh as a
		// single-element change.
		reload();
	}
}
