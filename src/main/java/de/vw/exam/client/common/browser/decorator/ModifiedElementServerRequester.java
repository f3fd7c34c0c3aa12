package de.vw.exam.client.common.browser.decorator;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Loads the changed elements from the server into the {@link ModifiedElementManager}.
 */
public final class ModifiedElementServerRequester {

	private ModifiedElementServerRequester() {
	}

	/**
	 * Asks the server for the changed elements and stores them; failures are logged and leave the
	 * cache as it was.
	 *
	 * @param monitor the progress monitor, may be null
	 * @param domainIds the domains, null for all
	 */
	public static void requestServer(IProgressMonitor monitor, List<String> domainIds) {
		// One unit of work in all; a null monitor is accepted.
		SubMonitor progress = SubMonitor.convert(monitor, "Loading modified elements", 1);
		try {
			ExamServer server = ExamServerRepo.INSTANCE.srv();
			// store is reached only when the call returns, so a failure leaves the cache
			// untouched.
			ModifiedElementManager.getInstance().store(domainIds, server.versioning().getModifiedElements(domainIds));
		} catch (RemoteException | ExamException e) {
			Log.logger(ModifiedElementServerRequester.class).error("Unable to load the modified elements", e);
		} finally {
			// done in finally so the monitor also ends when the call fails.
			progress.done();
		}
	}
}
