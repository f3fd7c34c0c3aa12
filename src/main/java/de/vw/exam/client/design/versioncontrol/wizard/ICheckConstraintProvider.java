package de.vw.exam.client.design.versioncontrol.wizard;

public interface ICheckConstraintProvider {

	/**
	 * Handles check constraints when the children of a tree element are checked. A child/parent element can port its checked state to its parent/sub-elements, respectively, while this action can sometimes cause an unwanted state. In these situations, this method should be overridden in sub-classes.
	 * @param element the present element
	 * @return true if the element should be checked
	 */
	default boolean isRequiredWhenChildSelected(final Object element) {
		// The default imposes no constraint, so check propagation stays unchanged.
		return false;
	}

	/**
	 * The opposite method of isRequiredWhenChildSelected where the parents/sub-elements are handled when a tree element is checked. In these situations, this method should be overridden in sub-classes.
	 * @param element the present element
	 * @param isChecked Indicate if current element is checked or not
	 * @return true if the element should be checked
	 */
	default boolean isRequiredWhenParentSelected(final Object element, final boolean isChecked) {
		// The default imposes no constraint, so check propagation stays unchanged.
		return false;
	}
}
