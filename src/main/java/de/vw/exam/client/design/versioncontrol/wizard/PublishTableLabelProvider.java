/*
 * Fills each cell of a five-column publish table from a BrowserElementTO. Column 0 gets the
 * delegate's decorated label and image, column 1 the display full name, 2 the version id, 3 the
 * last write date and 4 the last writer. Cells holding any other element type are left untouched.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.ui.provider.DecoratingCellLabelProvider;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Table label provider generating the output for the table. The icons/images are generated using the decorator
 * ({@link DecoratingCellLabelProvider}).
 * 
 */
public class PublishTableLabelProvider extends DecoratingCellLabelProvider {

	public PublishTableLabelProvider(DecoratingLabelProvider delegate) {
		super(delegate);
	}

	@Override
	public void update(ViewerCell cell) {
		
		final Object element = cell.getElement();
		if (!(element instanceof BrowserElementTO)) {
			return;
		}
		
		if (cell.getColumnIndex() == 0) {
			super.update(cell);
		}
		
		final BrowserElementTO beto = (BrowserElementTO) element;
		if (cell.getColumnIndex() == 1) {
			cell.setText(beto.getFullname().getDisplayText());
		}

		if (cell.getColumnIndex() == 2) {
			cell.setText(beto.getIdVersion());
		}

		if (cell.getColumnIndex() == 3) {
			// The long from getLastWriteDate is taken as epoch milliseconds and shown in the
			// default time zone; for example, 0 gives 1970.01.01 00:00:00 under UTC.
			DateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			cell.setText(format.format(new Date(beto.getLastWriteDate())));
		}
		if (cell.getColumnIndex() == 4) {
			cell.setText(beto.getLastWriteBy());
		}
	}
}
