package de.vw.exam.shared.ws1.base;

/**
 * An operation or its implementation.
 */
public interface OperationTO extends ModelElementTO {
}
