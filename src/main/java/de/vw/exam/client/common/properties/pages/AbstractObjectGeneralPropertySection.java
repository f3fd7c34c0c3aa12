package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IObjectTOAdapter;
import de.vw.exam.shared.ws1.base.ObjectTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * A tabbed-properties section showing properties of the selected {@link ObjectTO}, loaded as a
 * properties TO of type T. Edits of registered widgets are taken over into the TO and saved when the
 * user leaves the widget (focus out, or Return).
 *
 * @param <T> the type of the properties TO
 */
public abstract class AbstractObjectGeneralPropertySection<T> extends AbstractPropertySection {

	/** The properties of {@link #object}, null when none are loaded. */
	protected T properties;

	/** The selected object, null when the selection holds none. */
	protected ObjectTO object;

	/**
	 * Only registered widgets that are Controls; the model sync enables them and the null sync
	 * disables them.
	 */
	private final List<Control> editableControls = new ArrayList<>();

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage page) {
		super.createControls(parent, page);
		TabbedPropertySheetWidgetFactory factory = getWidgetFactory();
		// The section's own composite comes from the factory; subclasses overriding
		// createSectionControls call super first to get its two-column layout.
		createSectionControls(factory, factory.createComposite(parent));
	}

	/**
	 * Creates the section's widgets; subclasses call this first.
	 *
	 * @param factory the widget factory
	 * @param clientArea the composite of the section, laid out here in two columns (label, value)
	 */
	protected void createSectionControls(TabbedPropertySheetWidgetFactory factory, Composite clientArea) {
		clientArea.setLayout(new GridLayout(2, false));
	}

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// Only the first element of a structured selection counts; any other selection leaves
		// object null.
		Object selected = selection instanceof IStructuredSelection
				? ((IStructuredSelection) selection).getFirstElement()
				: null;
		if (selected instanceof ObjectTO) {
			object = (ObjectTO) selected;
		} else {
			// Anything that is not an ObjectTO goes through the adapter manager; without an
			// adapter object becomes null. The properties are reloaded by refresh, not here.
			IObjectTOAdapter adapter = (IObjectTOAdapter) ExamAdapterManager.getAdapter(selected, IObjectTOAdapter.class);
			object = adapter == null ? null : adapter.adapt(selected);
		}
	}

	/**
	 * Reloads the properties and shows them. Controls are first enabled or made read-only as a whole,
	 * then the model sync may restrict single fields further.
	 */
	@Override
	public void refresh() {
		// The properties are replaced on every refresh, so edits not yet committed are overwritten
		// by the following sync.
		properties = createPropertiesTO();
		// Read-only exactly when nothing is loaded. This runs before the sync, so the sync's own
		// enabling or disabling of registered controls has the last word.
		enableDisableControls(properties == null);
		if (properties != null) {
			synchModelToWidgets();
		} else {
			synchNullToWidgets();
		}
	}

	/**
	 * Registers a widget the user edits: leaving it takes the edit over and saves it.
	 *
	 * @param widget the widget
	 */
	protected void addWidget(Widget widget) {
		// Leaving the widget and pressing Return both commit, so Return followed by focus-out
		// commits twice; each time a save follows only if synchWidgetsToModel reports a change.
		widget.addListener(SWT.FocusOut, e -> commit(widget));
		widget.addListener(SWT.Traverse, e -> {
			if (e.detail == SWT.TRAVERSE_RETURN) {
				commit(widget);
			}
		});
		// Widgets that are not Controls still commit but are never enabled or disabled.
		if (widget instanceof Control) {
			editableControls.add((Control) widget);
		}
	}

	private void commit(Widget widget) {
		// Without loaded properties an edit is dropped instead of saved.
		if (properties != null && synchWidgetsToModel(widget)) {
			saveChange();
		}
	}

	/** Shows {@link #properties}; enables the registered widgets, subclasses fill them. */
	protected void synchModelToWidgets() {
		editableControls.forEach(c -> c.setEnabled(true));
	}

	/** Shows that there are no properties; disables the registered widgets, subclasses clear them. */
	protected void synchNullToWidgets() {
		editableControls.forEach(c -> c.setEnabled(false));
	}

	/**
	 * @param s a string
	 * @return the string, or "" for null
	 */
	protected static String notNull(String s) {
		return s == null ? "" : s;
	}

	/** @return the properties of {@link #object}, null when there are none */
	protected abstract T createPropertiesTO();

	/**
	 * Takes the edits over into {@link #properties}.
	 *
	 * @param trigger the widget the user left
	 * @return whether anything changed
	 */
	protected abstract boolean synchWidgetsToModel(Widget trigger);

	/** Saves {@link #properties}. */
	protected abstract void saveChange();

	/** @param readOnly whether the widgets must not be edited */
	protected abstract void enableDisableControls(boolean readOnly);
}
