package de.vw.exam.client.common.browser.decorator;

import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.NameTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Client-side cache of the added, modified and deleted elements of each model domain, as the
 * server last reported them; the decorator and the change trees ask it whether an element or
 * anything below it has changed.
 */
public final class ModifiedElementManager {

	/** The id of the version-control decorator, refreshed after each load. */
	private static final String DECORATOR_ID = "de.vw.exam.client.design.versioncontrol.decorator";

	private static final ModifiedElementManager INSTANCE = new ModifiedElementManager();

	/** Domain id ("" for none) to the changed elements of that domain by id; values are replaced, never changed. */
	private final Map<String, Map<String, BrowserElementTO>> domains = new ConcurrentHashMap<>();

	private ModifiedElementManager() {
	}

	/** @return the manager */
	public static ModifiedElementManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Reloads the changed elements in the background.
	 *
	 * @param domainIds the domains to reload, null for all
	 */
	public static void startLoadModifiedElementJob(List<String> domainIds) {
		// The caller's list is copied, so later changes to it do not reach the background request.
		List<String> ids = domainIds == null ? null : new ArrayList<>(domainIds);
		Job job = Job.create("Load modified elements", monitor -> {
			ModifiedElementServerRequester.requestServer(monitor, ids);
		});
		// A system job is not shown in the progress view.
		job.setSystem(true);
		job.schedule();
	}

	/**
	 * @param elem an element
	 * @return whether the cache holds the element as added
	 */
	public boolean isAdded(BrowserElementTO elem) {
		// An unknown domain gives the empty map, so a lookup never fails for lack of a domain.
		BrowserElementTO cached = domainOf(elem).get(elem.getId());
		return cached != null && cached.isAdded();
	}

	/**
	 * @param elem an element
	 * @return whether the element, or a cached element whose full name lies below it, is added,
	 *         modified or deleted
	 */
	public boolean isSelfOrChildModified(BrowserElementTO elem) {
		Map<String, BrowserElementTO> domain = domainOf(elem);
		BrowserElementTO self = domain.get(elem.getId());
		if (self != null && isChanged(self)) {
			return true;
		}
		// The trailing dot excludes siblings: for "A.B" the prefix "A.B." matches "A.B.C" but not
		// "A.BC".
		String prefix = fullname(elem) + ".";
		// Every call scans all changed elements of the domain.
		for (BrowserElementTO changed : domain.values()) {
			if (isChanged(changed) && fullname(changed).startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces the cached elements of the loaded domains and refreshes the decorations.
	 *
	 * @param domainIds the loaded domains, null for all
	 * @param elements the changed elements the server reported for them
	 */
	void store(List<String> domainIds, List<BrowserElementTO> elements) {
		// The new maps are built apart and each is put in whole, so a reader sees a domain either
		// all old or all new.
		Map<String, Map<String, BrowserElementTO>> loaded = new HashMap<>();
		if (domainIds != null) {
			// A requested domain with no reported elements still gets an empty map, which clears
			// its old entries.
			domainIds.forEach(id -> loaded.put(key(id), new HashMap<>()));
		}
		for (BrowserElementTO elem : elements) {
			// An element is stored under its own domain even if that domain was not requested; a
			// null domain id goes under "".
			loaded.computeIfAbsent(key(elem.getDomainId()), k -> new HashMap<>()).put(elem.getId(), elem);
		}
		if (domainIds == null) {
			// A full load drops domains the server no longer reports; a partial load keeps every
			// other domain.
			domains.keySet().retainAll(loaded.keySet());
		}
		// Stored maps are unmodifiable, keeping the field's rule that values are replaced, never
		// changed.
		loaded.forEach((id, elems) -> domains.put(id, Collections.unmodifiableMap(elems)));
		refreshDecorations();
	}

	private Map<String, BrowserElementTO> domainOf(BrowserElementTO elem) {
		return domains.getOrDefault(key(elem.getDomainId()), Collections.emptyMap());
	}

	private static String key(String domainId) {
		return domainId == null ? "" : domainId;
	}

	private static boolean isChanged(BrowserElementTO elem) {
		return elem.isAdded() || elem.isModified() || elem.isDeleted();
	}

	private static String fullname(BrowserElementTO elem) {
		NameTO name = elem.getFullname();
		return name == null ? "" : name.getDisplayText();
	}

	private static void refreshDecorations() {
		// store runs in a job, so the refresh is posted to the UI thread. The workbench can shut
		// down before it runs, hence the second check.
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		Display display = PlatformUI.getWorkbench().getDisplay();
		if (!display.isDisposed()) {
			display.asyncExec(() -> {
				if (PlatformUI.isWorkbenchRunning()) {
					PlatformUI.getWorkbench().getDecoratorManager().update(DECORATOR_ID);
				}
			});
		}
	}
}
