package de.vw.exam.client.common.ui.views;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * A view keeping int, boolean and int[] values in its memento across sessions. Subclasses declare
 * each value with a default (putDefault*, after {@link #init}), which also reads the saved value,
 * store current values in {@link #saveState()}, and read them back with the getters.
 */
public abstract class StateSavingViewPart extends ViewPart {

	private final Map<String, Object> defaults = new HashMap<>();
	private final Map<String, Object> values = new HashMap<>();
	private IMemento memento;

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		// The memento is null when the view opens without saved state, and putDefault* then fall
		// back to the defaults. It must be set before putDefault* runs, since they read it.
		this.memento = memento;
	}

	/**
	 * @param key the key
	 * @param value the value used while none is saved
	 */
	protected void putDefaultInt(String key, int value) {
		defaults.put(key, value);
		Integer saved = memento == null ? null : memento.getInteger(key);
		if (saved != null) {
			// putIfAbsent: a value already stored before the default was declared wins over the
			// saved one.
			values.putIfAbsent(key, saved);
		}
	}

	/**
	 * @param key the key
	 * @param value the value used while none is saved
	 */
	protected void putDefaultBoolean(String key, boolean value) {
		defaults.put(key, value);
		Boolean saved = memento == null ? null : memento.getBoolean(key);
		if (saved != null) {
			values.putIfAbsent(key, saved);
		}
	}

	/**
	 * @param key the key
	 * @param value the value used while none is saved, may be null
	 */
	protected void putDefaultArray(String key, int[] value) {
		defaults.put(key, value);
		// Arrays are kept as strings; a damaged entry falls back to the default.
		int[] saved = memento == null ? null : parse(memento.getString(key));
		if (saved != null) {
			values.putIfAbsent(key, saved);
		}
	}

	/** @return the numbers of "a,b,c", null for null or a damaged entry */
	private static int[] parse(String saved) {
		try {
			// Empty pieces are skipped: "" gives an empty array and "1,,2" gives {1, 2}, while
			// "1,x" fails and gives null.
			return saved == null ? null
					: Arrays.stream(saved.split(",")).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray();
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * @param key the key
	 * @return the stored or saved value, else the default, else 0
	 */
	protected int getIntValue(String key) {
		Object value = values.containsKey(key) ? values.get(key) : defaults.get(key);
		// A value of another type under the key, such as a boolean, reads as 0.
		return value instanceof Integer ? (Integer) value : 0;
	}

	/**
	 * @param key the key
	 * @return the stored or saved array, else the default, which may be null
	 */
	protected int[] getArrayValue(String key) {
		// Throws ClassCastException when the key holds a value of another type.
		return (int[]) (values.containsKey(key) ? values.get(key) : defaults.get(key));
	}

	/**
	 * @param key the key
	 * @param value the current value, written to the memento on save
	 */
	protected void storeIntValue(String key, int value) {
		values.put(key, value);
	}

	/**
	 * @param key the key
	 * @param value the current value, written to the memento on save
	 */
	protected void storeBooleanValue(String key, boolean value) {
		values.put(key, value);
	}

	/**
	 * @param key the key
	 * @param value the current value, written to the memento on save as "a,b,c"
	 */
	protected void storeArrayValue(String key, int[] value) {
		values.put(key, value);
	}

	/** Stores the view's current values with the store* methods. */
	protected abstract void saveState();

	@Override
	public void saveState(IMemento target) {
		// The subclass stores its current values first. Only keys in values are written; a default
		// that was never stored nor loaded leaves nothing in the memento.
		saveState();
		values.forEach((key, value) -> {
			if (value instanceof Integer) {
				target.putInteger(key, (Integer) value);
			} else if (value instanceof Boolean) {
				target.putBoolean(key, (Boolean) value);
			} else if (value instanceof int[]) {
				// {1, 20, 3} is written as "1,20,3"; an empty array is written as "" and reads
				// back empty. A null array matches no branch and is not written.
				target.putString(key,
						Arrays.stream((int[]) value).mapToObj(String::valueOf).collect(Collectors.joining(",")));
			}
		});
	}
}
