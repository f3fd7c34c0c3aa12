package de.vw.exam.client.design.versioncontrol.views;

import de.vw.exam.shared.common.constants.Empty;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content of the history tree: the input is a list of versions (flat) or of {@link VersionGroup}s
 * (grouped by version id), whose versions are their children.
 */
class HistoryViewContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object input) {
		// Any input other than a List shows an empty tree.
		return input instanceof List ? ((List<?>) input).toArray() : Empty.NO_OBJECT;
	}

	@Override
	public Object[] getChildren(Object parent) {
		return parent instanceof VersionGroup ? ((VersionGroup) parent).getVersions().toArray() : Empty.NO_OBJECT;
	}

	/** @return null: the tree is only walked downwards */
	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// An empty group shows no expand arrow.
		return element instanceof VersionGroup && !((VersionGroup) element).getVersions().isEmpty();
	}
}
