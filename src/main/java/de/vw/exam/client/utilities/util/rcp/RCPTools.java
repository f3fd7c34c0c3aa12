package de.vw.exam.client.utilities.util.rcp;

import de.vw.exam.client.utilities.util.log.Log;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Shortcuts to the active workbench window, page and shell; meant for the UI thread, where they
 * return null when there is no such object.
 */
public final class RCPTools {

	private RCPTools() {
	}

	/** @return the active workbench window, or null */
	public static IWorkbenchWindow getActiveWindow() {
		// Checked first, because asking PlatformUI for a workbench that is not running throws.
		return PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getActiveWorkbenchWindow() : null;
	}

	/** @return the active page of the active window, or null */
	public static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = getActiveWindow();
		return window == null ? null : window.getActivePage();
	}

	/** @return the shell of the active window, else the display's active shell, or null */
	public static Shell getActiveShell() {
		IWorkbenchWindow window = getActiveWindow();
		if (window != null) {
			return window.getShell();
		}
		// Display.getCurrent is null off the UI thread, so there the result is null.
		Display display = Display.getCurrent();
		return display == null ? null : display.getActiveShell();
	}

	/**
	 * @param api the service interface
	 * @return the service of the active window, or null
	 */
	public static Object getActiveWorkbenchWindowService(Class<?> api) {
		IWorkbenchWindow window = getActiveWindow();
		// Returns Object; callers cast to the interface they passed.
		return window == null ? null : window.getService(api);
	}

	/**
	 * @param viewId the view id
	 * @param restore whether a view that is open but not yet created is created
	 * @return the view from the active page, or null when it is not open there
	 */
	public static IViewPart getView(String viewId, boolean restore) {
		IWorkbenchPage page = getActivePage();
		// The view is only looked up, never opened; a view not open on the active page gives null.
		IViewReference ref = page == null ? null : page.findViewReference(viewId);
		return ref == null ? null : ref.getView(restore);
	}

	/**
	 * Opens and activates a view on the active page; a failure is logged.
	 *
	 * @param viewId the view id
	 * @return the view, or null when it could not be shown
	 */
	public static IViewPart showView(String viewId) {
		IWorkbenchPage page = getActivePage();
		if (page == null) {
			return null;
		}
		try {
			return page.showView(viewId);
		} catch (PartInitException e) {
			Log.logger(RCPTools.class).error("Unable to show view " + viewId, e);
			return null;
		}
	}

	/**
	 * Sets the help context of a control to the id of the part showing it.
	 *
	 * @param control the control
	 * @param part the part
	 */
	public static void setExamHelp(Control control, IWorkbenchPart part) {
		// The help id is the part's site id; without a running workbench or a site, the control is
		// left without a help context.
		if (PlatformUI.isWorkbenchRunning() && part.getSite() != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(control, part.getSite().getId());
		}
	}
}
