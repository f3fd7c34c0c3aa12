/*
 * Stand-in for the EXAM server, which cannot be had here: the in-memory model the server stand-in works on
 * (elements with their change state, versions per branch, baselines, branches, test suites, configurations,
 * references and the current user), read from the line records of a data file; the format is described at the
 * top of stubs/exam-model.txt.
 */
package de.vw.exam.stub.server;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.basetypes.devel.UserBaseUtil;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The model of the EXAM server stand-in and its reader.
 */
final class StandInModel {

	/**
	 * Change state of an element on the writable branch: unchanged, new (never published), changed, deleted (not yet
	 * published), deleted and published.
	 */
	enum State {
		NONE, ADDED, MODIFIED, DELETED, DELETED_PUBLISHED
	}

	/** A model element. */
	static final class Element {
		final String id;
		final ElementKind kind;
		final String parentId;
		final String name;
		State state = State.NONE;
		String lastWriteBy;
		long lastWriteDate;
		String description = "";

		Element(String id, ElementKind kind, String parentId, String name) {
			this.id = id;
			this.kind = kind;
			this.parentId = parentId;
			this.name = name;
		}

		/** @return whether it has changes not yet published */
		boolean pending() {
			return state == State.ADDED || state == State.MODIFIED || state == State.DELETED;
		}
	}

	/** A published version of an element on a branch. */
	record Version(String elementId, String branch, int id, String author, long date, String comment) {
	}

	/** A branch, test suite, configuration or baseline (baselines have kind, branch, root and held versions). */
	static final class Obj {
		final String id;
		final ElementKind kind;
		final String name;
		String description;
		String author = "";
		long date;
		VersionPickerKind baselineKind;
		String branch;
		String rootId;
		final Map<String, Integer> holds = new LinkedHashMap<>();

		Obj(String id, ElementKind kind, String name, String description) {
			this.id = id;
			this.kind = kind;
			this.name = name;
			this.description = description;
		}
	}

	String userId;
	String userDomain;
	String writableBranch;
	final Set<FunctionalRight> rights = EnumSet.noneOf(FunctionalRight.class);
	boolean versioning = true;
	final Map<String, Element> elements = new LinkedHashMap<>();
	final List<Version> versions = new ArrayList<>();
	final Map<String, Obj> objects = new LinkedHashMap<>();
	final Map<String, Set<String>> references = new LinkedHashMap<>();

	/** @return the current user's full name, as lastWriteBy and authors hold it */
	String me() {
		return UserBaseUtil.getFullName(userId, userDomain);
	}

	/** @return the versions of an element on a branch, oldest first */
	List<Version> versions(String elementId, String branch) {
		return versions.stream().filter(v -> v.elementId().equals(elementId) && v.branch().equals(branch))
				.sorted(Comparator.comparingInt(v -> v.id())).collect(Collectors.toList());
	}

	/** @return the newest version of the element on the writable branch, null if none */
	Version lastPublished(Element e) {
		List<Version> list = versions(e.id, writableBranch);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** @return the element's working version: the last published one, or the next one while it has changes */
	int current(Element e) {
		Version last = lastPublished(e);
		int n = last == null ? 0 : last.id();
		return e.pending() ? n + 1 : n;
	}

	/** @return the element and everything below it, parents before children */
	List<Element> subtree(Element root) {
		List<Element> result = new ArrayList<>();
		result.add(root);
		for (int i = 0; i < result.size(); i++) {
			String id = result.get(i).id;
			elements.values().stream().filter(c -> id.equals(c.parentId)).forEach(result::add);
		}
		return result;
	}

	/** @return the model domain holding the element */
	Element domain(Element e) {
		Element d = e;
		while (d.parentId != null) {
			d = elements.get(d.parentId);
		}
		return d;
	}

	/** @return the names from the model domain down to the element, joined by dots */
	String fullname(Element e) {
		return e.parentId == null ? e.name : fullname(elements.get(e.parentId)) + "." + e.name;
	}

	/** @return the objects of a kind, in the order they were read or created */
	List<Obj> objects(ElementKind kind) {
		return objects.values().stream().filter(o -> o.kind == kind).collect(Collectors.toList());
	}

	/** @return all baselines */
	List<Obj> baselines() {
		return objects.values().stream().filter(o -> o.baselineKind != null).collect(Collectors.toList());
	}

	/**
	 * Reads a model.
	 *
	 * @param in the data file's text
	 * @return the model
	 * @throws IOException if reading fails
	 * @throws IllegalArgumentException if a record is malformed or the model is inconsistent
	 */
	static StandInModel read(Reader in) throws IOException {
		StandInModel m = new StandInModel();
		BufferedReader reader = new BufferedReader(in);
		int no = 0;
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			no++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			int bar = line.indexOf('|');
			String text = bar < 0 ? "" : line.substring(bar + 1).trim();
			String[] t = (bar < 0 ? line : line.substring(0, bar)).trim().split("\\s+");
			try {
				m.record(t, text);
			} catch (RuntimeException e) {
				throw new IllegalArgumentException("Model line " + no + " (" + line + "): " + e, e);
			}
		}
		m.complete();
		return m;
	}

	private void record(String[] t, String text) {
		switch (t[0]) {
		case "versioning":
			versioning = "on".equals(t[1]);
			break;
		case "user":
			userId = t[1];
			userDomain = t[2];
			writableBranch = t[3];
			for (int i = 4; i < t.length; i++) {
				for (String right : t[i].split(",")) {
					rights.add(FunctionalRight.valueOf(right));
				}
			}
			break;
		case "branch":
			Obj branch = add(new Obj(t[1], ElementKind.BRANCH, t[1], text));
			branch.author = t[2];
			branch.date = date(t[3]);
			break;
		case "suite":
			add(new Obj(t[1], ElementKind.TEST_SUITE, t[2], text));
			break;
		case "element":
			element(t, text);
			break;
		case "version":
			versions.add(new Version(t[1], t[2], Integer.parseInt(t[3]), t[4], date(t[5]), text));
			break;
		case "baseline":
			VersionPickerKind kind = VersionPickerKind.valueOf(t[2]);
			Obj b = add(new Obj(t[1], baselineElementKind(kind), t[7], text));
			b.baselineKind = kind;
			b.branch = t[3];
			b.rootId = t[4];
			b.author = t[5];
			b.date = date(t[6]);
			break;
		case "holds":
			Obj held = objects.get(t[1]);
			if (held == null || held.baselineKind == null) {
				throw new IllegalArgumentException("no baseline " + t[1]);
			}
			for (int i = 2; i < t.length; i++) {
				String[] pair = t[i].split(":");
				held.holds.put(pair[0], Integer.valueOf(pair[1]));
			}
			break;
		case "reference":
			for (int i = 2; i < t.length; i++) {
				references.computeIfAbsent(t[1], k -> new LinkedHashSet<>()).add(t[i]);
			}
			break;
		default:
			throw new IllegalArgumentException("unknown record " + t[0]);
		}
	}

	private void element(String[] t, String text) {
		Element e = new Element(t[1], ElementKind.valueOf(t[2]), "-".equals(t[3]) ? null : t[3], t[4]);
		e.description = text;
		for (int i = 5; i < t.length; i++) {
			String[] kv = t[i].split("=", 2);
			switch (kv[0]) {
			case "state":
				e.state = State.valueOf(kv[1].replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase());
				break;
			case "by":
				e.lastWriteBy = kv[1];
				break;
			case "date":
				e.lastWriteDate = date(kv[1]);
				break;
			default:
				throw new IllegalArgumentException("unknown attribute " + t[i]);
			}
		}
		if (elements.putIfAbsent(e.id, e) != null) {
			throw new IllegalArgumentException("duplicate element " + e.id);
		}
	}

	private Obj add(Obj o) {
		if (objects.putIfAbsent(o.id, o) != null) {
			throw new IllegalArgumentException("duplicate object " + o.id);
		}
		return o;
	}

	/** @return the ElementKind of a baseline kind */
	static ElementKind baselineElementKind(VersionPickerKind kind) {
		switch (kind) {
		case MODEL_DOMAIN_BASELINE:
			return ElementKind.DOMAIN_BASELINE;
		case RELEASE_BASELINE:
			return ElementKind.RELEASE_BASELINE;
		case BACKUP_BASELINE:
			return ElementKind.BACKUP_BASELINE;
		default:
			throw new IllegalArgumentException("not a baseline kind: " + kind);
		}
	}

	private static long date(String text) {
		return LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** Checks the references between the records and fills in the default last writes. */
	private void complete() {
		require(userId != null, "no user record");
		require(objects.containsKey(writableBranch), "no branch record for " + writableBranch);
		long now = System.currentTimeMillis();
		for (Element e : elements.values()) {
			require(e.parentId == null || elements.containsKey(e.parentId), "unknown parent of " + e.id);
			require(e.parentId != null || e.kind == ElementKind.MODEL_DOMAIN, e.id + " has no parent");
			Version last = lastPublished(e);
			require(last != null || e.state == State.ADDED, e.id + " has no version on " + writableBranch);
			if (e.lastWriteBy == null) {
				e.lastWriteBy = last == null ? me() : last.author();
			}
			if (e.lastWriteDate == 0) {
				e.lastWriteDate = last == null ? now : last.date();
			}
		}
		for (Version v : versions) {
			require(elements.containsKey(v.elementId()), "version of unknown element " + v.elementId());
			require(objects.containsKey(v.branch()), "version on unknown branch " + v.branch());
		}
		for (Obj b : baselines()) {
			require(elements.containsKey(b.rootId) && objects.containsKey(b.branch), "baseline " + b.id
					+ " has an unknown root or branch");
			b.holds.forEach((id, v) -> require(versions(id, b.branch).stream().anyMatch(x -> x.id() == v),
					"baseline " + b.id + " holds unknown version " + id + ":" + v));
		}
		references.forEach((from, to) -> require(elements.containsKey(from) && elements.keySet().containsAll(to),
				"reference between unknown elements: " + from + " " + to));
	}

	private static void require(boolean condition, String message) {
		if (!condition) {
			throw new IllegalArgumentException("Inconsistent model: " + message);
		}
	}
}
