/*
 * Lists one row per test suite of the server in a two-column table: the suite's name, and the name
 * of its release configuration, blank while there is none. The rows are built once at creation by
 * wrapping each suite in a new called-suite object. Later refreshes only re-read the labels of
 * those same objects. The table is the site's selection provider and has a registered context
 * menu, so contributed commands can act on the selected row. The view listens to the
 * create-release-config command, and each successful run of it refreshes the labels.
 */
package de.vw.exam.client.application.core;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.testcampaign.TPCalledSuiteTO;
import de.vw.exam.shared.ws1.testcampaign.impl.TPCalledSuiteTOImpl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IExecutionListener;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.part.ViewPart;

/**
 * The test campaign: the server's test suites as a test plan calls them, each with the release
 * configuration it runs on. The selection provider of its site, with a context menu for contributed
 * commands; a row shows a new configuration once the command creating it has run.
 */
public class TestCampaignView extends ViewPart implements IExecutionListener {

	/** The view id. */
	public static final String ID = "view.application.testCampaign";

	/**
	 * The command whose successful executions make this view refresh its rows.
	 */
	private static final String CREATE_RELEASE_CONFIG = "command.versioncontrol.createReleaseConfig";

	private TableViewer viewer;

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TableViewer(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.getTable().setHeaderVisible(true);
		// Each column gets a header and a function from a row's called suite to its cell text.
		addColumn("Test Suite", suite -> suite.getRef().getNameText());
		// A row whose called suite has no configuration yet shows an empty cell.
		addColumn("Release Configuration", suite -> suite.getConfig() == null ? "" : suite.getConfig().getNameText());
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		// The list is read only here. A refresh shows configurations set on these row objects, but
		// suites added on the server later only appear once the view is created again.
		viewer.setInput(loadCalledSuites());
		getSite().setSelectionProvider(viewer);
		MenuManager menu = new MenuManager();
		// The additions group gives contributions a place in the menu; registerContextMenu lets
		// plug-ins extend it, with this viewer as the selection source.
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getTable().setMenu(menu.createContextMenu(viewer.getTable()));
		getSite().registerContextMenu(menu, viewer);
		// The listener is added here and removed in dispose; both find the command through this
		// site's command service.
		getCreateReleaseConfigCommand().addExecutionListener(this);
	}

	private void addColumn(String title, Function<TPCalledSuiteTO, String> text) {
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setText(title);
		column.getColumn().setWidth(180);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// The cast holds because the input list holds only TPCalledSuiteTO rows.
				return text.apply((TPCalledSuiteTO) element);
			}
		});
	}

	/** @return one called suite per test suite of the server */
	private List<TPCalledSuiteTO> loadCalledSuites() {
		List<TPCalledSuiteTO> calledSuites = new ArrayList<>();
		try {
			for (TestSuiteTO suite : ExamServerRepo.INSTANCE.srv().modeler().getTestSuites()) {
				TPCalledSuiteTOImpl called = new TPCalledSuiteTOImpl();
				called.setRef(suite);
				calledSuites.add(called);
			}
		} catch (RemoteException | ExamException e) {
			// If getTestSuites fails, the error is logged and the list comes back empty, so the
			// view opens with an empty table instead of failing.
			Log.logger(this).error("Unable to read the test suites from the server.", e);
		}
		return calledSuites;
	}

	private Command getCreateReleaseConfigCommand() {
		return getSite().getService(ICommandService.class).getCommand(CREATE_RELEASE_CONFIG);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		getCreateReleaseConfigCommand().removeExecutionListener(this);
		super.dispose();
	}

	@Override
	public void postExecuteSuccess(String commandId, Object returnValue) {
		// Any successful run refreshes every row, whichever row the command acted on; the guard
		// skips a view whose table is already disposed.
		if (!viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}

	@Override
	public void notHandled(String commandId, NotHandledException exception) {
		// nothing was created
	}

	@Override
	public void postExecuteFailure(String commandId, ExecutionException exception) {
		// nothing was created
	}

	@Override
	public void preExecute(String commandId, ExecutionEvent event) {
		// the row changes only after the command
	}
}
