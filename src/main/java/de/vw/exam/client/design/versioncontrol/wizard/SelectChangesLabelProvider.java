/*
 * Renders cells of the change-selection tree. Column 0 is drawn by the decorating delegate. Added,
 * modified or deleted elements are drawn in bold and fill columns 1 to 3 with version, last write
 * date and last writer. Other elements get only column 0, and cells whose element is not a browser
 * element are left untouched.
 */
package de.vw.exam.client.design.versioncontrol.wizard;

import de.vw.exam.client.common.ui.provider.DecoratingCellLabelProvider;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

public class SelectChangesLabelProvider extends DecoratingCellLabelProvider{

	public SelectChangesLabelProvider(DecoratingLabelProvider delegate) {
		super(delegate);
	}
	
	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		if(!(element instanceof BrowserElementTO)){
			return;
		}
	
		// tree column is rendered by the decorating delegate
		if(cell.getColumnIndex() == 0){
			super.update(cell);
		}
		
		BrowserElementTO beto = (BrowserElementTO) element;
		if(beto.isAdded() || beto.isModified() || beto.isDeleted()){
			// changed elements are shown in bold
			cell.setFont(JFaceResources.getFontRegistry().getBold(cell.getFont().toString()));

			if(cell.getColumnIndex() == 1){
				// current version
					cell.setText(beto.getIdVersion());
			}
			if(cell.getColumnIndex() == 2){
				// last write date
				DateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				// The value is passed to Date, which reads it as milliseconds since the epoch.
				cell.setText(format.format(new Date(beto.getLastWriteDate())));
			}
			if(cell.getColumnIndex() == 3){
				// last write by
				cell.setText(beto.getLastWriteBy());
			}
		}
	}

}
