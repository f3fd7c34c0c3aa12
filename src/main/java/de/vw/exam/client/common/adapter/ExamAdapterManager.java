package de.vw.exam.client.common.adapter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;

/**
 * Adapts objects to an interface: the object itself when it already is one, else its own
 * {@link IAdaptable} answer, else the platform's adapter factories.
 */
public final class ExamAdapterManager {

	private ExamAdapterManager() {
	}

	/**
	 * @param adaptable the object, may be null
	 * @param adapterType the wanted type
	 * @return the adapter, an instance of the type, or null
	 */
	public static Object getAdapter(Object adaptable, Class<?> adapterType) {
		// null yields null, and an object already of the type is returned as is without asking any
		// adapter.
		if (adaptable == null || adapterType.isInstance(adaptable)) {
			return adaptable;
		}
		if (adaptable instanceof IAdaptable) {
			Object adapter = ((IAdaptable) adaptable).getAdapter(adapterType);
			if (adapter != null) {
				return adapter;
			}
		}
		// Reached only when the object is not IAdaptable or its own getAdapter answered null.
		return Platform.getAdapterManager().getAdapter(adaptable, adapterType);
	}
}
