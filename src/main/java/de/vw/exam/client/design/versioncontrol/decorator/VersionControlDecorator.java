/*
 * Adds version-control overlays and a baseline suffix to browser element labels, but only when the
 * decoration context carries the VersionControl property set to true. Overlays are chosen first
 * from flags on the element itself and then from the shared modified-element manager, and at most
 * one overlay is added per element. Model domain entries also get their baseline name appended to
 * the label.
 */
package de.vw.exam.client.design.versioncontrol.decorator;

import de.vw.exam.client.common.browser.decorator.ModifiedElementManager;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Adds version control decorations to browser elements
 *
 */
public class VersionControlDecorator extends LabelProvider implements ILightweightLabelDecorator {

	public void decorate(final Object element, final IDecoration decoration) {
		// Any property value other than Boolean.TRUE, including null or an absent property, skips
		// both the overlay and the suffix.
		if (!Boolean.TRUE.equals(decoration.getDecorationContext().getProperty("VersionControl"))) {
			return;
		}
		if (element instanceof BrowserElementTO) {
			final BrowserElementTO elem = (BrowserElementTO) element;
			// The branches run in priority order: deleted wins over added, and added wins over
			// changed, so an element flagged both deleted and modified shows only the deleted
			// overlay.
			if (elem.isDeleted()) {
				decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.OVR_VERSION_DELETED));
			} else if (elem.isAdded()) {
				decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.OVR_VERSION_ADDED));
			} else if (ModifiedElementManager.getInstance().isAdded(elem)) {
				decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.OVR_VERSION_ADDED));
			} else if (elem.isModified()) {
				decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.OVR_VERSION_CHANGED));
			} else if (ModifiedElementManager.getInstance().isSelfOrChildModified(elem)) {
				decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.OVR_VERSION_CHANGED));
			}
		}

		String suffix = null;
		if (element instanceof ModelDomainBrowserTO) {
			final ModelDomainBrowserTO domain = (ModelDomainBrowserTO) element;
			suffix = domain.getBaseline();
		}
		// A null or empty baseline adds nothing, while a baseline named B1 yields the suffix "
		// [B1]".
		if (suffix != null && !suffix.isEmpty()) {
			decoration.addSuffix(new StringBuilder(" [").append(suffix).append("]").toString());
		}
	}
}
