package de.vw.exam.shared.ws1.base;

/**
 * A baseline: the frozen state of a model domain.
 */
public interface BaselineTO extends ConfigObjectTO {
}
