/*
 * Lets any browser element be adapted to IObjectTOAdapter; every request gets the same stateless
 * adapter. That adapter turns a model-domain browser element into a new ModelDomainTOImpl carrying
 * its id, display name and type, marked visible. It returns null for any other element.
 */
package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.base.impl.ModelDomainTOImpl;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.types.NameTO;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapts browser elements to an {@link IObjectTOAdapter}: a model domain of the browser stands for
 * its ModelDomainTO, other browser elements for no object.
 */
public class BrowserElementObjectTOAdapterFactory implements IAdapterFactory {

	private static final IObjectTOAdapter ADAPTER = BrowserElementObjectTOAdapterFactory::toObject;

	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		// Any other pair of object and type gets null, which tells the adapter manager this
		// factory has no adapter for it.
		return adaptableObject instanceof BrowserElementTO && adapterType == IObjectTOAdapter.class
				? adapterType.cast(ADAPTER)
				: null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IObjectTOAdapter.class };
	}

	private static ObjectTO toObject(Object element) {
		if (!(element instanceof ModelDomainBrowserTO)) {
			return null;
		}
		ModelDomainBrowserTO domain = (ModelDomainBrowserTO) element;
		ModelDomainTOImpl object = new ModelDomainTOImpl();
		object.setId(domain.getId());
		NameTO name = domain.getName();
		// A domain without a name gives an object with a null name, not an exception.
		object.setName(name == null ? null : name.getDisplayText());
		object.setType(domain.getType());
		object.setVisible(true);
		return object;
	}
}
