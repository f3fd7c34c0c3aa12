/*
 * Labels tree entries: model elements by their name, and browser elements also by the icon of
 * their kind; other entries get the default text and no image.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.NameTO;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels model elements with their name and the icon of their kind.
 */
public class BrowserWorkbenchAdapterLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof ModelElementTO) {
			NameTO name = ((ModelElementTO) element).getName();
			// An element without a name shows its id instead.
			return name == null ? ((ModelElementTO) element).getId() : name.getDisplayText();
		}
		return super.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		// The icon is the kind's entry in EnumPresentation, turned into an image by ImageHelper.
		return element instanceof BrowserElementTO
				? ImageHelper.getImage(EnumPresentation.getIcon(((BrowserElementTO) element).getType()))
				: null;
	}
}
