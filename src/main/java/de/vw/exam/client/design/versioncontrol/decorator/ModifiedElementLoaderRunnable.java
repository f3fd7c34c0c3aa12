/*
 * Wraps a list of domain ids as a progress-reporting runnable, so that the request to the server
 * for modified elements can be run through a JFace runnable context with its progress monitor.
 */
package de.vw.exam.client.design.versioncontrol.decorator;

import de.vw.exam.client.common.browser.decorator.ModifiedElementServerRequester;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runnable for loading modified element types.
 *
 */
public class ModifiedElementLoaderRunnable implements IRunnableWithProgress {

	private List<String> domainIds;

	/**
	 * Constructor
	 * 
	 * @param domainIds
	 *            list of domain ids
	 */
	public ModifiedElementLoaderRunnable(final List<String> domainIds) {
		this.domainIds = domainIds;
	}

	public void run(final IProgressMonitor monitor) {

		// Passes both the caller's monitor and the stored id list on unchanged; the list is kept
		// by reference, so changes made to it after construction are seen here.
		ModifiedElementServerRequester.requestServer(monitor, domainIds);

	}
}
