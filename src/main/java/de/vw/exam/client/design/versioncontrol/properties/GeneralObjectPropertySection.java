/*
 * Shows and edits the General properties of an object: full scoped name, last writer, last write
 * date, UUID and an editable description. Properties are loaded from the server for the current
 * object into the inherited properties field and copied into the widgets. Only the description is
 * copied back and saved. The base section decides when these sync, save and create methods run,
 * and the controls built in createSectionControls must exist before any sync method is called.
 */
package de.vw.exam.client.design.versioncontrol.properties;

import de.vw.exam.client.common.properties.pages.AbstractObjectGeneralPropertySection;
import de.vw.exam.client.common.properties.swt.GLWidgetFactory;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.exception.NonExistentElementException;
import de.vw.exam.client.rpc.api.exception.NonExistentObjectException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.util.DateTimeTools;
import de.vw.exam.shared.ws1.properties.OPGeneralTO;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Represents the General page in ObjectProperties element view
 *
 */

public class GeneralObjectPropertySection extends AbstractObjectGeneralPropertySection<OPGeneralTO> {

	private Text description;

	private Text lastWriteBy;

	private Text lastWriteDate;

	private Text uuid;

	private Text fullScopedName;

	@Override
	protected void createSectionControls(final TabbedPropertySheetWidgetFactory factory, final Composite clientArea) {
		// The base class controls are created first, so the rows added here appear below them in
		// the client area.
		super.createSectionControls(factory, clientArea);

		fullScopedName = GLWidgetFactory.createLabelWithText(factory, clientArea, "Full scoped name:");
		lastWriteBy = GLWidgetFactory.createLabelWithText(factory, clientArea, "Last write by:");
		lastWriteDate = GLWidgetFactory.createLabelWithText(factory, clientArea, "Last write date:");
		uuid = GLWidgetFactory.createLabelWithText(factory, clientArea, "UUID:");

		final Label label = factory.createLabel(clientArea, "Description:");
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));

		// A multi-line wrapping text that takes the spare space; the small width hint keeps a long
		// description from widening the page, and the height hint gives it a starting height of
		// 150 pixels.
		description = factory.createText(clientArea, null, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 50;
		gridData.heightHint = 150;
		description.setLayoutData(gridData);
		// Among the text fields created here, only the description is passed to addWidget.
		addWidget(description);
	}

	/**
	 * Only the description is compared. When the widget text differs from the model, the model is
	 * updated and true is returned; a null model description against an empty widget also counts
	 * as a change, because Objects.equals(null, "") is false.
	 */
	protected boolean synchWidgetsToModel(final Widget trigger) {
		boolean isChanged = false;

		final String oldDescription = properties.getDescription();
		final String newDescription = description.getText();
		if (!Objects.equals(oldDescription, newDescription)) {
			isChanged = true;
			properties.setDescription(newDescription);
		}

		return isChanged;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void synchModelToWidgets() {
		super.synchModelToWidgets();

		lastWriteBy.setText(notNull(properties.getLastWriteBy()));
		// A date of zero or below counts as unset and is shown as empty text; a positive value is
		// read as epoch milliseconds.
		if (properties.getLastWriteDate() > 0) {
			final Date date = new Date(properties.getLastWriteDate());

			lastWriteDate.setText(DateTimeTools.getFormattedDateTime(date));
		} else {
			lastWriteDate.setText("");
		}
		uuid.setText(notNull(properties.getUuid()));

		description.setText(notNull(properties.getDescription()));
		// Editability follows the server's writable flag each time the model is shown.
		description.setEditable(properties.isWritable());

		// Set the full name description
		if (properties.getFullname() != null) {
			fullScopedName.setText(properties.getFullname().getDisplayText());
		} else {
			fullScopedName.setText("");
		}
		// The full name is never editable, whatever the writable flag says.
		fullScopedName.setEditable(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void synchNullToWidgets() {
		// Clears every field and locks the description when there is no model to show.
		super.synchNullToWidgets();

		lastWriteBy.setText("");
		lastWriteDate.setText("");
		uuid.setText("");
		fullScopedName.setText("");

		description.setText("");
		description.setEditable(false);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void saveChange() {
		// Nothing is saved when properties are null, the object is not writable, or no server is
		// available.
		final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
		if (properties != null && properties.isWritable() && server != null) {
			try {
				// The returned object replaces the local properties, so later syncs show what the
				// server stored; on failure the error is logged and the old properties stay in
				// place.
				properties = server.properties().saveObjectGeneral(properties);
			} catch (RemoteException | ExamException e) {
				Log.logger(this).error("Unable to save properties. Your changes might be lost.", e);
			}
		}
	}

	@Override
	protected OPGeneralTO createPropertiesTO() {
		final ExamServer server = ExamServerRepo.INSTANCE.get();
		// Without an object, a server or a connection, null is returned and properties is left as
		// it was.
		if (object != null && server != null && server.isConnected()) {
			try {
				properties = server.properties().loadObjectGeneral(object.getId());
				return properties;
			} catch (final NonExistentElementException | NonExistentObjectException e) {
				return null;
			} catch (RemoteException | ExamException e) {
				Log.logger(this).error("Unable to read properties from server.", e);
				return null;
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void enableDisableControls(final boolean readOnly) {
		// Applies the inverted read-only flag to the description only.
		description.setEditable(!readOnly);

	}

}
