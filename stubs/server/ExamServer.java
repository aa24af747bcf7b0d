// Stands in for the app's backend (the exam server), which can't be had: a small HTTP server that
// answers every Address endpoint the app calls, over an in-memory store loaded from data.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers {"success":..,"message":..,"entity":..}. Subjects, points, questions, articles, courses
 * come from data.json; paper records, error records, favourites and course shares are kept per
 * server instance, so every start begins from the same data.
 */
public class ExamServer {

	private static final int PAGE_SIZE = 10;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final HttpServer http;
	private final ExecutorService pool;

	private final JSONObject data;
	private final Map<Integer, JSONObject> points = new LinkedHashMap<>();
	private final Map<Integer, JSONObject> questions = new LinkedHashMap<>();
	private final Map<Integer, Integer> subjectParent = new HashMap<>();
	private final Map<Integer, String> subjectNames = new HashMap<>();
	// Newest first; each holds cusId and subjectId.
	private final List<JSONObject> papers = new ArrayList<>();
	private final List<JSONObject> errors = new ArrayList<>();
	private final List<JSONObject> favorites = new ArrayList<>();
	private final Set<String> shares = new HashSet<>();
	private int nextId = 1;

	private ExamServer(int port) throws IOException {
		data = load();
		http = HttpServer.create(new InetSocketAddress(port), 0);
		pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "exam-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on the port (0 = a free port). */
	public static ExamServer start(int port) {
		try {
			return new ExamServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Port from args[0], else from the system property "yanda.server" (default http://localhost:8080). */
	public static void main(String[] args) {
		int port;
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		} else {
			port = URI.create(System.getProperty("yanda.server", "http://localhost:8080")).getPort();
			if (port < 0) {
				port = 80;
			}
		}
		ExamServer server = start(port);
		System.out.println("Exam server stand-in on http://localhost:" + server.getPort());
	}

	// ---- data ----

	private JSONObject load() throws IOException {
		JSONObject d;
		try (InputStream in = ExamServer.class.getResourceAsStream("data.json")) {
			if (in == null) {
				throw new IOException("server/data.json not on the class path");
			}
			d = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
		}
		for (Object o : d.getJSONArray("subjects")) {
			JSONObject s = (JSONObject) o;
			subjectNames.put(s.getInteger("id"), s.getString("subjectName"));
			for (Object c : s.getJSONArray("subjectList")) {
				JSONObject sub = (JSONObject) c;
				sub.put("parentId", s.getInteger("id"));
				subjectParent.put(sub.getInteger("id"), s.getInteger("id"));
				subjectNames.put(sub.getInteger("id"), sub.getString("subjectName"));
			}
		}
		for (Object o : d.getJSONArray("points")) {
			JSONObject p = (JSONObject) o;
			points.put(p.getInteger("id"), p);
		}
		for (Object o : d.getJSONArray("questions")) {
			JSONObject q = (JSONObject) o;
			JSONObject point = points.get(q.getInteger("pointId"));
			JSONArray options = new JSONArray();
			JSONArray texts = q.getJSONArray("options");
			for (int i = 0; i < texts.size(); i++) {
				JSONObject opt = new JSONObject(true);
				opt.put("optOrder", String.valueOf((char) ('A' + i)));
				opt.put("optContent", texts.getString(i));
				options.add(opt);
			}
			q.put("options", options);
			q.put("pointName", point.getString("name"));
			q.put("subjectId", point.getInteger("subId"));
			questions.put(q.getInteger("id"), q);
		}
		return d;
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static JSONObject byId(JSONArray list, int id) {
		for (Object o : list) {
			if (((JSONObject) o).getIntValue("id") == id) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** subId 0 means any; a parent subject id matches its sub-subjects. */
	private boolean inSubject(int subjectId, int subId) {
		return subId <= 0 || subjectId == subId || Integer.valueOf(subId).equals(subjectParent.get(subjectId));
	}

	private boolean mine(JSONObject row, int cusId, int subId) {
		return row.getIntValue("cusId") == cusId && inSubject(row.getIntValue("subjectId"), subId);
	}

	private int favoriteId(int cusId, int qstId) {
		for (JSONObject f : favorites) {
			if (f.getIntValue("cusId") == cusId && f.getIntValue("qstId") == qstId) {
				return f.getIntValue("id");
			}
		}
		return 0;
	}

	/** A copy of the question with the user's favouritesId (0 when not a favourite). */
	private JSONObject question(int qstId, int cusId) {
		JSONObject q = questions.get(qstId).clone();
		q.put("favoritesId", favoriteId(cusId, qstId));
		return q;
	}

	/** The set of answer letters: "A,C", "C,A" and "AC" are the same answer. */
	private static Set<Character> letters(String answer) {
		Set<Character> set = new TreeSet<>();
		for (char c : (answer == null ? "" : answer).toUpperCase().toCharArray()) {
			if (c >= 'A' && c <= 'Z') {
				set.add(c);
			}
		}
		return set;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		String body;
		try {
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String path = ex.getRequestURI().getPath();
			Object reply;
			synchronized (this) {
				reply = route(path, p);
			}
			if (reply instanceof String) {
				type = "text/html; charset=utf-8";
				body = (String) reply;
			} else if (reply == null) {
				status = 404;
				body = fail("内容不存在").toJSONString();
			} else {
				body = ((JSONObject) reply).toJSONString();
			}
		} catch (RuntimeException e) {
			status = 500;
			body = fail("服务器错误: " + e).toJSONString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
	}

	private static int num(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(p.get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static JSONObject ok(Object entity, String message) {
		JSONObject r = new JSONObject(true);
		r.put("success", true);
		r.put("message", message);
		r.put("entity", entity);
		return r;
	}

	private static JSONObject fail(String message) {
		JSONObject r = new JSONObject(true);
		r.put("success", false);
		r.put("message", message);
		return r;
	}

	private Object route(String path, Map<String, String> p) {
		switch (path) {
		case "/app/login": return login(p);
		case "/app/article/list": return articles(p);
		case "/app/course/list": return courses();
		case "/app/course/details": return courseDetails(p);
		case "/app/course/deblocking": return deblock(p);
		case "/app/exam/subjects": return ok(data.getJSONArray("subjects"), "");
		case "/app/exam/center": return center(p);
		case "/app/exam/questions": return exercises(p);
		case "/app/exam/submit": return submit(p);
		case "/app/exam/report": return paper(p, false);
		case "/app/exam/paper": return paper(p, true);
		case "/app/exam/errors": return errorList(p);
		case "/app/exam/removeErrors": return removeErrors(p);
		case "/app/exam/cleanErrors": return cleanErrors(p);
		case "/app/exam/analysis": return analysis(p);
		case "/app/exam/favorite": return favorite(p, true);
		case "/app/exam/notFavorite":
		case "/app/exam/cancelFavorite": return favorite(p, false);
		case "/app/exam/favorites": return favoriteList(p);
		case "/app/exam/history": return history(p);
		default: break;
		}
		int slash = path.lastIndexOf('/');
		int id;
		try {
			id = Integer.parseInt(path.substring(slash + 1));
		} catch (NumberFormatException e) {
			return null;
		}
		String dir = path.substring(0, slash + 1);
		if (dir.equals("/app/article/info/")) {
			JSONObject a = byId(data.getJSONArray("articles"), id);
			return a == null ? null : page(a.getString("title"), "<p>" + a.getString("addTime") + "</p>" + a.getString("content"));
		} else if (dir.equals("/app/course/content/")) {
			JSONObject c = byId(data.getJSONArray("courses"), id);
			return c == null ? null : page(c.getString("name"), c.getString("context"));
		} else if (dir.equals("/app/exam/share/")) {
			if (!questions.containsKey(id)) {
				return null;
			}
			JSONObject q = questions.get(id);
			StringBuilder sb = new StringBuilder("<p>" + q.getString("qstContent") + "</p>");
			for (Object o : q.getJSONArray("options")) {
				sb.append("<p>").append(((JSONObject) o).getString("optOrder")).append(". ")
						.append(((JSONObject) o).getString("optContent")).append("</p>");
			}
			return page(q.getString("pointName"), sb.toString());
		}
		return null;
	}

	private static String page(String title, String content) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + content + "</body></html>";
	}

	/** Puts "page" and one page (page.currentPage, 10 a page) of rows under key. */
	private static JSONObject paged(List<JSONObject> rows, Map<String, String> p, String key) {
		int current = Math.max(1, num(p, "page.currentPage", 1));
		int total = rows.size();
		JSONObject page = new JSONObject(true);
		page.put("currentPage", current);
		page.put("pageSize", PAGE_SIZE);
		page.put("totalPageSize", (total + PAGE_SIZE - 1) / PAGE_SIZE);
		page.put("totalResultSize", total);
		JSONObject entity = new JSONObject(true);
		entity.put("page", page);
		int from = Math.min((current - 1) * PAGE_SIZE, total);
		entity.put(key, new ArrayList<>(rows.subList(from, Math.min(from + PAGE_SIZE, total))));
		return entity;
	}

	// ---- users, articles, courses ----

	private JSONObject user(int id) {
		return byId(data.getJSONArray("users"), id);
	}

	private JSONObject login(Map<String, String> p) {
		String name = p.getOrDefault("userName", "").trim();
		String pass = p.getOrDefault("passWord", "");
		if (name.isEmpty() || pass.isEmpty()) {
			return fail("请输入用户名和密码");
		}
		for (Object o : data.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			if (u.getString("userName").equals(name) && u.getString("passWord").equals(pass)) {
				JSONObject e = u.clone();
				e.remove("passWord");
				return ok(e, "登录成功");
			}
		}
		return fail("用户名或密码错误");
	}

	/** Newest first; type 1, 2 or 3 (none: all kinds). A plain list, like the subject list. */
	private JSONObject articles(Map<String, String> p) {
		int type = num(p, "type", 0);
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : data.getJSONArray("articles")) {
			JSONObject a = (JSONObject) o;
			if (type == 0 || a.getIntValue("type") == type) {
				JSONObject row = a.clone();
				row.remove("content");
				rows.add(row);
			}
		}
		rows.sort((a, b) -> b.getString("addTime").compareTo(a.getString("addTime")));
		return ok(rows, "");
	}

	private JSONObject course(JSONObject c) {
		JSONObject e = c.clone();
		JSONArray teachers = new JSONArray();
		for (Object id : c.getJSONArray("teacherIds")) {
			teachers.add(byId(data.getJSONArray("teachers"), (Integer) id));
		}
		e.remove("teacherIds");
		e.put("teacherList", teachers);
		return e;
	}

	private JSONObject courses() {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : data.getJSONArray("courses")) {
			rows.add(course((JSONObject) o));
		}
		return ok(rows, "");
	}

	private JSONObject courseDetails(Map<String, String> p) {
		int userId = num(p, "userId", 0);
		JSONObject c = byId(data.getJSONArray("courses"), num(p, "courseId", 0));
		if (c == null) {
			return fail("课程不存在");
		}
		boolean shared = shares.contains(userId + ":" + c.getIntValue("id"));
		int need = c.getIntValue("isPay") == 0 && !shared ? c.getIntValue("shareCount") : 0;
		JSONObject e = new JSONObject(true);
		e.put("course", course(c));
		// isok: the user may study it (free, or unlocked by sharing); paid courses stay unbought here.
		e.put("isok", c.getIntValue("isPay") == 0 && need == 0);
		e.put("needShareCount", need);
		e.put("sharePrompt", need > 0 ? "分享" + need + "次即可免费学习本课程" : "");
		return ok(e, "");
	}

	private JSONObject deblock(Map<String, String> p) {
		int userId = num(p, "userId", 0);
		JSONObject c = byId(data.getJSONArray("courses"), num(p, "courseId", 0));
		if (user(userId) == null) {
			return fail("请先登录");
		} else if (c == null) {
			return fail("课程不存在");
		} else if (c.getIntValue("shareCount") == 0) {
			return fail("该课程无需分享解锁");
		}
		shares.add(userId + ":" + c.getIntValue("id"));
		return ok(null, "分享成功，课程已解锁");
	}

	// ---- exam ----

	private JSONObject center(Map<String, String> p) {
		int cusId = num(p, "cusId", 0);
		int subId = num(p, "subId", 0);
		if (user(cusId) == null) {
			return fail("请先登录");
		} else if (!subjectNames.containsKey(subId)) {
			return fail("科目不存在");
		}
		int answered = 0;
		int right = 0;
		for (JSONObject paper : papers) {
			if (mine(paper, cusId, subId)) {
				answered += paper.getIntValue("qstCount") - paper.getIntValue("unansweredNum");
				right += paper.getIntValue("correctNum");
			}
		}
		JSONObject record = new JSONObject(true);
		record.put("qstNum", answered);
		record.put("rightQstNum", right);
		record.put("errorQstNum", answered - right);
		List<JSONObject> groups = new ArrayList<>();
		for (JSONObject point : points.values()) {
			if (point.getIntValue("parentId") == 0 && inSubject(point.getIntValue("subId"), subId)) {
				JSONObject g = point.clone();
				List<JSONObject> children = new ArrayList<>();
				for (JSONObject child : points.values()) {
					if (child.getIntValue("parentId") == point.getIntValue("id")) {
						children.add(child);
					}
				}
				g.put("examPointList", children);
				groups.add(g);
			}
		}
		JSONObject e = new JSONObject(true);
		e.put("cusDateRecord", record);
		e.put("pointList", groups);
		return ok(e, "");
	}

	/** Up to num questions (by id) of the given points; a group id takes its children's questions too. */
	private JSONObject exercises(Map<String, String> p) {
		int cusId = num(p, "cusId", 0);
		int subId = num(p, "subId", 0);
		int count = num(p, "num", 10);
		Set<Integer> ids = new HashSet<>();
		for (String s : p.getOrDefault("pointIds", "").split(",")) {
			try {
				ids.add(Integer.parseInt(s.trim()));
			} catch (NumberFormatException e) {
				// blank or trailing comma
			}
		}
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject q : questions.values()) {
			int pointId = q.getIntValue("pointId");
			boolean take = ids.isEmpty() ? subId > 0 && inSubject(q.getIntValue("subjectId"), subId)
					: ids.contains(pointId) || ids.contains(points.get(pointId).getIntValue("parentId"));
			if (take && list.size() < count) {
				list.add(question(q.getIntValue("id"), cusId));
			}
		}
		if (list.isEmpty()) {
			return fail("暂无试题");
		}
		int sub = list.get(0).getIntValue("subjectId");
		String title = ids.size() == 1 && points.containsKey(ids.iterator().next())
				? points.get(ids.iterator().next()).getString("name") : subjectNames.get(sub);
		JSONObject e = new JSONObject(true);
		e.put("paperTitle", title + "专项练习");
		e.put("testTime", 30);
		e.put("subjectId", sub);
		e.put("queryQuestionList", list);
		return ok(e, "");
	}

	private JSONObject submit(Map<String, String> p) {
		int cusId = num(p, "cusId", 0);
		if (user(cusId) == null) {
			return fail("请先登录");
		}
		int paperId = nextId++;
		JSONArray report = new JSONArray();
		int right = 0;
		int blank = 0;
		for (int i = 0; p.containsKey("record[" + i + "].qstIdsLite"); i++) {
			JSONObject q = questions.get(num(p, "record[" + i + "].qstIdsLite", 0));
			if (q == null) {
				continue;
			}
			String answer = p.getOrDefault("record[" + i + "].userAnswer", "").trim();
			// 0 right, 1 wrong, 2 unanswered
			int status = letters(answer).isEmpty() ? 2 : letters(answer).equals(letters(q.getString("isAsr"))) ? 0 : 1;
			right += status == 0 ? 1 : 0;
			blank += status == 2 ? 1 : 0;
			JSONObject row = new JSONObject(true);
			row.put("id", q.getIntValue("id"));
			row.put("qstType", q.getIntValue("qstType"));
			row.put("userAnswer", answer);
			row.put("isAsr", q.getString("isAsr"));
			row.put("questionStatus", status);
			report.add(row);
			if (status == 1) {
				addError(cusId, q);
			}
		}
		if (report.isEmpty()) {
			return fail("没有可提交的答题记录");
		}
		int subId = num(p, "subId", 0);
		JSONObject paper = new JSONObject(true);
		paper.put("id", paperId);
		paper.put("cusId", cusId);
		paper.put("subjectId", subId > 0 ? subId : questions.get(report.getJSONObject(0).getIntValue("id")).getIntValue("subjectId"));
		paper.put("paperName", p.getOrDefault("paperTitle", "练习"));
		paper.put("type", num(p, "paperRecord.type", 1));
		paper.put("addTime", now());
		paper.put("testTime", num(p, "testTime", 0));
		paper.put("qstCount", report.size());
		paper.put("correctNum", right);
		paper.put("errorNum", report.size() - right - blank);
		paper.put("unansweredNum", blank);
		paper.put("accuracy", Math.round(right * 10000.0 / report.size()) / 10000.0);
		paper.put("report", report);
		papers.add(0, paper);
		return ok(paper.getIntValue("id"), "提交成功");
	}

	private void addError(int cusId, JSONObject q) {
		for (JSONObject err : errors) {
			if (err.getIntValue("cusId") == cusId && err.getIntValue("qstId") == q.getIntValue("id")) {
				errors.remove(err);
				err.put("addTime", now());
				errors.add(0, err);
				return;
			}
		}
		JSONObject err = new JSONObject(true);
		err.put("id", nextId++);
		err.put("cusId", cusId);
		err.put("qstId", q.getIntValue("id"));
		err.put("subjectId", q.getIntValue("subjectId"));
		err.put("addTime", now());
		errors.add(0, err);
	}

	/** The report (EXAM_BAOGAO) or, with questions, the paper review (EXAM_LOOKPASER). */
	private JSONObject paper(Map<String, String> p, boolean withQuestions) {
		int cusId = num(p, "cusId", 0);
		int id = num(p, "id", 0);
		for (JSONObject paper : papers) {
			if (paper.getIntValue("id") == id && paper.getIntValue("cusId") == cusId) {
				JSONObject record = paper.clone();
				JSONArray report = (JSONArray) record.remove("report");
				JSONObject e = new JSONObject(true);
				e.put("paperRecord", record);
				if (!withQuestions) {
					e.put("queryPaperReport", report);
					return ok(e, "");
				}
				List<JSONObject> list = new ArrayList<>();
				for (Object o : report) {
					JSONObject row = (JSONObject) o;
					JSONObject q = question(row.getIntValue("id"), cusId);
					q.put("userAnswer", row.getString("userAnswer"));
					q.put("questionStatus", row.getIntValue("questionStatus"));
					list.add(q);
				}
				e.put("queryQuestionList", list);
				return ok(e, "");
			}
		}
		return fail("试卷不存在");
	}

	private JSONObject history(Map<String, String> p) {
		int cusId = num(p, "cusId", 0);
		int subId = num(p, "subId", 0);
		if (user(cusId) == null) {
			return fail("请先登录");
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject paper : papers) {
			if (mine(paper, cusId, subId)) {
				JSONObject row = paper.clone();
				row.remove("report");
				rows.add(row);
			}
		}
		return ok(paged(rows, p, "queryPaperRecordList"), "");
	}

	private JSONObject errorList(Map<String, String> p) {
		int cusId = num(p, "cusId", 0);
		int subId = num(p, "subId", 0);
		if (user(cusId) == null) {
			return fail("请先登录");
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject err : errors) {
			if (mine(err, cusId, subId)) {
				JSONObject q = question(err.getIntValue("qstId"), cusId);
				q.put("errorQuestionId", err.getIntValue("id"));
				q.put("addTime", err.getString("addTime"));
				rows.add(q);
			}
		}
		return ok(paged(rows, p, "queryQuestionList"), "");
	}

	/** ids=3,5, (error record ids, a trailing comma allowed). */
	private JSONObject removeErrors(Map<String, String> p) {
		Set<Integer> ids = new HashSet<>();
		for (String s : p.getOrDefault("ids", "").split(",")) {
			try {
				ids.add(Integer.parseInt(s.trim()));
			} catch (NumberFormatException e) {
				// blank or trailing comma
			}
		}
		int before = errors.size();
		errors.removeIf(err -> ids.contains(err.getIntValue("id")));
		return errors.size() < before ? ok(null, "删除成功") : fail("错题不存在");
	}

	private JSONObject cleanErrors(Map<String, String> p) {
		int cusId = num(p, "cusId", 0);
		int subId = num(p, "subId", 0);
		if (user(cusId) == null) {
			return fail("请先登录");
		}
		errors.removeIf(err -> mine(err, cusId, subId));
		return ok(null, "清空成功");
	}

	private JSONObject analysis(Map<String, String> p) {
		int qstId = num(p, "qstId", 0);
		if (!questions.containsKey(qstId)) {
			return fail("试题不存在");
		}
		JSONObject e = new JSONObject(true);
		e.put("queryQuestion", question(qstId, num(p, "cusId", 0)));
		return ok(e, "");
	}

	/** Adds or removes a favourite; both are idempotent. The subject is the question's own. */
	private JSONObject favorite(Map<String, String> p, boolean add) {
		int cusId = num(p, "cusId", 0);
		int qstId = num(p, "qstId", 0);
		if (user(cusId) == null) {
			return fail("请先登录");
		} else if (!questions.containsKey(qstId)) {
			return fail("试题不存在");
		}
		int id = favoriteId(cusId, qstId);
		if (!add) {
			favorites.removeIf(f -> f.getIntValue("id") == id);
			return ok(null, "取消收藏成功");
		} else if (id > 0) {
			return ok(null, "已收藏");
		}
		JSONObject f = new JSONObject(true);
		f.put("id", nextId++);
		f.put("cusId", cusId);
		f.put("qstId", qstId);
		f.put("subjectId", questions.get(qstId).getIntValue("subjectId"));
		f.put("addTime", now());
		favorites.add(0, f);
		return ok(null, "收藏成功");
	}

	private JSONObject favoriteList(Map<String, String> p) {
		int cusId = num(p, "cusId", 0);
		int subId = num(p, "subId", 0);
		if (user(cusId) == null) {
			return fail("请先登录");
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject f : favorites) {
			if (mine(f, cusId, subId)) {
				JSONObject q = question(f.getIntValue("qstId"), cusId);
				q.put("addTime", f.getString("addTime"));
				rows.add(q);
			}
		}
		return ok(paged(rows, p, "queryQuestionList"), "");
	}
}
