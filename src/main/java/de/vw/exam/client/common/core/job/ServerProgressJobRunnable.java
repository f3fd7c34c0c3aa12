package de.vw.exam.client.common.core.job;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runs a {@link ServerProgressJobWithoutResult} synchronously in a wizard or progress dialog instead
 * of scheduling it. An error status becomes an InvocationTargetException around its cause.
 */
public class ServerProgressJobRunnable implements IRunnableWithProgress {

	private final ServerProgressJobWithoutResult job;

	/** @param job the job to run */
	public ServerProgressJobRunnable(ServerProgressJobWithoutResult job) {
		this.job = job;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException {
		// The job runs on the calling thread with the container's monitor; it is never scheduled,
		// so the job manager does not see it.
		IStatus status = job.run(monitor);
		// Only ERROR fails the run; OK, WARNING and CANCEL return normally.
		if (status.getSeverity() == IStatus.ERROR) {
			Throwable cause = status.getException();
			// An error status without an exception is wrapped in a CoreException, so the caller
			// always gets a cause.
			throw new InvocationTargetException(cause != null ? cause : new CoreException(status),
					status.getMessage());
		}
	}
}
