/*
 * Builds an EMF EPackage at class load, with one EClass for HVElementVersionTO and one EAttribute
 * per getter, and also exposes the factory that creates the version-control TOs. Static fields
 * initialise in the order they are written, so PACKAGE and HV_ELEMENT_VERSION exist before the
 * attribute fields call attribute and dataType, which add to them. The static block then names the
 * package and the class once every feature is in place. HVElementVersionTOImpl reads and writes
 * each of its values through eGet and eSet on these EAttribute constants, so a getter added to the
 * interface needs a matching attribute here.
 */
package de.vw.exam.shared.ws1.vcontrol;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;

/**
 * Entry point to the version-control TOs: their factory and the EMF model of {@link HVElementVersionTO}.
 */
public final class VersionControlMeta {

	/** Creates the version-control TOs. */
	public static final VersionControlFactory FACTORY = new VersionControlFactory();

	/** The EPackage of the version-control TOs. */
	public static final EPackage PACKAGE = EcoreFactory.eINSTANCE.createEPackage();

	/** The EClass of {@link HVElementVersionTO}. */
	public static final EClass HV_ELEMENT_VERSION = EcoreFactory.eINSTANCE.createEClass();

	/** Feature {@link HVElementVersionTO#getId()}. */
	public static final EAttribute HV_ID = attribute("id", dataType("ElementVersionIdTO", ElementVersionIdTO.class));

	/** Feature {@link HVElementVersionTO#getType()}. */
	public static final EAttribute HV_TYPE = attribute("type", dataType("ElementKind", ElementKind.class));

	/** Feature {@link HVElementVersionTO#getBranchName()}. */
	public static final EAttribute HV_BRANCH_NAME = attribute("branchName", EcorePackage.Literals.ESTRING);

	/** Feature {@link HVElementVersionTO#isWritableBranch()}. */
	public static final EAttribute HV_WRITABLE_BRANCH = attribute("writableBranch", EcorePackage.Literals.EBOOLEAN);

	/** Feature {@link HVElementVersionTO#getBaseline()}. */
	public static final EAttribute HV_BASELINE = attribute("baseline", dataType("HVBaselineTO", HVBaselineTO.class));

	/** Feature {@link HVElementVersionTO#getPublishComment()}. */
	public static final EAttribute HV_PUBLISH_COMMENT = attribute("publishComment", EcorePackage.Literals.ESTRING);

	/** Feature {@link HVElementVersionTO#getAuthor()}. */
	public static final EAttribute HV_AUTHOR = attribute("author", EcorePackage.Literals.ESTRING);

	/** Feature {@link HVElementVersionTO#getCreationDate()}. */
	public static final EAttribute HV_CREATION_DATE = attribute("creationDate", EcorePackage.Literals.ELONG_OBJECT);

	static {
		PACKAGE.setName("vcontrol");
		PACKAGE.setNsPrefix("vcontrol");
		PACKAGE.setNsURI("http://de.vw.exam/shared/ws1/vcontrol");
		HV_ELEMENT_VERSION.setName("HVElementVersionTO");
		// Ties the EClass to the interface, so EMF knows the Java type its instances must have.
		HV_ELEMENT_VERSION.setInstanceClass(HVElementVersionTO.class);
		PACKAGE.getEClassifiers().add(HV_ELEMENT_VERSION);
	}

	private VersionControlMeta() {
	}

	/**
	 * Wraps a Java class as an EDataType, so an attribute can hold values that are not Ecore
	 * types, such as the ElementKind enum or another TO. It is marked not serializable, so EMF
	 * does not expect a string form for it. It is added to PACKAGE next to the EClass.
	 */
	private static EDataType dataType(String name, Class<?> instanceClass) {
		EDataType type = EcoreFactory.eINSTANCE.createEDataType();
		type.setName(name);
		type.setInstanceClass(instanceClass);
		type.setSerializable(false);
		PACKAGE.getEClassifiers().add(type);
		return type;
	}

	/**
	 * Appends to HV_ELEMENT_VERSION's features in call order, so the features follow the order of
	 * the field declarations above; moving a declaration changes its feature's position.
	 */
	private static EAttribute attribute(String name, EClassifier type) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		HV_ELEMENT_VERSION.getEStructuralFeatures().add(attribute);
		return attribute;
	}
}
