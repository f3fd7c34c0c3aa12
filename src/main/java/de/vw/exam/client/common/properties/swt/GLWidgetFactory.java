package de.vw.exam.client.common.properties.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Creates property-section rows in a two-column grid: a label, then the value filling the rest.
 */
public final class GLWidgetFactory {

	/**
	 * Static helpers only.
	 */
	private GLWidgetFactory() {
	}

	/**
	 * @param factory the section's widget factory
	 * @param parent a composite with a two-column GridLayout
	 * @param label the label text
	 * @return the read-only text of the value
	 */
	public static Text createLabelWithText(TabbedPropertySheetWidgetFactory factory, Composite parent, String label) {
		Label labelWidget = factory.createLabel(parent, label);
		// The label keeps its natural width in the first column and is centred vertically with the
		// value.
		labelWidget.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		// The value starts empty and cannot be typed into; callers set its text.
		Text text = factory.createText(parent, "", SWT.READ_ONLY);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// a long value must not widen the section past its view; grabbing stretches the text to the view's width
		data.widthHint = 50;
		text.setLayoutData(data);
		return text;
	}
}
