package de.vw.exam.shared.common.util.datatypes;

/**
 * Two values.
 *
 * @param <T1> type of the first value
 * @param <T2> type of the second value
 */
public class Pair<T1, T2> {

	/** The first value. */
	public final T1 t1;

	/** The second value. */
	public final T2 t2;

	/**
	 * @param t1 the first value
	 * @param t2 the second value
	 */
	public Pair(T1 t1, T2 t2) {
		// Nulls are accepted. Pair defines no equals, so pairs with equal values still differ.
		this.t1 = t1;
		this.t2 = t2;
	}
}
