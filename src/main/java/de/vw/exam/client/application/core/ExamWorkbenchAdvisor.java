/*
 * Sets up the workbench of the client: its first window opens on the perspective whose id
 * ExamPerspective.ID holds, sized 1200 by 800 pixels, titled "EXAM", with a status line and no
 * cool bar. Each window gets its own ExamActionBarAdvisor. The workbench calls makeActions before
 * fillMenuBar, so the action fields are set by the time the File menu is built from them.
 */
package de.vw.exam.client.application.core;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Workbench advisor of the EXAM client: one window with the EXAM perspective and a File menu.
 */
public class ExamWorkbenchAdvisor extends WorkbenchAdvisor {

	@Override
	public String getInitialWindowPerspectiveId() {
		// The workbench looks up the perspective under this id, which ties the first window to the
		// layout that ExamPerspective.createInitialLayout builds.
		return ExamPerspective.ID;
	}

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new WorkbenchWindowAdvisor(configurer) {
			@Override
			public void preWindowOpen() {
				IWorkbenchWindowConfigurer c = getWindowConfigurer();
				// The size is in pixels and applies to the window as it first opens.
				c.setInitialSize(new Point(1200, 800));
				c.setShowCoolBar(false);
				c.setShowStatusLine(true);
				c.setTitle("EXAM");
			}

			@Override
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer abc) {
				return new ExamActionBarAdvisor(abc);
			}
		};
	}

	/**
	 * Main menu: File with New (the perspective's new wizards and Other...) and Exit, then the additions
	 * marker for the contributed menus.
	 */
	static class ExamActionBarAdvisor extends ActionBarAdvisor {
		private IWorkbenchAction newAction;
		private IContributionItem newWizards;
		private IWorkbenchAction exitAction;

		ExamActionBarAdvisor(IActionBarConfigurer configurer) {
			super(configurer);
		}

		@Override
		protected void makeActions(IWorkbenchWindow window) {
			newAction = ActionFactory.NEW.create(window);
			// register hands the action to the advisor, which disposes of it with the window and
			// makes its key binding work; the wizard shortlist is a contribution item, not an
			// action, so it is not registered.
			register(newAction);
			newWizards = ContributionItemFactory.NEW_WIZARD_SHORTLIST.create(window);
			exitAction = ActionFactory.QUIT.create(window);
			register(exitAction);
		}

		@Override
		protected void fillMenuBar(IMenuManager menuBar) {
			MenuManager file = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
			// The New submenu uses the NEW action's id as its menu id, so contributions aimed at
			// that id land here. The shortlist fills it with the new-wizard shortcuts of the
			// active perspective, which ExamPerspective sets to the backup-baseline wizard, and
			// adds Other....
			MenuManager newMenu = new MenuManager("&New", ActionFactory.NEW.getId());
			newMenu.add(newWizards);
			file.add(newMenu);
			file.add(new Separator());
			file.add(exitAction);
			menuBar.add(file);
			// Menus contributed by other plug-ins are inserted at this additions marker, after
			// File; without it they would have no place in the menu bar.
			menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		}
	}
}
