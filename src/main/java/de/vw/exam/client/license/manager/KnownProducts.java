package de.vw.exam.client.license.manager;

/**
 * The licensed products of the client.
 */
public enum KnownProducts {

	/** The version-control functions. */
	VERSION_PRODUCT("Version Control");

	private final String name;

	KnownProducts(String name) {
		// The name is the key passed to the licence check; changing it changes the product that is
		// asked for.
		this.name = name;
	}

	/** @return the product name the licence server knows */
	public String getName() {
		return name;
	}
}
