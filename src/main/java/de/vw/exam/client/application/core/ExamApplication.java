package de.vw.exam.client.application.core;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.stub.server.ExamServerStandIn;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The application of the EXAM client: connects to the server and runs the workbench.
 */
public class ExamApplication implements IApplication {

	@Override
	public Object start(IApplicationContext context) throws Exception {
		// The server is connected before the workbench opens, so the views find it on creation.
		ExamServerRepo.INSTANCE.connect(ExamServerStandIn.load());
		// The display is disposed in finally, so it is released even when the workbench run
		// throws.
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new ExamWorkbenchAdvisor());
			// Only a restart request becomes EXIT_RESTART; every other return code ends the
			// application normally.
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	@Override
	public void stop() {
		// stop may be called before the workbench started or after it closed; then there is
		// nothing to close.
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		IWorkbench workbench = PlatformUI.getWorkbench();
		Display display = workbench.getDisplay();
		// The close runs on the UI thread, and the display may be disposed by then.
		display.syncExec(() -> {
			if (!display.isDisposed()) {
				workbench.close();
			}
		});
	}
}
