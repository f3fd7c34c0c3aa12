package de.vw.exam.client.design.versioncontrol.internal;

import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;

/**
 * UI Plugin of the version control component.
 *
 */
public class VersioningPlugin extends AbstractBasicUIPlugin {

	/**
	 * The singleton instance of this plug-in.
	 */
	private static VersioningPlugin plugin;

	/**
	 * Sets the given plug in instance into the singleton instance field.
	 */
	public VersioningPlugin() {
		// The last constructed instance wins; getDefault returns null until the framework has
		// created the plug-in.
		plugin = this;
	}

	/**
	 * Returns the singleton instance of the {@code VersioningPlugin}.
	 * 
	 * @return the default {@code VersioningPlugin} instance of the plug-in
	 */
	public static VersioningPlugin getDefault() {
		return plugin;
	}

}
