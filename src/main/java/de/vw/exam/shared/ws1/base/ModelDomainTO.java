package de.vw.exam.shared.ws1.base;

/**
 * A model domain as object.
 */
public interface ModelDomainTO extends ObjectTO {
}
