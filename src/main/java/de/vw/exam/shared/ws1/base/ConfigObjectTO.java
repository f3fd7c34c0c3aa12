package de.vw.exam.shared.ws1.base;

/**
 * An object of the model configuration, such as a baseline or a release configuration.
 */
public interface ConfigObjectTO extends ObjectTO {
}
