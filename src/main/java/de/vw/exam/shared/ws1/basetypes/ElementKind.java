package de.vw.exam.shared.ws1.basetypes;

/**
 * The kinds of model elements and version-control objects.
 */
public enum ElementKind {
	/** A model domain, the root of a model. */
	MODEL_DOMAIN,
	/** A package. */
	PACKAGE,
	/** A test case. */
	TEST_CASE,
	/** An admin case. */
	ADMIN_CASE,
	/** A legacy test case. */
	LEGACY_TEST_CASE,
	/** A legacy admin case. */
	LEGACY_ADMIN_CASE,
	/** A test sequence. */
	TEST_SEQUENCE,
	/** A test composition. */
	TEST_COMPOSITION,
	/** An operation. */
	OPERATION,
	/** The implementation of an operation. */
	OPERATION_IMPLEMENTATION,
	/** A variable mapping. */
	VARIABLE_MAPPING,
	/** An argument. */
	ARGUMENT,
	/** A baseline of a model domain. */
	DOMAIN_BASELINE,
	/** A release baseline. */
	RELEASE_BASELINE,
	/** A backup baseline. */
	BACKUP_BASELINE,
	/** A branch. */
	BRANCH,
	/** A release configuration. */
	CONFIGURATION,
	/** A test suite. */
	TEST_SUITE
}
