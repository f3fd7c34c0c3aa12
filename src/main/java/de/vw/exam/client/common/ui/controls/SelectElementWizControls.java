package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * One row of a wizard grid choosing a model element: a label, the chosen element's full name and a
 * "Browse..." button opening the server's model tree, where only elements of the given kinds can
 * be chosen.
 *
 * @param <T> the type of the chosen elements; the kinds passed must be elements of this type
 */
public class SelectElementWizControls<T> {

	/** The widget data key under which the controls carry their id. */
	public static final String WIDGET_ID_KEY = "de.vw.exam.widgetId";

	private final List<ElementKind> kinds;
	private final String label;
	private final String id;
	private Label labelCurSelection;
	private Button browseButton;
	private SelectionListener selectionListener;
	/**
	 * The element chosen here; elementAtBegin only preselects in the dialog and is never returned
	 * by getSelection.
	 */
	private T selection;
	private T elementAtBegin;

	/**
	 * @param kinds the element kinds that may be chosen
	 * @param label the label of the row, also the title of the browse dialog
	 * @param id the id the controls carry as widget data (WIDGET_ID_KEY), e.g. for UI tests
	 */
	public SelectElementWizControls(List<ElementKind> kinds, String label, String id) {
		this.kinds = kinds;
		this.label = label;
		this.id = id;
	}

	/**
	 * Creates the three controls, one per grid column.
	 *
	 * @param parent the grid
	 * @param shell the parent shell of the browse dialog
	 * @param readOnly whether the choice is fixed (the browse button is disabled)
	 */
	public void createControls(Composite parent, Shell shell, boolean readOnly) {
		// The parent's grid needs three columns for label, chosen name and button to form one row.
		Label rowLabel = new Label(parent, SWT.NONE);
		rowLabel.setText(label + ":");
		labelCurSelection = new Label(parent, SWT.BORDER);
		labelCurSelection.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// For id "target" the ids are "target.selection" and "target.browse".
		labelCurSelection.setData(WIDGET_ID_KEY, id + ".selection");
		browseButton = new Button(parent, SWT.PUSH);
		browseButton.setText("Browse...");
		browseButton.setData(WIDGET_ID_KEY, id + ".browse");
		browseButton.setEnabled(!readOnly);
		browseButton.addListener(SWT.Selection, e -> browse(shell));
		// Shows an element that was set before the controls existed.
		showSelection();
	}

	@SuppressWarnings("unchecked")
	private void browse(Shell shell) {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell,
				new BrowserWorkbenchAdapterLabelProvider(), new BrowserWorkbenchAdapterContentProvider(kinds, false));
		dialog.setTitle(label);
		dialog.setMessage("Select a " + label + ":");
		dialog.setAllowMultiple(false);
		dialog.setComparator(new BrowserViewComparator());
		// The server is not a List, so the content provider starts at the model's top level.
		dialog.setInput(ExamServerRepo.INSTANCE.get());
		// an OK status without message: the dialog's status line shows the message of any status
		dialog.setValidator(chosen -> chosen.length == 1 && isChoosable(chosen[0])
				? new Status(IStatus.OK, "de.vw.exam.client.design.versioncontrol", "")
				: new Status(IStatus.ERROR, "de.vw.exam.client.design.versioncontrol",
						"Please select a " + label + "."));
		// The current choice is preselected before the element the page opened with.
		T initial = selection != null ? selection : elementAtBegin;
		if (initial != null) {
			dialog.setInitialSelection(initial);
		}
		// The result is checked again so that only an element of the given kinds is set; Cancel
		// leaves the choice unchanged.
		if (dialog.open() == Window.OK && isChoosable(dialog.getFirstResult())) {
			// The unchecked cast holds only while every kind passed in is an element of type T.
			setElementSelection((T) dialog.getFirstResult());
		}
	}

	private boolean isChoosable(Object element) {
		// Elements of other kinds can be expanded in the dialog but not chosen; null and
		// non-browser elements are never choosable.
		return element instanceof BrowserElementTO && kinds.contains(((BrowserElementTO) element).getType());
	}

	/** @param listener called whenever the chosen element is set */
	public void setSelectionListener(SelectionListener listener) {
		this.selectionListener = listener;
	}

	/** @return the label showing the chosen element */
	public Label getLabelCurSelection() {
		return labelCurSelection;
	}

	/**
	 * Sets the chosen element and tells the selection listener.
	 *
	 * @param element the element, may be null
	 */
	public void setElementSelection(T element) {
		selection = element;
		showSelection();
		// The event's widget is the browse button, so before createControls the element is stored
		// without telling the listener. A null element is still passed on.
		if (selectionListener != null && browseButton != null) {
			Event event = new Event();
			event.widget = browseButton;
			event.data = element;
			selectionListener.widgetSelected(new SelectionEvent(event));
		}
	}

	/** @param element the element chosen when the page opened, preselected in the browse dialog */
	public void setElementAtBegin(T element) {
		elementAtBegin = element;
	}

	/** @return the chosen element, or null */
	public T getSelection() {
		return selection;
	}

	private void showSelection() {
		// Before createControls or after disposal only the field changes.
		if (labelCurSelection == null || labelCurSelection.isDisposed()) {
			return;
		}
		String text = "";
		// BrowserElementTO is tested first, since it shows the full name; other model elements
		// show their short name, and null or anything else shows "".
		if (selection instanceof BrowserElementTO) {
			text = ((BrowserElementTO) selection).getFullname().getDisplayText();
		} else if (selection instanceof ModelElementTO) {
			text = ((ModelElementTO) selection).getName().getDisplayText();
		}
		labelCurSelection.setText(text);
	}
}
