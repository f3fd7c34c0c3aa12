package de.vw.exam.client.utilities.util.log;

/**
 * Hands out the {@link Logger} of a class or object.
 */
public final class Log {

	private Log() {
	}

	/**
	 * @param ownerOrClass the logging object or its class
	 * @return a logger named after the owner's class
	 */
	public static Logger logger(Object ownerOrClass) {
		// A null owner gets a fixed fallback name instead of failing.
		if (ownerOrClass == null) {
			return new Logger("EXAM");
		}
		// A Class argument names itself; any other object is named after its runtime class.
		Class<?> owner = ownerOrClass instanceof Class ? (Class<?>) ownerOrClass : ownerOrClass.getClass();
		return new Logger(owner.getName());
	}
}
