package de.vw.exam.client.utilities.util.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Common base of the EXAM UI plug-in activators; it adds nothing to {@link AbstractUIPlugin} the
 * version-control plug-in needs beyond its dialog settings and workbench access.
 */
public abstract class AbstractBasicUIPlugin extends AbstractUIPlugin {
}
