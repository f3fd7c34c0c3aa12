package de.vw.exam.client.license.manager;

import de.vw.exam.stub.license.LicenseServerStandIn;

/**
 * Answers whether a product is licensed, by asking the licence server.
 */
public final class LicenseManager {

	private static final LicenseManager INSTANCE = new LicenseManager();

	private LicenseManager() {
	}

	/** @return the licence manager */
	public static LicenseManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @param product a product
	 * @return whether the licence server grants it
	 */
	public boolean isLicensed(KnownProducts product) {
		// Asks again on every call with no caching, so a licence granted or withdrawn counts from
		// the next call.
		return LicenseServerStandIn.grants(product.getName());
	}
}
