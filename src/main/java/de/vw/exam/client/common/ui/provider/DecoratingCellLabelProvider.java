package de.vw.exam.client.common.ui.provider;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * A column label provider taking text and image from a (decorating) label provider. Changes the
 * delegate reports, such as decorations computed in the background, are passed on to the viewer.
 */
public class DecoratingCellLabelProvider extends CellLabelProvider {

	private final ILabelProvider delegate;

	/** @param delegate the label provider, usually a DecoratingLabelProvider */
	public DecoratingCellLabelProvider(ILabelProvider delegate) {
		this.delegate = delegate;
		// The delegate's change is re-fired with this provider as the source, since the viewer
		// listens here. An event without elements means every label changed and is passed on in
		// that form.
		delegate.addListener(event -> fireLabelProviderChanged(event.getElements() == null
				? new LabelProviderChangedEvent(this)
				: new LabelProviderChangedEvent(this, event.getElements())));
	}

	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		// Text and image are both taken from the delegate on every cell update.
		cell.setText(delegate.getText(element));
		cell.setImage(delegate.getImage(element));
	}
}
