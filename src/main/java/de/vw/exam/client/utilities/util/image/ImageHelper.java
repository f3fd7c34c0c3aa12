package de.vw.exam.client.utilities.util.image;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.swt.graphics.Image;

/**
 * Loads the {@link ExamImageDescriptor}s from the version-control bundle. Descriptors may be asked
 * for from any thread (decorators run in the background); images only on the UI thread, where they
 * are kept in the JFace image registry.
 */
public final class ImageHelper {

	/**
	 * Also the prefix of the registry keys built in getImage, so images of other bundles with the
	 * same path do not collide.
	 */
	private static final String BUNDLE_ID = "de.vw.exam.client.design.versioncontrol";

	/**
	 * Concurrent because background decorator threads ask for descriptors; computeIfAbsent builds
	 * at most one per path.
	 */
	private static final Map<String, ImageDescriptor> DESCRIPTORS = new ConcurrentHashMap<>();

	private ImageHelper() {
	}

	/**
	 * @param image the image, may be null
	 * @return its descriptor; the "missing image" descriptor when the file is not in the bundle, null
	 *         for a null image
	 */
	public static ImageDescriptor getImageDescriptor(ExamImageDescriptor image) {
		if (image == null) {
			return null;
		}
		// A missing file is cached as the missing-image descriptor, so its lookup is not repeated.
		return DESCRIPTORS.computeIfAbsent(image.getPath(), path -> ResourceLocator
				.imageDescriptorFromBundle(BUNDLE_ID, path).orElse(ImageDescriptor.getMissingImageDescriptor()));
	}

	/**
	 * @param image the image, may be null
	 * @return the shared image (not to be disposed), or null for a null image
	 */
	public static Image getImage(ExamImageDescriptor image) {
		if (image == null) {
			return null;
		}
		ImageRegistry registry = JFaceResources.getImageRegistry();
		String key = BUNDLE_ID + '/' + image.getPath();
		// Checked by descriptor, so the registry creates the image itself lazily in get, on the UI
		// thread.
		if (registry.getDescriptor(key) == null) {
			registry.put(key, getImageDescriptor(image));
		}
		return registry.get(key);
	}
}
