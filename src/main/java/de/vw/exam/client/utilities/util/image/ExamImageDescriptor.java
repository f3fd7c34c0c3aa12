package de.vw.exam.client.utilities.util.image;

/**
 * Names an image of the EXAM client by its path inside the version-control bundle, such as
 * "icons/ovr_added.png"; {@link ImageHelper} loads it.
 */
public final class ExamImageDescriptor {

	/**
	 * Must not be null, because equals and hashCode call methods on it.
	 */
	private final String path;

	/** @param path the bundle-relative path of the image file */
	public ExamImageDescriptor(String path) {
		this.path = path;
	}

	/** @return the bundle-relative path of the image file */
	public String getPath() {
		return path;
	}

	/**
	 * Equal by path alone, so two instances naming the same file can be used in place of each
	 * other as keys.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof ExamImageDescriptor && path.equals(((ExamImageDescriptor) obj).path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}
}
