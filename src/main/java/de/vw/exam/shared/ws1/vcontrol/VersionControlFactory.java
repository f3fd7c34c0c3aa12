package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.vcontrol.impl.CreateVCBackupBaselineTOImpl;
import de.vw.exam.shared.ws1.vcontrol.impl.HVBaselineTOImpl;
import de.vw.exam.shared.ws1.vcontrol.impl.HVElementVersionTOImpl;

/**
 * Creates the version-control TOs; use {@link VersionControlMeta#FACTORY}.
 */
public class VersionControlFactory {

	VersionControlFactory() {
	}

	/** @return a new empty backup baseline request */
	public CreateVCBackupBaselineTO createCreateVCBackupBaselineTO() {
		return new CreateVCBackupBaselineTOImpl();
	}

	/** @return a new empty element version */
	public HVElementVersionTOImpl createHVElementVersionTO() {
		// An anonymous subclass, because the constructor is protected and this class lies in
		// another package. Being Serializable, it needs its own serialVersionUID.
		return new HVElementVersionTOImpl() {
			private static final long serialVersionUID = 1L;
		};
	}

	/** @return a new empty baseline */
	public HVBaselineTOImpl createHVBaselineTO() {
		return new HVBaselineTOImpl();
	}
}
