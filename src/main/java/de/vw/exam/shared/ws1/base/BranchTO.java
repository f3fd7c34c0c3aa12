package de.vw.exam.shared.ws1.base;

/**
 * A branch.
 */
public interface BranchTO extends ObjectTO {
}
