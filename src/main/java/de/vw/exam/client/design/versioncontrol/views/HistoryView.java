package de.vw.exam.client.design.versioncontrol.views;

import de.vw.exam.client.common.core.vcactivation.VersioningAvailable;
import de.vw.exam.client.common.core.vcactivation.VersioningFunctionChecker;
import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.common.ui.views.StateSavingViewPart;
import de.vw.exam.client.design.versioncontrol.HVElementVersion;
import de.vw.exam.client.design.versioncontrol.IVersionControlConstants;
import de.vw.exam.client.license.manager.KnownProducts;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedEvent;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.ElementsChangedEvent;
import de.vw.exam.client.rpc.api.notifications.IElementChangedListener;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.client.utilities.util.util.ContextUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.basetypes.devel.VersionPickerKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.vcontrol.HVBaselineTO;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.State;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.handlers.RegistryToggleState;

/**
 * A view that displays the version-history of the selected model element.
 */
public class HistoryView extends StateSavingViewPart implements ISelectionListener, IElementChangedListener,
		IPartListener2 {

	/**
	 * The ID of the History View's Context. The context needs to be activated in
	 * order to enable the handlers that are related to the History View, which
	 * mainly affect the grouped-by-version-Id icon handler.
	 */
	private static final String CONTEXT_ID = IVersionControlConstants.VERSION_CONTROL_HISTORY_VIEW_CONTEXT;

	/** The Text control for the publish description. */
	protected Text publishDescription;
	/** The Text control for the baseline. */
	protected Text baselineDescription;

	/** The TO of the browser element whose history is shown. */
	private BrowserElementTO currentInput = null;
	/** The most recently selected TO of the browser element */
	private BrowserElementTO currentSelection = null;
	/** this is the key for remembering the current (last) width of the first column */
	private static final String KEY_VERSION_WIDTH = "HistoryView.messageVersionWidth";
	/** this is the key for remembering the current (last) width of the second column */
	private static final String KEY_BASELINE_WIDTH = "HistoryView.messageBaselineWidth";
	/** this is the key for remembering the current (last) width of the third column */
	private static final String KEY_DATE_WIDTH = "HistoryView.messageDateWidth";
	/** this is the key for remembering the current (last) width of the fourth column */
	private static final String KEY_AUTHOR_WIDTH = "HistoryView.messageAuthorWidth";
	/** this is an array containing all of the width keys */
	private static final String[] KEYS_WIDTH = { KEY_VERSION_WIDTH, KEY_BASELINE_WIDTH, KEY_DATE_WIDTH, KEY_AUTHOR_WIDTH };

	/** this is the key for remembering the current column order */
	private static final String KEY_COLUMN_ORDER = "HistoryView.columnOrder";
	/** this is the key for remembering the current sort column */
	private static final String KEY_SORT_COLUMN = "HistoryView.sortColumn";
	/** this is the key for remembering the current sort order */
	private static final String KEY_SORT_ORDER = "HistoryView.sortOrder";
	/**
	 * this is the key for remembering the current weights of the three displays inside the sash
	 */
	private static final String KEY_SASH_WEIGHT = "HistoryView.sashWeight";

	/**
	 * this is the key for remembering the current state of the "grouped by version Id"-Tree entries.
	 */
	private static final String KEY_GROUPED_BY_VERSION_ID = "HistoryView.groupedByVersionId";

	/**
	 * this is the key for remembering the current state of the "autoUpdate"-option
	 * 
	 */
	private static final String KEY_AUTOUPDATE = "HistoryView.autoUpdate";
	private static final String LICENSE_ERROR = "History View requires license \""
			+ KnownProducts.VERSION_PRODUCT.getName() + "\"";
	private static final String NOT_ACTIVATED_ERROR = "Versioning functions are not activated";

	/** In case of it's existence, the tree item of the loaded version is highlighted. */
	private TreeItem treeItemOfLoadedElement;
	/**
	 * Some fields have instances as values, others only names, so even a 'sorter' is necessary to
	 * sort the fields inside the tree
	 */
	private HistoryViewSorter sorter;
	/**
	 * when selecting another message entry, the appropriate message text must be displayed
	 * properly, for this, there is a sash viewer
	 */
	private SashForm sash;
	/**
	 * this is the viewer that shows every single version of a modelElement
	 */
	private TreeViewer treeViewer;
	/** This is the label at the top of the history view showing the displayed element. */
	private CLabel elementNameLabel;

	/**
	 * This is the branch the user selected. All elementVersions belonging to this branch will be
	 * grouped in the {@link VersionGroup}.
	 */
	private String selectedBranch;

	/**
	 * This is the grouping method the user wants the history tree to be displayed in.
	 */
	private Boolean groupByVersion = Boolean.FALSE;

	/**
	 * This map contains a list of {@link HVElementVersionTO}s for each of the
	 * used branches. All displayed version will be taken from here.
	 */
	private Map<String, List<HVElementVersionTO>> branchToVersion;

	/**
	 * This map contains a list of {@link VersionGroup}s for each of the used
	 * branches.
	 */
	private Map<String, List<VersionGroup>> branchToVersionGroup;

	/** The {@link Combo} at the top of the history view. Lists the available branches. */
	private Combo branchCombo;

	private HVElementVersionTO loadedElementVersion;

	/**
	 * initializes the default values of the memento
	 * @param site
	 * @param mem
	 */
	@Override
	public void init(IViewSite site, IMemento mem) throws PartInitException {
		super.init(site, mem);

		// set DEFAULT - Value / Information
		// default sort criteria is descending
		putDefaultInt(KEY_SORT_ORDER, SWT.DOWN);
		putDefaultBoolean(KEY_GROUPED_BY_VERSION_ID, false);
		putDefaultInt(KEY_SORT_COLUMN, 0);
		// No default weights or column order exist; these arrays stay null until saveState stores
		// real values.
		putDefaultArray(KEY_SASH_WEIGHT, null);
		putDefaultArray(KEY_COLUMN_ORDER, null);

		// One default width per column index: 100, 250, 200 and 150 pixels for indexes 0 to 3.
		for (int i = 0; i < KEYS_WIDTH.length; i++) {
			// put the key and its default value to the memento
			putDefaultInt(KEYS_WIDTH[i], getDefaultColumnWidth(i));
		}
		putDefaultBoolean(KEY_AUTOUPDATE, false);
	}

	/**
	 * this method initializes all necessary values and views. It will create everything the view
	 * has whenever is will be called.
	 * @param parent
	 */
	@Override
	public void createPartControl(Composite parent) {
		// The license message is shown only while the workbench shell is visible, so no dialog
		// pops up while the view is created during startup.
		boolean showLicenseMessage = getSite() != null && getSite().getShell() != null
				&& getSite().getShell().isVisible();
		final VersioningAvailable res = VersioningFunctionChecker.getInstance().canUseVersioningFunction(
				showLicenseMessage, "History View");
		// activate the view context.
		IContextService contextService = getSite().getService(IContextService.class);
		// Activating this context enables the handlers bound to it, such as the
		// group-by-version-id toggle.
		ContextUtil.activateBranch(contextService, CONTEXT_ID);

		parent.setLayout(new GridLayout(2, false));

		/* Intro line start. */
		createIntroLine(parent);
		/* Intro line end. */
		if (res != VersioningAvailable.YES) {
			if (res == VersioningAvailable.NO_LICENSE) {
				elementNameLabel.setText(LICENSE_ERROR);
			} else {
				elementNameLabel.setText(NOT_ACTIVATED_ERROR);
			}
		}
		/* middle line start. */

		this.sash = new SashForm(parent, SWT.SMOOTH | SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		// 		create the tools for the history
		this.treeViewer = new TreeViewer(sash, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);

		// create the tree displaying the history
		createHistoryTree();

		Composite publish = new Composite(sash, SWT.NONE);
		{
			publish.setLayout(new GridLayout(1, false));
		}
		Composite baseline = new Composite(sash, SWT.NONE);
		{
			baseline.setLayout(new GridLayout(1, false));
		}

		// create the labels with their title and aligning
		CLabel pLabel = new CLabel(publish, SWT.SHADOW_NONE);
		pLabel.setText("Publish comment:");
		pLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		CLabel bLabel = new CLabel(baseline, SWT.SHADOW_NONE);
		bLabel.setText("Baseline description:");
		bLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

		// create and align the text field for the publish description 
		this.publishDescription = new Text(publish, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL
				| SWT.WRAP);
		publishDescription.setEditable(false);
		publishDescription.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// create and align the text field for the baseline description
		this.baselineDescription = new Text(baseline, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL
				| SWT.WRAP);
		baselineDescription.setEditable(false);
		baselineDescription.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		/* middle line end. */

		// after defining the width of the components inside the sash, set the saved weights, else
		// 60% for tree, 20% (publish)+20%(baseline)
		int[] sashWeights = getArrayValue(KEY_SASH_WEIGHT);
		sash.setWeights(sashWeights != null ? sashWeights : new int[] { 60, 20, 20 });

		// set the sorter and its configurations
		this.sorter = new HistoryViewSorter();
		// The comparator must be set before the content provider and refresh, so the first fill is
		// already sorted.
		treeViewer.setComparator(this.sorter);
		Tree tree = treeViewer.getTree();
		// Sort column and direction come from the saved state. The defaults are column 0 and
		// SWT.DOWN, set in init.
		tree.setSortColumn(tree.getColumn(getIntValue(KEY_SORT_COLUMN)));
		tree.setSortDirection(getIntValue(KEY_SORT_ORDER));
		sorter.setColumnToCompare(tree.getSortColumn().getText());
		sorter.setDirection(tree.getSortDirection());
		int[] columnOrder = getArrayValue(KEY_COLUMN_ORDER);
		if (columnOrder != null) {
			tree.setColumnOrder(columnOrder);
		}

		// set input
		this.treeViewer.setContentProvider(new HistoryViewContentProvider());

		// set Listener
		this.treeViewer.addSelectionChangedListener(this.selectionChangedListener);
		this.treeViewer.refresh();

		// The view listens to the selection of the whole window, and the browser selection is
		// passed to selectionChanged.
		RCPTools.getActiveWindow().getSelectionService().addSelectionListener(this);

		// The tree becomes this part's selection provider, so the contributions registered with
		// the context menu see the selected versions.
		getSite().setSelectionProvider(this.treeViewer);

		getSite().getPage().addPartListener(this);

		ElementChangedNotifier.addElementChangedListener(this);

		// make context menu available
		hookContextMenu(this.treeViewer);
		RCPTools.setExamHelp(tree, this);
	}

	/**
	 * Stops listening to the window's selection, the page's parts and the element changes.
	 */
	@Override
	public void dispose() {
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		getSite().getPage().removePartListener(this);
		ElementChangedNotifier.removeElementChangedListener(this);
		super.dispose();
	}

	private void createIntroLine(Composite parent) {

		elementNameLabel = new CLabel(parent, SWT.SHADOW_NONE);
		elementNameLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		branchCombo = new Combo(parent, SWT.READ_ONLY);
		GridData gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		gridData.widthHint = 120;
		branchCombo.setLayoutData(gridData);
		branchCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectedBranchChanged();
			}
		});

	}

	private void createHistoryTree() {
		// get the tree from the viewer
		Tree tree = this.treeViewer.getTree();
		// fill the tree and make it fill and grab the bottom area
		tree.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 2, 1));

		TreeViewerColumn col = new TreeViewerColumn(this.treeViewer, SWT.LEFT);
		col.getColumn().setText("Version");
		col.getColumn().setWidth(getColumnWidth(HistoryViewLabelProvider.VERSION));
		col.getColumn().setMoveable(true);
		col.getColumn().addSelectionListener(sortSelectionListener);
		col.setLabelProvider(new HistoryViewLabelProvider());

		col = new TreeViewerColumn(this.treeViewer, SWT.LEFT);
		col.getColumn().setText("Baseline");
		col.getColumn().setWidth(getColumnWidth(HistoryViewLabelProvider.BASELINE));
		col.getColumn().setMoveable(true);
		col.getColumn().addSelectionListener(sortSelectionListener);
		col.setLabelProvider(new HistoryViewLabelProvider());

		col = new TreeViewerColumn(this.treeViewer, SWT.LEFT);
		col.getColumn().setText("Date");
		col.getColumn().setWidth(getColumnWidth(HistoryViewLabelProvider.DATE));
		col.getColumn().setMoveable(true);
		col.getColumn().addSelectionListener(sortSelectionListener);
		col.setLabelProvider(new HistoryViewLabelProvider());

		col = new TreeViewerColumn(this.treeViewer, SWT.LEFT);
		col.getColumn().setText("Author");
		col.getColumn().setWidth(getColumnWidth(HistoryViewLabelProvider.AUTHOR));
		col.getColumn().setMoveable(true);
		col.getColumn().addSelectionListener(sortSelectionListener);
		col.setLabelProvider(new HistoryViewLabelProvider());

		// necessary to make the tree be a tree and to show the other contents
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		tree.setVisible(true);
	}

	/**
	 * Sets the treeViewer's input according to the selected Branch and {@link #groupByVersion}.
	 */
	private void setInputForSelectedBranch() {
		// Input is taken from the map for the selected branch. A branch missing from the map
		// yields null input, which shows an empty tree.
		if (groupByVersion) {
			this.treeViewer.setInput(branchToVersionGroup.get(selectedBranch));
		} else {
			this.treeViewer.setInput(branchToVersion.get(selectedBranch));
		}
		markLoadedElementVersion();

		// The combo text is set to the branch of the loaded version, and the tooltip shows the
		// same name in case the 120 px combo cuts it off.
		branchCombo.setText(selectedBranch);
		branchCombo.setToolTipText(selectedBranch);
	}

	private void markLoadedElementVersion() {
		treeItemOfLoadedElement = getTreeItemOfLoadedElement();
		if (treeItemOfLoadedElement != null) {
			FontRegistry fontRegistry = JFaceResources.getFontRegistry();
			String fontSymbolName = "loadedElem";
			Font boldFont = fontRegistry.get(fontSymbolName);
			// FontRegistry.get returns the default font for an unknown symbolic name, so a result
			// equal to the default means the bold font has not been registered yet. It is built
			// once from the item's current font and stored under "loadedElem", and later calls
			// reuse it.
			if (boldFont.equals(fontRegistry.defaultFont())) {
				FontDescriptor boldDescriptor = FontDescriptor.createFrom(treeItemOfLoadedElement.getFont()).setStyle(
						SWT.BOLD);
				fontRegistry.put(fontSymbolName, boldDescriptor.getFontData());
				boldFont = fontRegistry.get(fontSymbolName);
			}
			treeItemOfLoadedElement.setFont(boldFont);
		}
	}

	/**
	 * This is to be called whenever the user changes the selected branch in
	 * {@link #branchCombo}, i.e., if {@link #branchCombo} calls its
	 * widgetSelected method. Updates the {@link #treeViewer}'s input.
	 */
	protected void selectedBranchChanged() {
		int selectionIndex = branchCombo.getSelectionIndex();
		// The read-only combo only allows choosing an existing item, so a selection event carries
		// a valid index.
		selectedBranch = branchCombo.getItem(selectionIndex);
		setInputForSelectedBranch();
	}

	/*
	 * resets the font of the previously marked tree item and marks the tree item of the loaded
	 * element version again after clicking on a tree column
	 */
	private void remarkRightElementVersion() {
		if (treeItemOfLoadedElement != null) {
			// Sorting rebuilds the items, so the item that was bold before may now hold a
			// different version. Its font is reset first, and then the item holding the loaded
			// version is searched for again.
			treeItemOfLoadedElement.setFont(JFaceResources.getFontRegistry().defaultFont());
		}
		markLoadedElementVersion();
	}

	private TreeItem getTreeItemOfLoadedElement() {
		TreeItem[] items = treeViewer.getTree().getItems();
		for (TreeItem item : items) {
			// Only top-level items are searched. In grouped mode those items hold VersionGroups,
			// so the loaded version is only found and highlighted in the flat, ungrouped list.
			if (item.getData().equals(loadedElementVersion)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Sets the variable groupByVersion which is true if the tree-items are to be grouped by their
	 * VersionId, false otherwise. This method also updates the treeViewer according to the new
	 * setting ({@link #setInputForSelectedBranch()}) and {@link #saveState()}.
	 */
	public void setGroupedByVersionId(Boolean groupBy) {
		groupByVersion = groupBy;
		// The state is saved right away, so the new grouping is remembered even if the view is
		// closed before its next regular save.
		saveState();
		// With no element shown, the branch maps have never been filled, so the tree is not
		// rebuilt.
		if (currentInput != null) {
			setInputForSelectedBranch();
		}
	}

	/**
	 * this method will set the view
	 */
	private void setInput() {
		if (this.currentInput == null) {
			this.treeViewer.setInput(null);
			elementNameLabel.setText("");
			elementNameLabel.setToolTipText("");
			elementNameLabel.setImage(null);
			return;
		}

		List<HVElementVersion> versions = getExistingVersions();
		if (versions == null) {
			return;
		}

		// The first version returned by the server is treated as the loaded one: it is highlighted
		// in bold and its branch becomes the branch selected in the combo. Without versions the
		// tree stays empty.
		loadedElementVersion = versions.isEmpty() ? null : versions.get(0);
		selectedBranch = loadedElementVersion == null ? "" : loadedElementVersion.getBranchName();

		createContentMapsForTreeViewer(versions);

		// show name and icon of the element
		String elementName = this.currentInput.getFullname().getDisplayText();
		elementNameLabel.setText(elementName);
		elementNameLabel.setToolTipText(elementName);
		ExamImageDescriptor icon = EnumPresentation.getIcon(this.currentInput.getType());
		elementNameLabel.setImage(ImageHelper.getImage(icon));

		// Branch names are sorted so the combo lists them alphabetically, whatever the order of
		// the HashMap keys.
		String[] branchNamesArray = branchToVersion.keySet().toArray(new String[0]);
		Arrays.sort(branchNamesArray);
		branchCombo.setItems(branchNamesArray);

		ICommandService commandService = (ICommandService) RCPTools
				.getActiveWorkbenchWindowService(ICommandService.class);
		Command command = commandService
				.getCommand(IVersionControlConstants.VERSION_CONTROL_GROUPBY_COMMAND_ID);
		// The grouping mode is read from the toggle state of the group-by-version-id command, so
		// the toolbar toggle decides grouping each time new input is set, not the remembered field
		// value.
		State state = command.getState(RegistryToggleState.STATE_ID);
		groupByVersion = (Boolean) state.getValue();

		setInputForSelectedBranch();
	}

	private void createContentMapsForTreeViewer(List<HVElementVersion> versions) {

		branchToVersion = new HashMap<String, List<HVElementVersionTO>>();
		branchToVersionGroup = new HashMap<String, List<VersionGroup>>();

		for (HVElementVersionTO newElementVersion : versions) {
			// Versions with equal version ids on the same branch end up in one VersionGroup named
			// by that id. Groups are kept per branch, so the same id on two branches gives two
			// separate groups.
			String versionId = String.valueOf(newElementVersion.getId().getVersionId());
			String branchName = newElementVersion.getBranchName();
			// The first version seen on a branch creates both the flat list and the first group
			// for that branch. Later versions are appended in server order.
			if (!branchToVersion.containsKey(branchName)) {
				ArrayList<HVElementVersionTO> versionList = new ArrayList<>();
				versionList.add(newElementVersion);
				branchToVersion.put(branchName, versionList);

				List<VersionGroup> versionGroups = new ArrayList<>();
				VersionGroup versionGroup = new VersionGroup(versionId);
				versionGroup.add(newElementVersion);
				versionGroups.add(versionGroup);
				branchToVersionGroup.put(branchName, versionGroups);
			} else {
				List<HVElementVersionTO> versionList = branchToVersion.get(branchName);
				versionList.add(newElementVersion);

				List<VersionGroup> knownGroupsOfBranch = branchToVersionGroup.get(branchName);
				// A version goes into every existing group whose name equals its id; a new group
				// is created only when no group matched.
				boolean toBeAdded = true;
				for (VersionGroup group : knownGroupsOfBranch) {
					if (group.getName().equals(versionId)) {
						group.add(newElementVersion);
						toBeAdded = false;
					}
				}
				if (toBeAdded) {
					VersionGroup group = new VersionGroup(versionId);
					group.add(newElementVersion);
					knownGroupsOfBranch.add(group);
				}
			}
		}

	}

	private List<HVElementVersion> getExistingVersions() {
		ExamServer server = ExamServerRepo.INSTANCE.get();
		if (server != null && server.isConnected()) {
			try {
				List<HVElementVersionTO> versionTOs = server.versioning().getVersions(currentInput.getId());
				List<HVElementVersion> versions = new ArrayList<>(versionTOs.size());
				for (HVElementVersionTO versionTO : versionTOs) {
					HVElementVersion version = new HVElementVersion();
					// Copies every EMF structural feature from the server TO into a client-side
					// HVElementVersion, so the copy carries the same attribute values, and then
					// attaches the browser element via setElement.
					for (EStructuralFeature f : versionTO.eClass().getEAllStructuralFeatures()) {
						version.eSet(f, versionTO.eGet(f));
					}
					version.setElement(currentInput);
					versions.add(version);
				}
				return versions;
			} catch (ExamException | RemoteException e) {
				Log.logger(this).error("Could not load Elementversions." + e.toString());
				return null;
			}
		}
		// Without a connected server the result is also null, so the view keeps showing whatever
		// it showed before.
		Log.logger(this).error("No server connection available");
		return null;
	}

	/**
	 * this is the method to set the input for the tree, triggers the setInput method
	 * @param elm
	 *            // stands for the selected element from the browser
	 */
	public void showHistory(BrowserElementTO elm) {
		final VersioningAvailable res = VersioningFunctionChecker.getInstance().canUseVersioningFunction(false,
				"History View");
		// When versioning is unavailable, the input is cleared first, because setInput blanks the
		// label, and only then the reason is written over it.
		if (res != VersioningAvailable.YES) {
			currentInput = null;
			setInput();
			if (res == VersioningAvailable.NO_LICENSE) {
				elementNameLabel.setText(LICENSE_ERROR);
			} else {
				elementNameLabel.setText(NOT_ACTIVATED_ERROR);
			}
			return;
		}

		if (elm == null) {
			return;
		}

		// set the current input to the selected element
		if (elm.getDomainId().isEmpty()) {
			currentInput = null;
		} else {
			currentInput = elm;
		}
		setInput();
	}

	/**
	 * this part will get the notification whenever something in the browser is selected
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {

		// we are only interested by selections in browsers, not in other views
		if (part.getSite().getId().equals("view.application.history.nonRestricted"))
			return;
		// we need an IStructuredSelection
		if (!(selection instanceof IStructuredSelection))
			return;
		IStructuredSelection sel = (IStructuredSelection) selection;

		// this shouldn't really happen, but you never know ...
		if (sel.isEmpty())
			return;
		Object selEntity = sel.getFirstElement();
		if (!(selEntity instanceof BrowserElementTO)) {
			return;
		}
		BrowserElementTO elementTO = (BrowserElementTO) selEntity;
		// The selection is remembered even while the view is hidden, so partVisible can show it
		// later without a new selection event.
		this.currentSelection = elementTO;

		// only refresh the view if it's visible
		IWorkbenchPage activePage = RCPTools.getActivePage();
		// Hidden views skip the server round trip; the history is loaded when the view becomes
		// visible.
		if (activePage != null && activePage.isPartVisible(this)) {
			showHistory(elementTO);
		}
	}

	/*
	 * after clicking on the tree column, this method sorts the tree by this column and toggles the
	 * sort direction
	 */
	public void resortTree(TreeColumn c) {
		// 1. get the tree
		Tree tree = this.treeViewer.getTree();
		// 2. set the selected TreeColumn and selected column
		tree.setSortColumn(c);
		sorter.setColumnToCompare(c.getText());

		// 3. default value for sorting actions up -> next action change to down, so the same column
		// will be sorted different everytime
		if (tree.getSortDirection() == SWT.UP) {
			tree.setSortDirection(SWT.DOWN);
			sorter.setDirection(SWT.DOWN);
		} else {
			tree.setSortDirection(SWT.UP);
			sorter.setDirection(SWT.UP);
		}
		// 4. refresh the view and mark the loaded version again
		this.treeViewer.refresh();
		remarkRightElementVersion();
	}

	/**
	 * Give back values for special columns of the tree
	 * @param column
	 *            -> the column number of the column
	 * @return value of the width
	 */
	private int getColumnWidth(int column) {
		// The index must lie between 0 and 3, the size of KEYS_WIDTH, or the array access throws.
		return getIntValue(KEYS_WIDTH[column]);
	}

	/**
	 * @param column
	 *            -> the column number of the column
	 * @return the default value for the width from a special column
	 */
	private static int getDefaultColumnWidth(int column) {
		switch (column) {
		case 0:
			return 100;
		case 1:
			return 250;
		case 2:
			return 200;
		case 3:
			return 150;
		default:
			// Any index outside 0 to 3 falls back to 100 pixels.
			return 100;
		}
	}

	/**
	 * give back the tree to set the view
	 */
	@Override
	public void setFocus() {
		treeViewer.getControl().setFocus();
	}

	/**
	 * representation of the context Menu in the tree
	 * @param viewer
	 */
	private void hookContextMenu(final StructuredViewer viewer) {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before each showing, and the groups below are added again so
		// contributions always find their anchors.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(new GroupMarker("show"));
				manager.add(new GroupMarker("op"));
				manager.add(new Separator("edit"));
				manager.add(new Separator());
				manager.add(new GroupMarker("ref"));
				manager.add(new Separator("additions"));
			}
		});

		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering the menu with the site lets plugin.xml contributions add to it by the group
		// names "show", "op", "edit", "ref" and "additions".
		getSite().registerContextMenu(menuMgr, viewer);
	}

	/**
	 * saving the last state of the view somewhere in a memento
	 */
	@Override
	protected void saveState() {
		Tree tree = this.treeViewer.getTree();

		for (int i = 0; i < KEYS_WIDTH.length; i++) {
			// Widths are stored by creation index, not by display order; the display order is
			// saved separately in KEY_COLUMN_ORDER.
			storeIntValue(KEYS_WIDTH[i], tree.getColumn(i).getWidth());
		}
		storeArrayValue(KEY_COLUMN_ORDER, tree.getColumnOrder());
		// indexOf gives the position of the sort column among the created columns, and init reads
		// it back as the sort column index.
		storeIntValue(KEY_SORT_COLUMN, tree.indexOf(tree.getSortColumn()));
		storeIntValue(KEY_SORT_ORDER, tree.getSortDirection());
		storeArrayValue(KEY_SASH_WEIGHT, sash.getWeights());
		storeBooleanValue(KEY_GROUPED_BY_VERSION_ID, groupByVersion);
	}

	/**
	 * Listens to Selection in treeViewer and sets text of description fields.
	 */
	private final ISelectionChangedListener selectionChangedListener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {

			// show description of selected history entry
			ISelection selection = event.getSelection();
			if (selection instanceof TreeSelection && !selection.isEmpty()
					&& ((TreeSelection) selection).getFirstElement() instanceof HVElementVersionTO) {

				HVElementVersionTO selectedVersion = (HVElementVersionTO) ((TreeSelection) selection)
						.getFirstElement();
				HVBaselineTO baseline = selectedVersion.getBaseline();
				VersionPickerKind baselineType = baseline != null ? baseline.getBaselineType() : null;
				// Versions with no baseline or a latest-published baseline show only the publish
				// comment. The baseline pane is emptied so no text stays from an earlier
				// selection.
				if (baseline == null || baselineType == VersionPickerKind.LATEST_PUBLISHED) {
					publishDescription.setText(selectedVersion.getPublishComment());
					baselineDescription.setText("");
				}
				// otherwise
				else {
					// Only baseline kinds listed in BASELINE_TYPES show a baseline description;
					// any other kind empties both panes.
					if (VersionPickerKindUtil.BASELINE_TYPES.contains(baselineType)) {
						publishDescription.setText(selectedVersion.getPublishComment());
						baselineDescription.setText(baseline.getDescription());
					} else {
						publishDescription.setText("");
						baselineDescription.setText("");
					}
				}
			}
		}
	};

	/**
	 * listens to whether the sort column has been changed or remains
	 */
	private final SelectionAdapter sortSelectionListener = new SelectionAdapter() {
		// column listener for historyView tree
		@Override
		public void widgetSelected(SelectionEvent e) {
			// Only header clicks re-sort the tree; the same listener is attached to all four
			// columns.
			if (e.widget instanceof TreeColumn) {
				resortTree((TreeColumn) e.widget);
			}
		}
	};

	/**
	 * refresh the history
	 */
	public void refresh() {
		setInput();
	}

	/**
	 * this method will let you know whenever an element is created
	 */
	@Override
	public void elementCreated(final ElementChangedEvent event) {
		// not in the History View
	}

	/**
	 * this method will let you know whenever an element is deleted
	 */
	@Override
	public void elementDeleted(final ElementChangedEvent event) {
		// not in the History View
	}

	/**
	 * this method will let you know whenever an element is modified
	 */
	@Override
	public void elementModified(final ElementChangedEvent event) {
		// not in the History View
	}

	/**
	 * this method will let you know whenever the contents of an element are modified
	 */
	@Override
	public void elementContentsModified(ElementChangedEvent event) {
		// not in the History View
	}

	/**
	 * this method will let you know whenever the details of an element are changed; reloads the
	 * history if the shown element is affected
	 */
	@Override
	public void elementDetailsModified(final ElementChangedEvent event) {
		// if no browserSelection anymore -> do nothing
		if (currentInput == null) {
			return;
		}

		// only respond if the view is visible
		IWorkbenchPage activePage = RCPTools.getActivePage();
		if (activePage != null && activePage.isPartVisible(this)) {
			// Only changes to the element currently shown reload its history; the visibility check
			// avoids server calls while hidden.
			if (event.getAffectedElement().getId().equals(this.currentInput.getId())) {
				showHistory(this.currentInput);
			}
		}
	}

	/**
	 * If an element is overlayed/unoverlayed, this method will be called.
	 */
	@Override
	public void elementOverlayChanged(final ElementsChangedEvent event) {

		// if no browserSelection anymore -> do nothing
		if (this.currentInput == null || event.getAffectedElements() == null) {
			return;
		}

		// only respond if the view is visible
		IWorkbenchPage activePage = RCPTools.getActivePage();
		if (activePage != null && activePage.isPartVisible(this)) {
			for (ModelElementTO element : event.getAffectedElements()) {
				// Every affected element that matches the shown element triggers a reload.
				if (element.getId().equals(this.currentInput.getId())) {
					showHistory(this.currentInput);
				}
			}
		}
	}

	/**
	 * partListener method, nothing to do
	 */
	@Override
	public void partActivated(IWorkbenchPartReference partRef) {
		// not used
	}

	/**
	 * partListener method, nothing to do
	 */
	@Override
	public void partBroughtToTop(IWorkbenchPartReference partRef) {
		// not used
	}

	/**
	 * partListener method, nothing to do
	 */
	@Override
	public void partClosed(IWorkbenchPartReference partRef) {
		// not used
	}

	/**
	 * partListener method, nothing to do
	 */
	@Override
	public void partDeactivated(IWorkbenchPartReference partRef) {
		// not used
	}

	/**
	 * partListener method, nothing to do
	 */
	@Override
	public void partOpened(IWorkbenchPartReference partRef) {
		// not used
	}

	/**
	 * partListener method, nothing to do
	 */
	@Override
	public void partHidden(IWorkbenchPartReference partRef) {
		// not used
	}

	/**
	 * partListener method, refresh when 'visible'
	 */
	@Override
	public void partVisible(IWorkbenchPartReference partRef) {
		IWorkbenchPart part = partRef.getPart(false);
		// Events for other parts are ignored; this view reloads only when it becomes visible
		// itself.
		if (part != this)
			return;

		// refresh if the selection changed in the browser
		if (currentSelection != null) {
			// The latest browser selection is shown on becoming visible, which catches selections
			// made while the view was hidden.
			showHistory(currentSelection);
		}
	}

	/**
	 * partListener method, nothing to do
	 */
	@Override
	public void partInputChanged(IWorkbenchPartReference partRef) {
		// not used
	}
}
