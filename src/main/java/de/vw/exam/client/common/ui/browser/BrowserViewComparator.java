/*
 * Orders browser entries: elements are grouped by the ordinal of their kind, any other entry comes
 * after them, and entries in the same group are ordered by name with the viewer comparator's
 * string comparator.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.NameTO;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Sorts browser elements by kind (in the order of ElementKind), then by name.
 */
public class BrowserViewComparator extends ViewerComparator {

	@Override
	public int category(Object element) {
		// Non-element entries get the largest category, so they sort after every element.
		return element instanceof BrowserElementTO ? ((BrowserElementTO) element).getType().ordinal()
				: Integer.MAX_VALUE;
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		int byKind = Integer.compare(category(e1), category(e2));
		return byKind != 0 ? byKind : getComparator().compare(name(e1), name(e2));
	}

	private static String name(Object element) {
		if (element instanceof BrowserElementTO) {
			NameTO name = ((BrowserElementTO) element).getName();
			// A missing name compares as the empty string, so nameless elements come first within
			// their kind.
			return name == null ? "" : name.getDisplayText();
		}
		return String.valueOf(element);
	}
}
