package de.vw.exam.client.utilities.util.log;

import java.util.logging.Level;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * Writes to the Eclipse platform log of the version-control bundle while the platform runs, else to
 * java.util.logging.
 */
public final class Logger {

	private static final String BUNDLE_ID = "de.vw.exam.client.design.versioncontrol";

	private final String name;

	Logger(String name) {
		this.name = name;
	}

	/** @param message what went wrong */
	public void error(String message) {
		log(IStatus.ERROR, message, null);
	}

	/**
	 * @param message what went wrong
	 * @param cause the cause, may be null
	 */
	public void error(String message, Throwable cause) {
		log(IStatus.ERROR, message, cause);
	}

	/**
	 * @param message what may be wrong
	 * @param cause the cause, may be null
	 */
	public void warn(String message, Throwable cause) {
		log(IStatus.WARNING, message, cause);
	}

	private void log(int severity, String message, Throwable cause) {
		// Checked on every call, so messages logged while the platform or the bundle is not
		// available go to java.util.logging.
		Bundle bundle = Platform.isRunning() ? Platform.getBundle(BUNDLE_ID) : null;
		if (bundle != null) {
			// The logger name goes into the message because the status records only the bundle id.
			Platform.getLog(bundle).log(new Status(severity, BUNDLE_ID, name + ": " + message, cause));
		} else {
			// Any severity other than ERROR is written as WARNING.
			java.util.logging.Logger.getLogger(name).log(severity == IStatus.ERROR ? Level.SEVERE : Level.WARNING,
					message, cause);
		}
	}
}
