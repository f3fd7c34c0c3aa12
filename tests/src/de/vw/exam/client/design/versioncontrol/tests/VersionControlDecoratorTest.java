/*
 * Checks the lightweight decorator registered under the versioncontrol decorator id by fetching it
 * from the workbench DecoratorManager. Each test connects a fresh server and runs
 * ModifiedElementLoaderRunnable so that the modified-element cache is filled before anything is
 * decorated. decorate hands the decorator a proxy IDecoration that records each add call as
 * "method argument;" and answers a context holding the given VersionControl value. overlay builds
 * the expected text the same way.
 */
package de.vw.exam.client.design.versioncontrol.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.vw.exam.client.design.versioncontrol.decorator.ModifiedElementLoaderRunnable;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.browser.impl.BrowserElementTOImpl;
import de.vw.exam.stub.server.ExamServerStandIn;

import java.lang.reflect.Proxy;

import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The registered version-control decorator: overlays and the baseline suffix, only in the
 * "VersionControl" decoration context.
 */
public class VersionControlDecoratorTest {

	/**
	 * Reloaded before each test, so flag changes made here do not reach other tests.
	 */
	private ExamServerStandIn server;

	@BeforeEach
	void connect() {
		server = ExamServerStandIn.load();
		ExamServerRepo.INSTANCE.connect(server);
		// Fills the modified-element cache from the new server, which the decorator consults for
		// changed children and for tc3 being added.
		new ModifiedElementLoaderRunnable(null).run(null);
	}

	/** @return what the registered decorator adds, in a decoration context with "VersionControl" = value */
	private static String decorate(Object element, Object value) {
		DecorationContext context = new DecorationContext();
		// The value is stored unchanged, so tests can pass true, false, null or the string "true".
		context.putProperty("VersionControl", value);
		StringBuilder added = new StringBuilder();
		IDecoration decoration = (IDecoration) Proxy.newProxyInstance(IDecoration.class.getClassLoader(),
				new Class<?>[] { IDecoration.class }, (proxy, method, args) -> {
					if (method.getName().startsWith("add")) {
						added.append(method.getName()).append(' ').append(args[0]).append(';');
					}
					// Other IDecoration methods return null and leave no record.
					return method.getName().equals("getDecorationContext") ? context : null;
				});
		PlatformUI.getWorkbench().getDecoratorManager()
				.getLightweightLabelDecorator("de.vw.exam.client.design.versioncontrol.decorator")
				.decorate(element, decoration);
		return added.toString();
	}

	private static String overlay(ExamImageDescriptor image) {
		// Uses the same ImageHelper lookup as the decorator, so the descriptor's text matches what
		// the proxy recorded.
		return "addOverlay " + ImageHelper.getImageDescriptor(image) + ";";
	}

	@Test
	public void decoratesChangesAndDomainBaseline() {
		// d1 has changed children (ModifiedElementManager) and the model-domain baseline PT-2023.1
		assertEquals(overlay(ImageConstants.OVR_VERSION_CHANGED) + "addSuffix  [PT-2023.1];",
				decorate(server.findById("d1"), true));

	}

	@Test
	public void deletedBeatsAddedBeatsChangedOnlyInVersionControlContext() {
		BrowserElementTOImpl element = (BrowserElementTOImpl) server.findById("tc2");
		element.setDeleted(true);
		element.setAdded(true);
		element.setModified(true);
		// With all three flags set, only the deleted overlay is added; clearing the flags one by
		// one shows the order deleted, added, changed.
		assertEquals(overlay(ImageConstants.OVR_VERSION_DELETED), decorate(element, true));
		element.setDeleted(false);
		assertEquals(overlay(ImageConstants.OVR_VERSION_ADDED), decorate(element, true));
		element.setAdded(false);
		assertEquals(overlay(ImageConstants.OVR_VERSION_CHANGED), decorate(element, true));

		// the modified-element cache knows tc3 as added even when the element's flags do not say so
		BrowserElementTOImpl added = (BrowserElementTOImpl) server.findById("tc3");
		added.setAdded(false);
		added.setModified(true);
		// The added overlay here comes from the cache filled in connect, not from the element's
		// flags.
		assertEquals(overlay(ImageConstants.OVR_VERSION_ADDED), decorate(added, true));

		// outside the context nothing, not even the baseline suffix
		BrowserElementTOImpl domain = (BrowserElementTOImpl) server.findById("d1");
		domain.setDeleted(true);
		// Only Boolean true enables decoration: null, false and the string "true" add nothing,
		// even for a deleted domain with a baseline.
		assertEquals("", decorate(domain, null));
		assertEquals("", decorate(domain, false));
		assertEquals("", decorate(domain, "true"));
	}
}
