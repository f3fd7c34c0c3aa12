package de.vw.exam.client.common.editor.commands;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.FunctionalRight;

/**
 * The kinds of implementations the client opens in an editor, with the editor and the right the user
 * needs for them.
 */
public enum CompositeImplementationType {
	/** A test case. */
	TEST_CASE(ElementKind.TEST_CASE),
	/** An admin case. */
	ADMIN_CASE(ElementKind.ADMIN_CASE),
	/** A legacy test case. */
	LEGACY_TEST_CASE(ElementKind.LEGACY_TEST_CASE),
	/** A legacy admin case. */
	LEGACY_ADMIN_CASE(ElementKind.LEGACY_ADMIN_CASE),
	/** A test sequence. */
	TEST_SEQUENCE(ElementKind.TEST_SEQUENCE),
	/** The implementation of an operation. */
	OPERATION_IMPLEMENTATION(ElementKind.OPERATION_IMPLEMENTATION);

	/**
	 * The kind this type stands for; forKind matches it by identity.
	 */
	private final ElementKind kind;

	CompositeImplementationType(ElementKind kind) {
		this.kind = kind;
	}

	/** @return the id of the editor that opens this kind: every kind opens in the implementation editor */
	public String getEditorId() {
		return "editor.implementation.view";
	}

	/** @return the right needed to open this kind: the same for every kind */
	public FunctionalRight getFunctionalRight() {
		return FunctionalRight.OPEN_IMPLEMENTATION;
	}

	/**
	 * @param elementKind an element kind
	 * @return the implementation type of elements of that kind, null if they have no implementation
	 */
	public static CompositeImplementationType forKind(ElementKind elementKind) {
		// The first type whose kind matches wins, so each ElementKind is meant to appear once.
		// Kinds without an implementation type, and a null argument, give null rather than an
		// exception.
		for (CompositeImplementationType type : values()) {
			if (type.kind == elementKind) {
				return type;
			}
		}
		return null;
	}
}
