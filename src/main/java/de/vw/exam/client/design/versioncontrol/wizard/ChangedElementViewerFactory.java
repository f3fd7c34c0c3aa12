/*
 * Builds the checkable tree that version-control pages use to pick changes. The tree has four
 * columns, two filters, a check-constraint provider and the top-most selected elements as
 * pre-checked roots. Its content provider swaps each root for the versioning view of the same ID,
 * fetched as a child of the root's parent from the server. Children are loaded from the server on
 * each expansion. When deleted or published elements are to be hidden, a second filter keeps only
 * elements that are new, deleted or modified, judged by their own flags or by the
 * ModifiedElementManager cache.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.browser.decorator.ModifiedElementManager;
import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.design.versioncontrol.internal.VersioningPlugin;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.constants.Empty;
import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IDecoratorManager;
import org.eclipse.ui.IWorkbench;

public class ChangedElementViewerFactory {

	/**
	 * Creates and returns an instance of ParentCheckedTreeViewer for Browser elements, which is initialized with the given parameters. In particular, this method creates a viewer that inherits the check state of its children.
	 * @param comp parent composite
	 * @param initSelection browser element selection
	 * @param showDeletedPublished flag
	 * @return a tree viewer
	 */
	public static ParentCheckedTreeViewer createChangedElementViewer(final Composite comp, final List<?> initSelection, final boolean showDeletedPublished) {
		final ParentCheckedTreeViewer viewer = new ParentCheckedTreeViewer(comp);
		viewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(createContentProvider(showDeletedPublished));

		createColumns(viewer);

		// Hash lookup makes the viewer map elements to tree items through their equals and
		// hashCode.
		viewer.setUseHashlookup(true);
		final ICheckConstraintProvider checkConstraintProvider = createCheckConstraintProvider();
		viewer.setCheckConstraintProvider(checkConstraintProvider);

		// The independent-element filter always applies; the publishable filter is added only when
		// showDeletedPublished is false.
		final List<ViewerFilter> filterToSet = new ArrayList<>();
		filterToSet.add(createIndependentElementFilter());
		if (!showDeletedPublished) {
			filterToSet.add(createPublishableFilter());
		}
		viewer.setFilters(filterToSet.toArray(new ViewerFilter[0]));

		// Only the top-most selected elements become roots, and each starts checked. An empty
		// selection gives an empty tree with nothing checked.
		final List<BrowserElementTO> roots = filterContainedChilds(initSelection);
		viewer.setInput(roots);

		for (final BrowserElementTO elem : roots) {
			viewer.setChecked(elem, true);
		}

		viewer.setComparator(new BrowserViewComparator());
		return viewer;
	}

	@SuppressWarnings({ "unchecked" })
	private static ITreeContentProvider createContentProvider(final boolean showDeletedPublished) {
		return new BrowserWorkbenchAdapterContentProvider(ElementKindUtil.ELEMENT_ALL_FOR_BROWSER, false) {
			@Override
			public Object[] getElements(final Object element) {
				// The input is the root list. Each of its entries is replaced in place by the
				// versioning child with the same ID, so the viewer's input list itself changes.
				// Example: a root with ID X under parent P is replaced by the element with ID X
				// from getBrowserChildren for P.
				if (element instanceof List) {
					try {
						final ExamServer examServer = ExamServerRepo.INSTANCE.srv();
						final List<ModelElementTO> elmList = (List<ModelElementTO>) element;
						final List<BrowserElementTO> parents = examServer.modeler().getParents(elmList);
						final List<BrowserElementTO> childs = new ArrayList<>();

						// Parents without a domain ID are skipped, so their children keep the
						// original element objects.
						for (final BrowserElementTO parent : parents) {
							if (!StringUtil.isEmpty(parent.getDomainId())) {
								childs.addAll(examServer.versioning().getBrowserChildren(this.getFilter(), showDeletedPublished, parent.getId()));
							}
						}

						final Map<String, BrowserElementTO> childMap = new HashMap<>();
						// If two children share an ID, the one put last wins.
						childs.stream().forEach(e -> childMap.put(e.getId(), e));
						
						elmList.replaceAll((ModelElementTO e) -> {
							final BrowserElementTO versioningElement = childMap.get(e.getId());
							if (null == versioningElement) {
								// retain original element
								return e;
							}
							return versioningElement;
						});
						return elmList.toArray();


					} catch (RemoteException | ExamException e) {
						// On failure the error is logged and the tree shows no roots.
						Log.logger(ChangedElementViewerFactory.class).error("Unable to reload Elements. " + e.getMessage(), e);
					}
				}
				return Empty.NO_OBJECT;
			}

			@Override
			public Object[] getChildren(final Object element) {
				if (!(element instanceof ModelElementTO)) {
					return Empty.NO_OBJECT;
				}
				final ModelElementTO elmTO = (ModelElementTO) element;
				try {
					// Each expansion asks the server again, using the same filter and flag. On
					// failure the element shows no children.
					final List<BrowserElementTO> browserChildren = ExamServerRepo.INSTANCE.srv().versioning().getBrowserChildren(this.getFilter(), showDeletedPublished, elmTO.getId());
					return browserChildren.toArray();
				} catch (RemoteException | ExamException e) {
					Log.logger(ChangedElementViewerFactory.class).error("Unable to get the children of element '" + elmTO.getName().getDisplayText() + "'. " + e.getMessage(), e);
					return Empty.NO_OBJECT;
				}
			}
		};
	}

	private static void createColumns(final TreeViewer treeViewer) {
		final IWorkbench wb = VersioningPlugin.getDefault().getWorkbench();
		final IDecoratorManager decoratorManager = wb.getDecoratorManager();

		final DecoratingLabelProvider decoratingLabelProvider = new DecoratingLabelProvider(new BrowserWorkbenchAdapterLabelProvider(), decoratorManager.getLabelDecorator());
		final DecorationContext decorationContext = new DecorationContext();
		// Decorators receive this VersionControl property through the decoration context and can
		// base their labels on it.
		decorationContext.putProperty("VersionControl", Boolean.TRUE); //$NON-NLS-1$
		decoratingLabelProvider.setDecorationContext(decorationContext);

		// One label provider serves all four columns, so the text for each column comes from that
		// provider.
		final SelectChangesLabelProvider colProv = new SelectChangesLabelProvider(decoratingLabelProvider);

		// columns
		TreeViewerColumn treeColumn = new TreeViewerColumn(treeViewer, SWT.FULL_SELECTION);
		treeColumn.getColumn().setText("Name");
		treeColumn.getColumn().setWidth(250);
		treeColumn.setLabelProvider(colProv);

		TreeViewerColumn versionColumn = new TreeViewerColumn(treeViewer, SWT.FULL_SELECTION);
		versionColumn.getColumn().setText("Version");
		versionColumn.getColumn().setWidth(100);
		versionColumn.setLabelProvider(colProv);

		TreeViewerColumn dateColumn = new TreeViewerColumn(treeViewer, SWT.FULL_SELECTION);
		dateColumn.getColumn().setText("Last modified");
		dateColumn.getColumn().setWidth(200);
		dateColumn.setLabelProvider(colProv);

		TreeViewerColumn authorColumn = new TreeViewerColumn(treeViewer, SWT.FULL_SELECTION);
		authorColumn.getColumn().setText("Author");
		authorColumn.getColumn().setWidth(200);
		authorColumn.setLabelProvider(colProv);
	}

	/**
	 * Creates and returns a viewer filter that filters browser elements related to parent and/or children
	 * @return an independent element filter
	 */
	private static ViewerFilter createIndependentElementFilter() {
		final ViewerFilter independentFilter = new ViewerFilter() {
			@Override
			public boolean select(final Viewer viewerPar, final Object parentElement, final Object element) {
				// Only filter browser elements
				if (!(element instanceof BrowserElementTO)) {
					return true;
				}
				final BrowserElementTO elem = (BrowserElementTO) element;
				// An ID containing an underscore, or an element of kind ARGUMENT, counts as
				// dependent and is hidden. For example, ID "A_1" is hidden and "A1" is shown.
				// Objects that are not browser elements always pass.
				boolean isDependentElement = elem.getId().contains("_");
				isDependentElement |= elem.getType() == ElementKind.ARGUMENT;
				return !isDependentElement;
			}
		};
		return independentFilter;
	}

	/**
	 * Creates and returns a viewer filter that filters previously published browser elements
	 * @return a publishable filter
	 */
	private static ViewerFilter createPublishableFilter() {
		final ViewerFilter publishableFilter = new ViewerFilter() {
			@Override
			public boolean select(final Viewer viewerPar, final Object parentElement, final Object element) {
				// Only filter browser elements
				if (!(element instanceof BrowserElementTO)) {
					return true;
				}
				final BrowserElementTO elem = (BrowserElementTO) element;
				final String domainId = elem.getDomainId();
				// Elements without a domain ID always stay visible.
				if (IdUtil.isNull(domainId)) {
					return true;
				}
				final boolean isInLocalModifiedCache = ModifiedElementManager.getInstance().isSelfOrChildModified(elem);
				final boolean isAdded = ModifiedElementManager.getInstance().isAdded(elem);

				// An element with no local cache entry and none of the added, deleted or modified
				// flags is hidden. Any one of the five signals is enough to keep it.
				if (!isInLocalModifiedCache && !(isAdded || elem.isAdded() || elem.isDeleted() || elem.isModified())) {
					return false;
				} else {
					return true;
				}
			}
		};
		return publishableFilter;
	}

	/**
	 * Creates and returns a check constraint provider to handle tree check actions
	 * @return a constraint provider instance
	 */
	private static ICheckConstraintProvider createCheckConstraintProvider() {
		return new ICheckConstraintProvider() {
			@Override
			public boolean isRequiredWhenChildSelected(final Object element) {
				// Added or deleted elements are required when a child is checked. Every other
				// element, and any object that is not a BrowserElementTO, is not.
				if (element instanceof BrowserElementTO) {
					final BrowserElementTO elem = (BrowserElementTO) element;
					if (elem.isAdded() || elem.isDeleted()) {
						return true;
					}
				}
				return false;
			}
		};
	}

	/**
	 * Drops each selected element whose full name extends another selected name by a dot segment.
	 * For example, "A.B.C" is dropped when "A.B" is selected, but "A.BC" stays because the
	 * character after "A.B" is 'C'. Distinct objects with identical full names are both kept.
	 * Every selected object must be a BrowserElementTO, or the cast throws ClassCastException. All
	 * pairs are compared, so the cost grows with the square of the selection size.
	 */
	private static List<BrowserElementTO> filterContainedChilds(final List<?> initSelection) {
		final List<BrowserElementTO> roots = new ArrayList<>();

		for (final Object objectA : initSelection) {
			final BrowserElementTO elemA = (BrowserElementTO) objectA;
			boolean shouldAdd = true;

			for (final Object objectB : initSelection) {
				final BrowserElementTO elemB = (BrowserElementTO) objectB;
				final String textA = elemA.getFullname().getDisplayText();
				final String textB = elemB.getFullname().getDisplayText();

				if (elemA != elemB && textA.startsWith(textB) &&
						textA.length() > textB.length() &&
						textA.charAt(textB.length()) == '.') {
					shouldAdd = false;
					break;
				}
			}

			if (shouldAdd) {
				roots.add(elemA);
			}
		}

		return roots;
	}

	private ChangedElementViewerFactory() {
		// Prevent instantiation
	}
}
