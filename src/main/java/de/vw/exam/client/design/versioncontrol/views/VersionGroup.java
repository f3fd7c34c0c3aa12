package de.vw.exam.client.design.versioncontrol.views;

import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;

import java.util.ArrayList;
import java.util.List;

/**
 * A named bucket of history versions shown as a parent row in the history view.
 */
public class VersionGroup {

	/**
	 * Name of the group.
	 */
	private String groupName;

	/**
	 * Content of the group.
	 */
	private List<HVElementVersionTO> versions;

	/**
	 * Constructor initialize the group name and the list used for storing
	 * {@link HVElementVersionTO}.
	 */
	public VersionGroup(final String groupName) {
		versions = new ArrayList<HVElementVersionTO>();
		this.groupName = groupName;
	}

	/**
	 * Add an {@link HVElementVersionTO} in this group.
	 */
	public void add(final HVElementVersionTO elemVersion) {
		versions.add(elemVersion);
	}

	/**
	 * Getter of the group's list.
	 * 
	 * @return the versions of this group
	 */
	public List<HVElementVersionTO> getVersions() {
		// Returns the live list, so callers' changes affect the group and its item count.
		return versions;
	}

	/**
	 * Getter of the group's name.
	 * 
	 * @return the name of this group
	 */
	public String getName() {
		return groupName;
	}

}
