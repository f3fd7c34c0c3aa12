package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;

/**
 * Inline editing support for Fullname-Cell. This returns a {@link TextCellEditor} with read-only access.
 * 
 */
public class PublishFullNameEdit extends EditingSupport {

	private final TextCellEditor editor;

	/**
	 * Constructs the editing support object. Therefore a cell editor access with a read-only table (no edit access) is
	 * created.
	 * 
	 * @param viewer
	 */
	public PublishFullNameEdit(TableViewer viewer) {
		super(viewer);
		editor = new TextCellEditor(viewer.getTable(), SWT.READ_ONLY);
	}
	
	@Override
	protected CellEditor getCellEditor(Object element) {
		return editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		// Editing is allowed only so the text can be selected and copied; the editor is read-only
		// and setValue discards every value.
		return true;
	}

	@Override
	protected Object getValue(Object element) {
		// Non-element rows give null, so the read-only editor opens empty.
		if (element == null || !(element instanceof BrowserElementTO)) {
			return null;
		}
		BrowserElementTO beto = (BrowserElementTO) element;
		return beto.getFullname().getDisplayText();
	}

	@Override
	protected void setValue(Object element, Object value) {
		return;

	}

}
