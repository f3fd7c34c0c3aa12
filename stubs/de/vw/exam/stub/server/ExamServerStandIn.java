/*
 * Stand-in for the EXAM server, which cannot be had here. It runs in the client's process, holds the model of
 * StandInModel in memory (loaded from stubs/exam-model.txt, or from the file the system property exam.stub.model
 * names) and does the work of every server call the client makes: browser children with their change state,
 * versions per branch with baselines, publish, discard, restore, baselines, configurations and general properties.
 * Every answer is computed from that state, which the calls change.
 */
package de.vw.exam.stub.server;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.IModelCfgService;
import de.vw.exam.client.rpc.api.IModelerService;
import de.vw.exam.client.rpc.api.IPropertiesService;
import de.vw.exam.client.rpc.api.IVersioningService;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.exception.NonExistentElementException;
import de.vw.exam.client.rpc.api.exception.NonExistentObjectException;
import de.vw.exam.shared.ws1.base.BaseMeta;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.base.impl.BaselineTOImpl;
import de.vw.exam.shared.ws1.base.impl.TestSuiteTOImpl;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.browser.impl.BrowserElementTOImpl;
import de.vw.exam.shared.ws1.browser.impl.LegacyAdminCaseBrowserTOImpl;
import de.vw.exam.shared.ws1.browser.impl.LegacyTestCaseBrowserTOImpl;
import de.vw.exam.shared.ws1.browser.impl.ModelDomainBrowserTOImpl;
import de.vw.exam.shared.ws1.browser.impl.OperationBrowserTOImpl;
import de.vw.exam.shared.ws1.browser.impl.PackageBrowserTOImpl;
import de.vw.exam.shared.ws1.browser.impl.TestCompositionBrowserTOImpl;
import de.vw.exam.shared.ws1.browser.impl.UserBrowserTOImpl;
import de.vw.exam.shared.ws1.browser.impl.VariableMappingBrowserTOImpl;
import de.vw.exam.shared.ws1.properties.OPGeneralTO;
import de.vw.exam.shared.ws1.properties.impl.OPGeneralTOImpl;
import de.vw.exam.shared.ws1.types.impl.ElementVersionIdTOImpl;
import de.vw.exam.shared.ws1.types.impl.NameTOImpl;
import de.vw.exam.shared.ws1.vcontrol.CreateVCBackupBaselineTO;
import de.vw.exam.shared.ws1.vcontrol.HVBaselineTO;
import de.vw.exam.shared.ws1.vcontrol.HVElementVersionTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;
import de.vw.exam.shared.ws1.vcontrol.impl.HVBaselineTOImpl;
import de.vw.exam.shared.ws1.vcontrol.impl.HVElementVersionTOImpl;
import de.vw.exam.stub.server.StandInModel.Element;
import de.vw.exam.stub.server.StandInModel.Obj;
import de.vw.exam.stub.server.StandInModel.State;
import de.vw.exam.stub.server.StandInModel.Version;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * In-process stand-in for the EXAM server: one object serving as the server and as its four services.
 * <p>
 * Rules it follows: a non-leaf id means the element itself, a leaf id the element with everything below it.
 * Publishing creates, for every covered element with changes, the next version on the user's writable branch;
 * changes last written by another user are published only with {@code overwrite} and never with
 * {@code userElements} (which, given no ids at all, covers the whole model). Discard returns elements to their last
 * published state (added ones vanish with their subtree); restoring a deleted element undoes an unpublished deletion
 * and turns a published one into a change of the current user, to be published. Branches other than the user's
 * writable branch are read-only. All public methods are synchronized.
 */
public final class ExamServerStandIn
		implements ExamServer, IVersioningService, IModelerService, IModelCfgService, IPropertiesService {

	/** System property naming a model file to load instead of the bundled one. */
	public static final String MODEL_PROPERTY = "exam.stub.model";

	/** The bundled model, relative to the bundle root (or, copied from the stubs source folder, the class path). */
	private static final String[] BUNDLED = { "stubs/exam-model.txt", "exam-model.txt" };

	/** The TO classes of the element kinds that have their own. */
	private static final Map<ElementKind, Supplier<BrowserElementTOImpl>> TO_CLASSES = Map.of(
			ElementKind.MODEL_DOMAIN, ModelDomainBrowserTOImpl::new, ElementKind.PACKAGE, PackageBrowserTOImpl::new,
			ElementKind.OPERATION_IMPLEMENTATION, OperationBrowserTOImpl::new,
			ElementKind.VARIABLE_MAPPING, VariableMappingBrowserTOImpl::new,
			ElementKind.TEST_COMPOSITION, TestCompositionBrowserTOImpl::new,
			ElementKind.LEGACY_TEST_CASE, LegacyTestCaseBrowserTOImpl::new,
			ElementKind.LEGACY_ADMIN_CASE, LegacyAdminCaseBrowserTOImpl::new);

	private final StandInModel m;
	private int idCounter;

	private ExamServerStandIn(StandInModel model) {
		this.m = model;
	}

	/**
	 * Loads the server from the file named by {@value #MODEL_PROPERTY}, or else from the bundled model.
	 *
	 * @return the server
	 */
	public static ExamServerStandIn load() {
		String path = System.getProperty(MODEL_PROPERTY);
		if (path != null && !path.isEmpty()) {
			return load(Paths.get(path));
		}
		for (String name : BUNDLED) {
			URL url = ExamServerStandIn.class.getClassLoader().getResource(name);
			if (url != null) {
				try (InputStream in = url.openStream()) {
					return load(in);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
		throw new IllegalStateException("The bundled model " + BUNDLED[0] + " is missing");
	}

	/**
	 * @param file a model file
	 * @return the server holding its model
	 */
	public static ExamServerStandIn load(Path file) {
		try (InputStream in = Files.newInputStream(file)) {
			return load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * @param in a model file's content (UTF-8); not closed
	 * @return the server holding its model
	 */
	public static ExamServerStandIn load(InputStream in) {
		try {
			return new ExamServerStandIn(StandInModel.read(new InputStreamReader(in, StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ExamServer

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public synchronized boolean isVersioningActivated() {
		return m.versioning;
	}

	@Override
	public synchronized UserBrowserTO getCurrentUser() {
		UserBrowserTOImpl user = new UserBrowserTOImpl();
		user.setUserId(m.userId);
		user.setDomain(m.userDomain);
		user.setFunctionalRights(EnumSet.copyOf(m.rights));
		user.setId(m.me());
		user.setName(new NameTOImpl(m.me()));
		user.setFullname(new NameTOImpl(m.me()));
		user.setDomainId("");
		return user;
	}

	@Override
	public IVersioningService versioning() {
		return this;
	}

	@Override
	public IModelerService modeler() {
		return this;
	}

	@Override
	public IModelCfgService modelcfg() {
		return this;
	}

	@Override
	public IPropertiesService properties() {
		return this;
	}

	// IVersioningService

	@Override
	public synchronized List<HVElementVersionTO> getVersions(String elementId) throws ExamException {
		Element e = element(elementId);
		List<Version> all = m.versions.stream().filter(v -> v.elementId().equals(e.id))
				.sorted(Comparator.comparing((Version v) -> !v.branch().equals(m.writableBranch))
						.thenComparing(v -> v.branch()).thenComparing(v -> -v.id()))
				.collect(Collectors.toList());
		Version last = m.lastPublished(e);
		if (e.pending()) {
			all.add(0, new Version(e.id, m.writableBranch, m.current(e), e.lastWriteBy, e.lastWriteDate, ""));
		}
		// The loaded (working) version comes first, then every other version; newest first per branch.
		List<HVElementVersionTO> rows = new ArrayList<>();
		all.forEach(v -> rows.add(row(e, v, null)));
		for (Obj b : m.baselines()) {
			Integer held = b.holds.get(e.id);
			all.stream().filter(v -> v.branch().equals(b.branch) && held != null && v.id() == held).findFirst()
					.ifPresent(v -> rows.add(row(e, v, baseline(b.id, b.name, b.description, b.author, b.date,
							b.baselineKind))));
		}
		Set<String> branches = new LinkedHashSet<>();
		for (Version v : all) {
			if (branches.add(v.branch())) {
				boolean writable = v.branch().equals(m.writableBranch);
				VersionPickerKind kind = writable ? VersionPickerKind.LATEST : VersionPickerKind.LATEST_READONLY;
				rows.add(row(e, v, baseline(null, kind.name(), "", v.author(), v.date(), kind)));
			}
		}
		if (last != null) {
			VersionPickerKind kind = VersionPickerKind.LATEST_PUBLISHED;
			rows.add(row(e, last, baseline(null, kind.name(), "", last.author(), last.date(), kind)));
		}
		return rows;
	}

	@Override
	public synchronized List<BrowserElementTO> getBrowserChildren(List<ElementKind> filter,
			boolean showDeletedPublished, String parentId) throws ExamException {
		if (parentId != null) {
			element(parentId);
		}
		return m.elements.values().stream()
				.filter(e -> parentId == null ? e.parentId == null : parentId.equals(e.parentId))
				.filter(e -> filter == null || filter.contains(e.kind))
				.filter(e -> showDeletedPublished || e.state != State.DELETED_PUBLISHED)
				.map(this::browser).collect(Collectors.toList());
	}

	@Override
	public synchronized List<BrowserElementTO> getModifiedElements(List<String> domainIds) {
		return m.elements.values().stream()
				.filter(e -> e.pending() && (domainIds == null || domainIds.contains(m.domain(e).id)))
				.map(this::browser).collect(Collectors.toList());
	}

	@Override
	public synchronized List<BrowserElementTO> getReferencedElements(boolean userOnlyElements,
			List<String> singleElements, List<String> subtreeElements) throws ExamException {
		Set<Element> covered = covered(singleElements, subtreeElements);
		Set<Element> result = new LinkedHashSet<>();
		for (Element from : covered) {
			for (String toId : m.references.getOrDefault(from.id, Collections.emptySet())) {
				Element to = m.elements.get(toId);
				if (to != null && to.pending() && !covered.contains(to)
						&& (!userOnlyElements || to.lastWriteBy.equals(m.me()))) {
					result.add(to);
				}
			}
		}
		return result.stream().map(this::browser).collect(Collectors.toList());
	}

	@Override
	public synchronized int publish(String comment, boolean overwrite, boolean userElements, List<String> nonLeafIds,
			List<String> leafIds) throws ExamException {
		Set<Element> covered = userElements && isEmpty(nonLeafIds) && isEmpty(leafIds)
				? new LinkedHashSet<>(m.elements.values())
				: covered(nonLeafIds, leafIds);
		long now = System.currentTimeMillis();
		int count = 0;
		for (Element e : covered) {
			boolean mine = e.lastWriteBy.equals(m.me());
			if (!e.pending() || !mine && (userElements || !overwrite)) {
				continue;
			}
			m.versions.add(new Version(e.id, m.writableBranch, m.current(e), m.me(), now, comment == null ? ""
					: comment));
			e.state = e.state == State.DELETED ? State.DELETED_PUBLISHED : State.NONE;
			e.lastWriteBy = m.me();
			e.lastWriteDate = now;
			count++;
		}
		return count;
	}

	@Override
	public synchronized int discardChanges(List<String> nonLeafIds, List<String> leafIds) throws ExamException {
		int count = 0;
		for (Element e : covered(nonLeafIds, leafIds)) {
			if (!m.elements.containsKey(e.id) || !e.pending()) {
				continue;
			}
			if (e.state == State.ADDED) {
				count += remove(e);
			} else {
				backToPublished(e);
				count++;
			}
		}
		return count;
	}

	@Override
	public synchronized int restoreDeletedElements(List<String> nonLeafIds, List<String> leafIds)
			throws ExamException {
		int count = 0;
		for (Element e : covered(nonLeafIds, leafIds)) {
			// an unpublished deletion is undone; a published one is undone by a change to publish
			if (e.state == State.DELETED) {
				backToPublished(e);
				count++;
			} else if (e.state == State.DELETED_PUBLISHED) {
				touch(e, State.MODIFIED);
				count++;
			}
		}
		return count;
	}

	@Override
	public synchronized String getPublishComment(String elementId, String elementVersion) throws ExamException {
		Element e = element(elementId);
		int id = versionNumber(elementVersion);
		if (e.pending() && id == m.current(e)) {
			return "";
		}
		return m.versions(e.id, m.writableBranch).stream().filter(v -> v.id() == id).findFirst()
				.orElseThrow(() -> new ExamException("No version " + elementVersion + " of " + elementId)).comment();
	}

	@Override
	public synchronized int restoreVersion(String elementId, String versionId) throws ExamException {
		Element e = element(elementId);
		int id = versionNumber(versionId);
		if (m.versions(e.id, m.writableBranch).stream().noneMatch(v -> v.id() == id)) {
			throw new ExamException("No version " + versionId + " of " + elementId + " on " + m.writableBranch);
		}
		touch(e, State.MODIFIED);
		return 1;
	}

	@Override
	public synchronized int restoreWithChildren(String elementId, String baselineId, boolean deleteNonBaselined)
			throws ExamException {
		Element root = element(elementId);
		Obj b = m.objects.get(baselineId);
		if (b == null || b.baselineKind == null) {
			throw new NonExistentObjectException("No baseline " + baselineId);
		}
		int count = 0;
		for (Element e : m.subtree(root)) {
			Integer held = b.holds.get(e.id);
			if (!m.elements.containsKey(e.id)) {
				continue;
			} else if (held != null) {
				if (held != m.current(e) || e.state == State.DELETED_PUBLISHED) {
					touch(e, State.MODIFIED);
					count++;
				}
			} else if (deleteNonBaselined && e.state == State.ADDED) {
				count += remove(e);
			} else if (deleteNonBaselined && e.state != State.DELETED && e.state != State.DELETED_PUBLISHED) {
				touch(e, State.DELETED);
				count++;
			}
		}
		return count;
	}

	// IModelerService

	@Override
	public synchronized BrowserElementTO findById(String id) {
		Element e = m.elements.get(id);
		return e == null ? null : browser(e);
	}

	@Override
	public synchronized List<BrowserElementTO> findById(List<String> ids) {
		return ids.stream().map(m.elements::get).filter(e -> e != null).map(this::browser)
				.collect(Collectors.toList());
	}

	@Override
	public synchronized List<BrowserElementTO> getParents(List<ModelElementTO> elements) {
		Map<String, BrowserElementTO> parents = new LinkedHashMap<>();
		for (ModelElementTO to : elements) {
			Element e = m.elements.get(to.getId());
			if (e != null) {
				Element parent = e.parentId == null ? e : m.elements.get(e.parentId);
				parents.computeIfAbsent(parent.id, id -> browser(parent));
			}
		}
		return new ArrayList<>(parents.values());
	}

	@Override
	public synchronized List<TestSuiteTO> getTestSuites() {
		List<TestSuiteTO> result = new ArrayList<>();
		for (Obj s : m.objects(ElementKind.TEST_SUITE)) {
			TestSuiteTOImpl to = new TestSuiteTOImpl();
			to.setId(s.id);
			to.setName(s.name);
			result.add(to);
		}
		return result;
	}

	// IModelCfgService

	@Override
	public synchronized ConfigObjectTO createConfigObject(Object createTO) throws ExamException {
		long now = System.currentTimeMillis();
		if (createTO instanceof CreateVCBackupBaselineTO) {
			CreateVCBackupBaselineTO c = (CreateVCBackupBaselineTO) createTO;
			Element root = element(c.getPackageId());
			if (root.kind != ElementKind.MODEL_DOMAIN && root.kind != ElementKind.PACKAGE
					|| root.state == State.DELETED_PUBLISHED) {
				throw new ExamException(m.fullname(root) + " is no package or model domain");
			}
			if (c.getName() == null || c.getName().isEmpty()
					|| m.baselines().stream().anyMatch(b -> b.name.equals(c.getName()))) {
				throw new ExamException("The baseline name '" + c.getName() + "' is empty or taken");
			}
			Obj b = new Obj(newId("bb"), ElementKind.BACKUP_BASELINE, c.getName(),
					c.getDescription() == null ? "" : c.getDescription());
			b.baselineKind = VersionPickerKind.BACKUP_BASELINE;
			b.branch = m.writableBranch;
			b.rootId = root.id;
			b.author = m.me();
			b.date = now;
			for (Element e : m.subtree(root)) {
				Version last = m.lastPublished(e);
				if (last != null && e.state != State.DELETED_PUBLISHED) {
					b.holds.put(e.id, last.id());
				}
			}
			m.objects.put(b.id, b);
			BaselineTOImpl to = new BaselineTOImpl();
			to.setId(b.id);
			to.setName(b.name);
			return to;
		}
		if (createTO instanceof ConfigurationTO) {
			ConfigurationTO c = (ConfigurationTO) createTO;
			Obj o = new Obj(newId("cfg"), ElementKind.CONFIGURATION, c.getNameText(), "");
			o.author = m.me();
			o.date = now;
			m.objects.put(o.id, o);
			ConfigurationTO to = BaseMeta.FACTORY.createConfigurationTO();
			to.setId(o.id);
			to.setName(o.name);
			to.setUuid(uuid(o.id));
			to.setVisible(c.isVisible());
			return to;
		}
		throw new ExamException("Cannot create a configuration object from " + createTO);
	}

	@Override
	public synchronized int deleteVCObjects(List<String> vcObjectIds) throws ExamException {
		int count = 0;
		for (String id : vcObjectIds) {
			Obj o = m.objects.get(id);
			if (o == null || o.baselineKind == null && o.kind != ElementKind.CONFIGURATION) {
				throw new NonExistentObjectException("No baseline or configuration " + id);
			}
			if (!writable(o)) {
				throw new ExamException(o.name + " is on the read-only branch " + o.branch);
			}
			m.objects.remove(id);
			count++;
		}
		return count;
	}

	// IPropertiesService

	@Override
	public synchronized OPGeneralTO loadObjectGeneral(String objectId) throws ExamException {
		OPGeneralTOImpl to = new OPGeneralTOImpl();
		to.setId(objectId);
		to.setUuid(uuid(objectId));
		Element e = m.elements.get(objectId);
		Obj o = m.objects.get(objectId);
		if (e != null) {
			to.setDescription(e.description);
			to.setLastWriteBy(e.lastWriteBy);
			to.setLastWriteDate(e.lastWriteDate);
			to.setWritable(e.state != State.DELETED_PUBLISHED);
			to.setFullname(new NameTOImpl(m.fullname(e)));
		} else if (o != null) {
			to.setDescription(o.description);
			to.setLastWriteBy(o.author);
			to.setLastWriteDate(o.date);
			to.setWritable(writable(o));
			to.setFullname(new NameTOImpl(o.name));
		} else {
			throw new NonExistentObjectException("No object " + objectId);
		}
		return to;
	}

	@Override
	public synchronized OPGeneralTO saveObjectGeneral(OPGeneralTO properties) throws ExamException {
		if (!loadObjectGeneral(properties.getId()).isWritable()) {
			throw new ExamException("Object " + properties.getId() + " is read-only");
		}
		String description = properties.getDescription() == null ? "" : properties.getDescription();
		Element e = m.elements.get(properties.getId());
		if (e != null) {
			e.description = description;
		} else {
			m.objects.get(properties.getId()).description = description;
		}
		return loadObjectGeneral(properties.getId());
	}

	// helpers

	private Element element(String id) throws NonExistentElementException {
		Element e = id == null ? null : m.elements.get(id);
		if (e == null) {
			throw new NonExistentElementException("No element " + id);
		}
		return e;
	}

	/** @return the elements the ids name: each single id itself, each subtree id with everything below it */
	private Set<Element> covered(List<String> singleIds, List<String> subtreeIds) throws ExamException {
		Set<Element> result = new LinkedHashSet<>();
		for (String id : singleIds == null ? Collections.<String>emptyList() : singleIds) {
			result.add(element(id));
		}
		for (String id : subtreeIds == null ? Collections.<String>emptyList() : subtreeIds) {
			result.addAll(m.subtree(element(id)));
		}
		return result;
	}

	private static boolean isEmpty(List<String> ids) {
		return ids == null || ids.isEmpty();
	}

	/** Removes an element with its subtree; @return the number of elements removed */
	private int remove(Element e) {
		List<Element> gone = m.subtree(e);
		gone.forEach(x -> m.elements.remove(x.id));
		m.versions.removeIf(v -> !m.elements.containsKey(v.elementId()));
		m.references.keySet().retainAll(m.elements.keySet());
		m.references.values().forEach(to -> to.retainAll(m.elements.keySet()));
		return gone.size();
	}

	/** Returns a changed element to its last published state. */
	private void backToPublished(Element e) {
		Version last = m.lastPublished(e);
		e.state = State.NONE;
		e.lastWriteBy = last.author();
		e.lastWriteDate = last.date();
	}

	/** Marks an element as written by the current user now. */
	private void touch(Element e, State state) {
		e.state = state;
		e.lastWriteBy = m.me();
		e.lastWriteDate = System.currentTimeMillis();
	}

	private static int versionNumber(String text) throws ExamException {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException | NullPointerException e) {
			throw new ExamException("Not a version id: " + text, e);
		}
	}

	private String newId(String prefix) {
		String id;
		do {
			id = prefix + ++idCounter;
		} while (m.objects.containsKey(id) || m.elements.containsKey(id));
		return id;
	}

	private static String uuid(String id) {
		return UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)).toString();
	}

	/** @return whether the current user may change the object: not on a read-only branch */
	private boolean writable(Obj o) {
		String branch = o.kind == ElementKind.BRANCH ? o.id : o.branch;
		return branch == null || branch.equals(m.writableBranch);
	}

	private BrowserElementTO browser(Element e) {
		BrowserElementTOImpl to = TO_CLASSES.getOrDefault(e.kind, BrowserElementTOImpl::new).get();
		to.setType(e.kind);
		if (to instanceof ModelDomainBrowserTOImpl) {
			m.baselines().stream()
					.filter(b -> b.baselineKind == VersionPickerKind.MODEL_DOMAIN_BASELINE && b.rootId.equals(e.id))
					.max(Comparator.comparingLong(b -> b.date))
					.ifPresent(b -> ((ModelDomainBrowserTOImpl) to).setBaseline(b.name));
		}
		to.setId(e.id);
		to.setName(new NameTOImpl(e.name));
		to.setFullname(new NameTOImpl(m.fullname(e)));
		to.setDomainId(m.domain(e).id);
		to.setAdded(e.state == State.ADDED);
		to.setModified(e.state == State.MODIFIED);
		to.setDeleted(e.state == State.DELETED || e.state == State.DELETED_PUBLISHED);
		to.setIdVersion(String.valueOf(m.current(e)));
		to.setLastWriteBy(e.lastWriteBy);
		to.setLastWriteDate(e.lastWriteDate);
		return to;
	}

	private HVElementVersionTO row(Element e, Version v, HVBaselineTO baseline) {
		HVElementVersionTOImpl row = VersionControlMeta.FACTORY.createHVElementVersionTO();
		ElementVersionIdTOImpl id = new ElementVersionIdTOImpl();
		id.setId(e.id);
		id.setVersionId(v.id());
		row.setId(id);
		row.setType(e.kind);
		row.setBranchName(v.branch());
		row.setWritableBranch(v.branch().equals(m.writableBranch));
		row.setAuthor(v.author());
		row.setCreationDate(v.date());
		row.setPublishComment(v.comment());
		row.setBaseline(baseline);
		return row;
	}

	private static HVBaselineTO baseline(String id, String name, String description, String author, long date,
			VersionPickerKind kind) {
		HVBaselineTOImpl b = VersionControlMeta.FACTORY.createHVBaselineTO();
		b.setId(id);
		b.setName(name);
		b.setDescription(description);
		b.setAuthor(author);
		b.setCreationDate(date);
		b.setBaselineType(kind);
		return b;
	}
}
