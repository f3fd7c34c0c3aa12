/*
 * Stand-in for the EXAM licence server, which cannot be had. It always refuses: no product is licensed,
 * and nothing (no setting, date or key) can change that.
 */
package de.vw.exam.stub.license;

/**
 * Stand-in for the licence server; it grants no product.
 */
public final class LicenseServerStandIn {

	private LicenseServerStandIn() {
	}

	/**
	 * @param productName the product asked for
	 * @return false: the stand-in refuses every product
	 */
	public static boolean grants(String productName) {
		return false;
	}
}
