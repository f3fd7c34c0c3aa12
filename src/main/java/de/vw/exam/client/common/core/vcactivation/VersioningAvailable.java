package de.vw.exam.client.common.core.vcactivation;

/**
 * Whether the versioning functions may be used.
 */
public enum VersioningAvailable {
	/** Licensed and activated on the connected server. */
	YES,
	/** The version-control product is not licensed. */
	NO_LICENSE,
	/** No server is connected, or the connected one has versioning off. */
	NOT_ACTIVATED
}
