package de.vw.exam.shared.ws1.base;

/**
 * A package or model domain, the holder of elements.
 */
public interface PackageTO extends ModelElementTO {
}
