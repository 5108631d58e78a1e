/*
 * Stand-in for Quick's own server, which can't be had: an HTTP server on 127.0.0.1:80 that answers
 * the app's multipart POSTs to /api21 by doing the work each namespace asks for, and serves stored
 * files under /uploadfiles/. All state is in memory; reset() clears it.
 */
package quickserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickServer {
	private static final String KEY = "quickserver.http";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Random RANDOM = new Random();
	private static volatile boolean started;

	static long nextId;
	static final Map<Long, JSONObject> users = new LinkedHashMap<>();
	static final Map<String, JSONObject> sessions = new HashMap<>(); // userId 0 = not logged in
	static final List<JSONObject> ads = new ArrayList<>();
	static final Map<String, byte[]> files = new HashMap<>(); // relative path -> bytes
	static final Map<Long, String> fileIds = new HashMap<>();
	private static final Map<String, JSONObject> smsCodes = new HashMap<>(); // mobile -> {id, code, type, verified}
	static final Map<String, List<String>> operates = new HashMap<>(); // "userId/action" -> ids
	static final List<JSONObject> messages = new ArrayList<>();
	private static final Map<String, JSONObject> deviceSwitches = new HashMap<>();
	private static final Map<String, JSONObject> releases = new HashMap<>(); // "ios"/"android" -> release

	/**
	 * Starts the server once. Under Robolectric each sandbox class loader has its own copy of this
	 * class, so the one HttpServer lives in the system properties and hands requests to the copy
	 * that called start() last.
	 */
	public static synchronized void start() {
		if (started) {
			return;
		}
		Properties p = System.getProperties();
		synchronized (p) {
			if (!(p.get(KEY) instanceof HttpServer)) {
				try {
					HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
					s.createContext("/", ex -> ((HttpHandler) System.getProperties().get(KEY + ".handler")).handle(ex));
					s.start();
					p.put(KEY, s);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			if (System.getProperty("quick.tls.keystore") != null && !(p.get(KEY + ".tls") instanceof HttpServer)) {
				p.put(KEY + ".tls", tls(System.getProperty("quick.tls.keystore")));
			}
			p.put(KEY + ".handler", (HttpHandler) QuickServer::handle);
		}
		started = true;
	}

	/** The same server on 443 for the one https URL (SysInfoApp), with the certificate the build made. */
	private static HttpServer tls(String keystore) {
		try (java.io.InputStream in = new java.io.FileInputStream(keystore)) {
			char[] pass = "quicktls".toCharArray();
			java.security.KeyStore k = java.security.KeyStore.getInstance("PKCS12");
			k.load(in, pass);
			javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(k, pass);
			javax.net.ssl.SSLContext c = javax.net.ssl.SSLContext.getInstance("TLS");
			c.init(kmf.getKeyManagers(), null, null);
			com.sun.net.httpserver.HttpsServer s = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
			s.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(c));
			s.createContext("/", ex -> ((HttpHandler) System.getProperties().get(KEY + ".handler")).handle(ex));
			s.start();
			return s;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Holds no lock while the servers stop: stopping waits for the dispatcher, which may be in a
	 * request that needs the class's lock.
	 */
	public static void stop() {
		Properties p = System.getProperties();
		Object s, tls;
		synchronized (p) {
			s = p.remove(KEY);
			tls = p.remove(KEY + ".tls");
		}
		for (Object server : new Object[] { s, tls }) {
			if (server instanceof HttpServer) {
				((HttpServer) server).stop(0);
			}
		}
		p.remove(KEY + ".handler");
		started = false;
	}

	private static volatile long lastRequest;

	/**
	 * Waits (at most maxMillis) until no request has come for quietMillis, so that the replies of
	 * an earlier test's threads land before the state they belong to is cleared.
	 */
	public static void awaitQuiet(long quietMillis, long maxMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + maxMillis;
		while (System.currentTimeMillis() - lastRequest < quietMillis && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}

	public static synchronized void reset() {
		nextId = 0;
		users.clear();
		sessions.clear();
		ads.clear();
		files.clear();
		fileIds.clear();
		smsCodes.clear();
		operates.clear();
		messages.clear();
		deviceSwitches.clear();
		releases.clear();
		TaskSpace.reset();
		SocialSpace.reset();
	}

	// ---- state for tests ----

	/** The SMS code last sent to the mobile, or null. */
	public static synchronized String smsCode(String mobile) {
		JSONObject c = smsCodes.get(mobile);
		return c == null ? null : c.optString("code");
	}

	public static synchronized JSONObject user(String mobile) {
		for (JSONObject u : users.values()) {
			if (mobile.equals(u.optString("mobile"))) {
				return u;
			}
		}
		return null;
	}

	public static synchronized JSONObject userById(long id) {
		return users.get(id);
	}

	public static synchronized int userCount() {
		return users.size();
	}

	/** A registered user, as UserRegisterSubmit makes one; passwordMd5 is the hash the client sends. */
	public static synchronized JSONObject addUser(String mobile, String passwordMd5) {
		JSONObject u = newUser();
		try {
			u.put("name", "").put("mobile", mobile).put("password", passwordMd5);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return u;
	}

	/** The id of the user logged in on the session, 0 if none, -1 if the session is unknown. */
	public static synchronized long sessionUser(String session) {
		JSONObject s = sessions.get(session);
		return s == null ? -1 : s.optLong("userId");
	}

	/** Adds an ad (position 101 splash, 102 main, 103 found, 104 wallet) with its image; returns its id. */
	public static synchronized long addAd(int positionId, String name, String link, byte[] image) {
		String path = storeFile(image);
		try {
			ads.add(new JSONObject().put("id", ++nextId).put("name", name).put("positionId", positionId)
					.put("imagePath", path).put("link", link).put("timestamp", now()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return nextId;
	}

	/** Bytes stored under /uploadfiles/path, or null. */
	public static synchronized byte[] file(String path) {
		return files.get(path);
	}

	public static synchronized int fileCount() {
		return files.size();
	}

	/** The live id list of a user's operations: 1 joined tasks, 2 praised tasks, 3 praised comments, 5 praised weibos. */
	public static synchronized List<String> operateIds(long userId, int action) {
		return operates.computeIfAbsent(userId + "/" + action, k -> new ArrayList<>());
	}

	/** The user's feedback messages, oldest first. */
	public static synchronized List<JSONObject> messages(long userId) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : messages) {
			if (m.optLong("userId") == userId) {
				list.add(m);
			}
		}
		return list;
	}

	/** A feedback message; adminId 0 is the user's own, any other an answer. */
	public static synchronized JSONObject addMessage(long userId, long adminId, String content) {
		try {
			JSONObject m = new JSONObject().put("id", ++nextId).put("userId", userId).put("adminId", adminId)
					.put("content", content).put("timestamp", now());
			messages.add(m);
			return m;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The push settings DeviceTokenSwitch stored for the token: open, style, userId. */
	public static synchronized JSONObject deviceSwitch(String deviceToken) {
		return deviceSwitches.get(deviceToken);
	}

	/** Publishes a release on the version page, "ios" or "android"; forced asks the app to update at once. */
	public static synchronized void publishRelease(String platform, String version, boolean forced, String url,
			String description) {
		try {
			releases.put(platform, new JSONObject().put("version", version).put("forcedUpdate", forced ? "1" : "0")
					.put("trackViewUrl", url).put("description", description));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- HTTP ----

	private static void handle(HttpExchange ex) throws IOException {
		lastRequest = System.currentTimeMillis();
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/uploadfiles/")) {
				byte[] b = storedFile(path.substring("/uploadfiles/".length()));
				String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
				send(ex, b == null ? 404 : 200, b == null ? "text/plain" : type, b == null ? new byte[0] : b);
				return;
			}
			if (path.equals("/version.php")) {
				// the version page lists the latest release per platform, iOS first, then Android
				JSONArray results = new JSONArray();
				synchronized (QuickServer.class) {
					for (String platform : new String[] { "ios", "android" }) {
						results.put(releases.containsKey(platform) ? releases.get(platform) : new JSONObject());
					}
				}
				JSONObject page = new JSONObject().put("resultCount", results.length()).put("results", results);
				send(ex, 200, "application/json; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (!path.equals("/api21") || !ex.getRequestMethod().equals("POST")) {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			Map<String, List<byte[]>> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"),
					ex.getRequestBody().readAllBytes());
			List<byte[]> json = parts.get("json");
			JSONObject req = new JSONObject(json == null ? "{}" : new String(json.get(0), StandardCharsets.UTF_8));
			JSONObject reply;
			synchronized (QuickServer.class) {
				reply = answer(req, parts.get("file[]"));
			}
			send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	/** Parts of a multipart/form-data body by name, in order. */
	static Map<String, List<byte[]>> multipart(String contentType, byte[] body) {
		Map<String, List<byte[]>> parts = new HashMap<>();
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
		if (!m.find()) {
			return parts;
		}
		byte[] delim = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] b = new byte[body.length + 2];
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			int next = indexOf(b, delim, start);
			if (next < 0 || (b[start] == '-' && b[start + 1] == '-')) {
				break;
			}
			int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (head > 0 && head < next) {
				Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(b, start, head - start, StandardCharsets.UTF_8));
				if (n.find()) {
					parts.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(Arrays.copyOfRange(b, head + 4, next));
				}
			}
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] b, byte[] p, int from) {
		outer:
		for (int i = from; i <= b.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (b[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- namespaces ----

	private static JSONObject answer(JSONObject req, List<byte[]> upload) throws Exception {
		String n = req.optString("n");
		String sid = req.optString("s");
		JSONObject q = req.optJSONObject("q") == null ? new JSONObject() : req.getJSONObject("q");
		JSONObject session = sessions.get(sid);
		JSONObject r;
		if (n.equals("Session")) {
			sid = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sid, new JSONObject().put("userId", 0).put("deviceToken", q.optString("deviceToken"))
					.put("deviceType", q.optInt("deviceType")));
			r = ok();
		} else if (session == null) {
			sid = "";
			r = fail(1100, "会话已失效，请重新连接");
		} else {
			JSONObject me = users.get(session.optLong("userId"));
			r = namespace(n, q, session, me, upload);
		}
		return new JSONObject().put("n", n).put("s", sid).put("t", now()).put("d", "").put("q", r);
	}

	private static JSONObject namespace(String n, JSONObject q, JSONObject session, JSONObject me, List<byte[]> upload)
			throws Exception {
		switch (n) {
		case "AdList": {
			String position = q.optString("positionId");
			List<JSONObject> list = new ArrayList<>();
			String latest = "";
			for (JSONObject ad : ads) {
				if (position.isEmpty() || position.equals(ad.optString("positionId"))) {
					list.add(ad);
					latest = ad.optString("timestamp");
				}
			}
			return page(ok().put("timestamp", latest.isEmpty() ? now() : latest), "ads", "ad", list, q);
		}
		case "SMSCode":
			return smsCode(q);
		case "UserRegisterSubmit": {
			JSONObject u = q.optJSONObject("user");
			String mobile = u == null ? "" : u.optString("mobile").trim();
			if (!mobile.matches("\\d{11}")) {
				return fail(1, "手机号码格式不正确");
			} else if (user(mobile) != null) {
				return fail(1, "该手机号已注册");
			} else if (u.optString("password").isEmpty()) {
				return fail(1, "密码不能为空");
			} else if (!useCode(mobile, q.optLong("smscodeId", -1), 1)) {
				return fail(1, "验证码错误或已失效");
			}
			JSONObject nu = newUser();
			copy(u, nu, true);
			nu.put("mobile", mobile).put("password", u.optString("password"));
			session.put("userId", nu.getLong("id"));
			return ok().put("id", nu.getLong("id")).put("user", shown(nu));
		}
		case "UserLogin": {
			JSONObject u = user((q.has("name") ? q.optString("name") : q.optString("mobile")).trim());
			if (u == null) {
				return fail(1, "该手机号未注册");
			} else if (u.optString("password").isEmpty() || !u.optString("password").equals(q.optString("password"))) {
				return fail(1, "密码错误");
			}
			session.put("userId", u.getLong("id"));
			return ok().put("id", u.getLong("id")).put("user", shown(u));
		}
		case "UserPartnerLogin": {
			JSONObject pu = q.optJSONObject("user");
			if (pu == null || pu.optString("openId").isEmpty()) {
				return fail(1, "第三方账号信息不完整");
			}
			JSONObject u = null;
			for (JSONObject x : users.values()) {
				if (pu.optString("openId").equals(x.optString("openId")) && pu.optString("partner").equals(x.optString("partner"))) {
					u = x;
				}
			}
			boolean fresh = u == null;
			if (fresh && pu.optInt("schoolId", -1) <= 0) {
				// id 0 tells the app the account is new, so it asks for the rest of the profile;
				// the account is made from the call that carries it (with the school chosen)
				return ok().put("id", 0);
			} else if (fresh) {
				u = newUser();
				u.put("openId", pu.optString("openId")).put("partner", pu.opt("partner"));
			}
			copy(pu, u, fresh);
			session.put("userId", u.getLong("id"));
			return ok().put("id", u.getLong("id")).put("user", shown(u));
		}
		case "UserResetPassword": {
			String mobile = q.optString("mobile").trim();
			JSONObject u = user(mobile);
			if (u == null) {
				return fail(1, "该手机号未注册");
			} else if (q.optString("password").isEmpty()) {
				return fail(1, "密码不能为空");
			} else if (!useCode(mobile, q.optLong("smscodeId", -1), 3)) {
				return fail(1, "验证码错误或已失效");
			}
			u.put("password", q.optString("password"));
			return ok();
		}
		case "UserLogout":
			session.put("userId", 0);
			return ok();
		case "DeviceTokenSwitch": {
			String token = q.optString("deviceToken", session.optString("deviceToken"));
			if (token.isEmpty()) {
				return fail(1, "缺少设备标识");
			}
			deviceSwitches.put(token, new JSONObject().put("open", q.optInt("open", 1))
					.put("style", q.optJSONObject("style") == null ? new JSONObject() : q.getJSONObject("style"))
					.put("userId", me == null ? 0 : me.getLong("id")));
			return ok();
		}
		case "UploadFiles": {
			if (upload == null || upload.isEmpty()) {
				return fail(1, "没有上传文件");
			}
			JSONArray list = new JSONArray();
			for (byte[] b : upload) {
				String path = storeFile(b);
				list.put(new JSONObject().put("file", new JSONObject().put("id", nextId).put("name", path)
						.put("path", path).put("filename", "")));
			}
			return ok().put("files", list);
		}
		case "UserDetails": {
			long id = q.optLong("id", q.optLong("userId", -1));
			JSONObject u = id > 0 ? users.get(id) : me;
			if (u == null) {
				return id > 0 ? fail(1, "用户不存在") : fail(1002, "请先登录");
			}
			return ok().put("user", SocialSpace.person(u, me));
		}
		default:
			break;
		}
		JSONObject area = TaskSpace.answer(n, q, session, me, upload);
		if (area == null) {
			area = SocialSpace.answer(n, q, session, me, upload);
		}
		if (area != null) {
			return area;
		}
		if (!Arrays.asList("UserOperateList", "UserBindMobile", "UserUpdatePassword", "UserUpdate", "UserUploadImage",
				"MessageList", "MessageSubmit").contains(n)) {
			return fail(1, "未知接口");
		} else if (me == null) {
			return fail(1002, "请先登录");
		}
		long myId = me.getLong("id");
		switch (n) {
		case "UserOperateList": {
			List<String> ids = operateIds(myId, q.optInt("action"));
			return ok().put("ids", new JSONArray(ids)).put("total", ids.size());
		}
		case "UserBindMobile": {
			String mobile = q.optString("mobile").trim();
			JSONObject other = user(mobile);
			if (other != null && other != me) {
				return fail(1, "该手机号已被绑定");
			} else if (!me.optString("password").isEmpty() && !me.optString("password").equals(q.optString("password"))) {
				return fail(1, "密码错误");
			} else if (q.optString("password").isEmpty()) {
				return fail(1, "密码不能为空");
			} else if (!useCode(mobile, q.optLong("smscodeId", -1), 2)) {
				return fail(1, "验证码错误或已失效");
			}
			me.put("mobile", mobile).put("password", q.optString("password"));
			return ok().put("user", shown(me));
		}
		case "UserUpdatePassword":
			if (!me.optString("password").equals(q.optString("password"))) {
				return fail(1, "原密码错误");
			} else if (q.optString("passwordNew").isEmpty()) {
				return fail(1, "新密码不能为空");
			}
			me.put("password", q.optString("passwordNew"));
			return ok();
		case "UserUpdate": {
			JSONObject u = q.optJSONObject("user");
			if (u == null) {
				return fail(1, "没有要修改的资料");
			}
			copy(u, me, true);
			if (q.optInt("action") == 3) { // an identity/V application waits for review
				me.put("auditStatus", 1);
			}
			// uploaded file ids become the paths the screens show
			for (String k : new String[] { "idImage", "studentIdImage" }) {
				if (fileIds.containsKey(me.optLong(k))) {
					me.put(k + "Path", fileIds.get(me.optLong(k)));
				}
			}
			JSONArray images = me.optJSONArray("images");
			for (int i = 0; images != null && i < images.length(); i++) {
				JSONObject image = images.getJSONObject(i).optJSONObject("image");
				if (image != null && fileIds.containsKey(image.optLong("id"))) {
					image.put("path", fileIds.get(image.optLong("id"))).put("filename", "");
				}
			}
			return ok().put("user", shown(me));
		}
		case "UserUploadImage": {
			String path = fileIds.get(q.optLong("id", -1));
			if (path == null) {
				return fail(1, "文件不存在");
			}
			me.put("imagePath", path);
			return ok().put("user", shown(me));
		}
		case "MessageList": {
			List<JSONObject> list = messages(myId);
			Collections.reverse(list);
			return page(ok(), "messages", "message", list, q);
		}
		default: { // MessageSubmit
			JSONObject m = q.optJSONObject("message");
			String content = m == null ? "" : m.optString("content").trim();
			if (content.isEmpty()) {
				return fail(1, "请填写反馈内容");
			}
			return ok().put("id", addMessage(myId, 0, content).getLong("id"));
		}
		}
	}

	private static JSONObject smsCode(JSONObject q) throws Exception {
		String mobile = q.optString("mobile").trim();
		if (!mobile.matches("\\d{11}")) {
			return fail(1, "手机号码格式不正确");
		}
		if (q.optInt("action", 1) == 1) {
			int type = q.optInt("type", 1); // 1 register, 2 bind, 3 reset password
			if (type == 1 && user(mobile) != null) {
				return fail(1, "该手机号已注册");
			} else if (type == 2 && user(mobile) != null) {
				return fail(1, "该手机号已被绑定");
			} else if (type == 3 && user(mobile) == null) {
				return fail(1, "该手机号未注册");
			}
			JSONObject c = new JSONObject().put("id", ++nextId).put("code", String.valueOf(100000 + RANDOM.nextInt(900000)))
					.put("type", type).put("verified", false);
			smsCodes.put(mobile, c);
			return ok().put("id", c.getLong("id"));
		}
		JSONObject c = smsCodes.get(mobile);
		JSONObject where = q.optJSONObject("where");
		if (c == null) {
			return fail(1, "请先获取验证码");
		} else if (where == null || where.optLong("code", -1) != c.getLong("code")) {
			return fail(1, "验证码错误");
		}
		c.put("verified", true);
		return ok().put("id", c.getLong("id"));
	}

	/** True once per checked code: the code sent to mobile for this purpose, verified, with this id. */
	private static boolean useCode(String mobile, long smscodeId, int type) {
		JSONObject c = smsCodes.get(mobile);
		if (c == null || c.optLong("id") != smscodeId || c.optInt("type") != type || !c.optBoolean("verified")) {
			return false;
		}
		smsCodes.remove(mobile);
		return true;
	}

	// ---- helpers ----

	static JSONObject newUser() {
		JSONObject u = new JSONObject();
		try {
			u.put("id", ++nextId).put("nickname", "").put("timestamp", now()).put("auditStatus", 0);
			// the profile screens read these as always present
			u.put("association", "").put("labels", new JSONArray()).put("images", new JSONArray()).put("backgroundImage", 0);
			for (String k : new String[] { "statMoney", "statMoneyFreeze", "statPoint", "statTask", "statJoin", "statEvent",
					"statJoinEvent", "statWbMessage", "statMyUserPraise", "statReport" }) {
				u.put(k, 0);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		users.put(nextId, u);
		return u;
	}

	/** Copies the sent profile fields; all of them, or only those the user has no value for yet. */
	private static void copy(JSONObject from, JSONObject to, boolean all) throws Exception {
		for (Iterator<String> it = from.keys(); it.hasNext();) {
			String k = it.next();
			if (!Arrays.asList("id", "password", "mobile", "openId", "partner").contains(k) && (all || to.optString(k).isEmpty())) {
				to.put(k, from.get(k));
			}
		}
	}

	/** The user as other screens see it: without the password. */
	static JSONObject shown(JSONObject u) throws Exception {
		JSONObject c = new JSONObject(u.toString());
		c.remove("password");
		return c;
	}

	/** Puts one page of items (table pa/li from q.table) under the plural name, each wrapped in its singular. */
	static JSONObject page(JSONObject r, String plural, String single, List<JSONObject> items, JSONObject q) throws Exception {
		JSONObject t = q.optJSONObject("table");
		int limit = t == null ? items.size() : t.optInt("li", 10);
		int first = t == null ? 0 : (Math.max(1, t.optInt("pa", 1)) - 1) * limit;
		JSONArray list = new JSONArray();
		for (int i = first; i < Math.min(items.size(), first + limit); i++) {
			list.put(new JSONObject().put(single, items.get(i)));
		}
		return r.put(plural, list).put("total", items.size());
	}

	/** Keeps the bytes as an uploaded file (tests use it for avatars); returns its path. */
	public static synchronized String storeFile(byte[] b) {
		String ext = b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P' ? ".png" : b.length > 3 && b[0] == 'G' && b[1] == 'I' ? ".gif" : ".jpg";
		String path = "f" + (++nextId) + ext;
		files.put(path, b);
		fileIds.put(nextId, path);
		return path;
	}

	/** A stored file; a thumbnail prefix such as "110X110X1/" gives the file itself. */
	static synchronized byte[] storedFile(String path) {
		byte[] b = files.get(path);
		return b != null || !path.matches("\\d+X\\d+X\\d+/.+") ? b : files.get(path.substring(path.indexOf('/') + 1));
	}

	static JSONObject ok() {
		return fail(0, "成功");
	}

	static JSONObject fail(int status, String description) {
		try {
			return new JSONObject().put("s", status).put("d", description);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}
}
