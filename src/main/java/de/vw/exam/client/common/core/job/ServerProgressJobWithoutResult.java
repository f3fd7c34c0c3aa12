package de.vw.exam.client.common.core.job;

import de.vw.exam.client.rpc.api.exception.ExamException;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A job running one server operation. The operation's int result is only looked at when
 * {@link #hasResult()} says so: then {@link #handleResult(Object)} decides the job's status. A
 * failure of the server call ends the job with an error status.
 */
public abstract class ServerProgressJobWithoutResult extends Job {

	private static final String PLUGIN_ID = "de.vw.exam.client.design.versioncontrol";

	/** @param name the job name shown in the progress view */
	protected ServerProgressJobWithoutResult(String name) {
		super(name);
	}

	/**
	 * Runs the operation; {@link ServerProgressJobRunnable} calls this too, to run the job inside a
	 * wizard container.
	 */
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// UNKNOWN work, as the server call reports no progress.
		SubMonitor progress = SubMonitor.convert(monitor, getName(), IProgressMonitor.UNKNOWN);
		try {
			int result = executeOperation();
			// The int is boxed to fit handleResult's Object parameter; overrides cast it back to
			// Integer.
			return hasResult() ? handleResult(Integer.valueOf(result)) : Status.OK_STATUS;
		} catch (RemoteException | ExamException e) {
			// The status keeps the exception, so ServerProgressJobRunnable rethrows it as the
			// cause.
			return new Status(IStatus.ERROR, PLUGIN_ID, getName() + " failed: " + e.getMessage(), e);
		} finally {
			progress.done();
		}
	}

	/**
	 * The server call.
	 *
	 * @return the server's result
	 */
	protected abstract int executeOperation() throws RemoteException, ExamException;

	/** @return whether the result is passed to {@link #handleResult(Object)}; false here */
	protected boolean hasResult() {
		// A subclass overrides this and handleResult together to let the result decide the status.
		return false;
	}

	/**
	 * Called after a successful operation when {@link #hasResult()} is true.
	 *
	 * @param result the operation's result, an Integer
	 * @return the job's status; OK here
	 */
	protected IStatus handleResult(Object result) {
		return Status.OK_STATUS;
	}
}
