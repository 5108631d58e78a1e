package quickserver;

import static quickserver.QuickServer.fail;
import static quickserver.QuickServer.now;
import static quickserver.QuickServer.ok;
import static quickserver.QuickServer.page;
import static quickserver.QuickServer.users;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Namespaces of the server stand-in (see QuickServer) for the school circle (weibos, comments,
 * praise, private letters), messages (reminds, news) and people (follow, praise, lists, ranks).
 */
public class SocialSpace {
	private static final Map<Long, JSONObject> weibos = new LinkedHashMap<>(); // posts: id, userId, content, images, timestamp
	private static final List<JSONObject> comments = new ArrayList<>(); // id, weiboId, userId, userIdTo, content, timestamp
	private static final List<JSONObject> letters = new ArrayList<>(); // id, userId, userIdTo, content, timestamp, read
	private static final List<JSONObject> reminds = new ArrayList<>(); // see addRemind
	private static final List<JSONObject> relations = new ArrayList<>(); // kind follow|praise|wb1|wb2, from, to
	private static final List<JSONObject> reports = new ArrayList<>();
	private static final String[] RANK = { "statMoney", "statActivity", "statReferrer", "statUserPraise", "statUserPraise" };

	static void reset() {
		weibos.clear();
		comments.clear();
		letters.clear();
		reminds.clear();
		relations.clear();
		reports.clear();
	}

	// ---- state for tests ----

	/** The posts of a user (0: all), newest first, as stored: id, userId, content, images, timestamp. */
	public static List<JSONObject> weibos(long userId) {
		synchronized (QuickServer.class) {
			List<JSONObject> list = select(weibos.values(), w -> userId == 0 || w.optLong("userId") == userId);
			Collections.reverse(list);
			return list;
		}
	}

	/** The comments on a post, oldest first: id, weiboId, userId, userIdTo, content, timestamp. */
	public static List<JSONObject> comments(long weiboId) {
		synchronized (QuickServer.class) {
			return commentsOf(weiboId);
		}
	}

	/** The private letters between two users, oldest first: id, userId (sender), userIdTo, content, read. */
	public static List<JSONObject> letters(long a, long b) {
		synchronized (QuickServer.class) {
			return select(letters, l -> between(l, a, b));
		}
	}

	/** The reminds made for a user, oldest first (see addRemind for the fields). */
	public static List<JSONObject> reminds(long userId) {
		synchronized (QuickServer.class) {
			return select(reminds, r -> r.optLong("userId") == userId);
		}
	}

	/** Whether user from follows user to. */
	public static boolean follows(long from, long to) {
		synchronized (QuickServer.class) {
			return rel("follow", from, to) != null;
		}
	}

	/** Reports of posts: id, weiboId, userId, type, description, timestamp. */
	public static List<JSONObject> reports() {
		synchronized (QuickServer.class) {
			return new ArrayList<>(reports);
		}
	}

	/** A post by the user, as WeiboSubmit makes one without images; returns its id. */
	public static long addWeibo(long userId, String content) {
		synchronized (QuickServer.class) {
			try {
				return post(userId, content, new JSONArray()).getLong("id");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Makes user from follow user to, as UserOperateSwitch does. */
	public static void follow(long from, long to) {
		synchronized (QuickServer.class) {
			toggle("follow", from, to, true);
		}
	}

	/**
	 * A remind for userId, made by fromUserId (none when it is the same user). type: 0 none, 1 task,
	 * 2 event, 3 school circle; action: 1 comment, 2 praise, 3 task/event remind, 5 notice. task is
	 * the thing it is about ({id, type, content, user}) or null; a type 3 task is the post's id.
	 */
	public static JSONObject addRemind(long userId, int type, String content, int action, long fromUserId, JSONObject task) {
		if (userId == fromUserId || !users.containsKey(userId)) {
			return null;
		}
		try {
			String kind = type == 1 ? "任务" : type == 2 ? "活动" : type == 3 ? "校园圈" : "";
			String description = action == 1 ? "评论了你的" + kind : action == 2 ? "赞了你的" + kind
					: action == 3 ? "你有新的" + kind + "提醒" : content;
			JSONObject r = new JSONObject().put("id", ++QuickServer.nextId).put("userId", userId).put("type", type)
					.put("action", action).put("fromUserId", fromUserId).put("content", content == null ? "" : content)
					.put("description", description).put("timestamp", now()).put("read", false).put("newsRead", false)
					.put("task", task == null ? new JSONObject().put("id", 0).put("type", type) : task);
			reminds.add(r);
			return r;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user as me sees them: counts, attention (0 none, 1 I follow, 2 follows me, 3 both), praiseStatus. */
	static JSONObject person(JSONObject u, JSONObject me) throws Exception {
		long id = u.getLong("id");
		counts(u);
		JSONObject p = QuickServer.shown(u);
		long myId = me == null ? -1 : me.getLong("id");
		return p.put("attention", (rel("follow", myId, id) != null ? 1 : 0) + (rel("follow", id, myId) != null ? 2 : 0))
				.put("praiseStatus", rel("praise", myId, id) != null ? 1 : 0);
	}

	// ---- namespaces ----

	/** The reply's q for namespace n, or null when n is not one of these. */
	static JSONObject answer(String n, JSONObject q, JSONObject session, JSONObject me, List<byte[]> upload) throws Exception {
		long myId = me == null ? -1 : me.getLong("id");
		long id = q.optLong("id", -1);
		int action = q.optInt("action", -1);
		switch (n) {
		case "WeiboList": {
			long who = action == 2 ? (id > 0 ? id : myId) : -1;
			int school = me == null ? -1 : me.optInt("schoolId", -1);
			if (action == 2 && who <= 0) {
				return fail(1002, "请先登录");
			}
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject w : weibos.values()) {
				int theirs = users.get(w.getLong("userId")).optInt("schoolId", -1);
				if (action == 2 ? w.getLong("userId") == who : school <= 0 || theirs <= 0 || theirs == school) {
					list.add(0, weibo(w, me));
				}
			}
			return page(ok(), "weibos", "weibo", list, q);
		}
		case "WeiboDetails": {
			JSONObject w = weibos.get(id);
			return w == null ? fail(1, "该校园圈已删除") : ok().put("weibo", weibo(w, me));
		}
		case "WeiboCommentList": {
			if (!weibos.containsKey(id)) {
				return fail(1, "该校园圈已删除");
			}
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject c : commentsOf(id)) {
				list.add(new JSONObject(c.toString()).put("statPraise", 0).put("user", person(users.get(c.getLong("userId")), me)));
			}
			return page(ok(), "comments", "comment", list, q);
		}
		case "WeiboOperateList": {
			if (!weibos.containsKey(id)) {
				return fail(1, "该校园圈已删除");
			}
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject r : related("wb" + (action == 2 ? 2 : 1), id, false)) {
				list.add(new JSONObject().put("id", r.getLong("id")).put("timestamp", r.getString("timestamp"))
						.put("user", person(users.get(r.getLong("from")), me)));
			}
			return page(ok(), "operates", "operate", list, q);
		}
		case "UserList":
			return userList(q, me, id, action);
		case "RankList": {
			if (action < 1 || action > RANK.length) {
				return fail(1, "未知的排行榜");
			}
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject u : users.values()) {
				JSONObject p = person(u, me);
				p.put("statActivity", p.optInt("statTask", 0) + p.optInt("statJoin", 0) + p.optInt("statEvent", 0)
						+ p.optInt("statJoinEvent", 0) + p.optInt("statWbMessage", 0));
				if (p.optDouble(RANK[action - 1], 0) > 0 && (action < 4 || u.optInt("sex") == (action == 4 ? 2 : 1))) {
					list.add(p);
				}
			}
			list.sort(Comparator.comparingDouble((JSONObject p) -> -p.optDouble(RANK[action - 1], 0)));
			return page(ok(), "users", "user", list.subList(0, Math.min(50, list.size())), q);
		}
		case "UserPraiseList": {
			long who = id > 0 ? id : myId;
			if (who <= 0) {
				return fail(1002, "请先登录");
			}
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject r : related("praise", who, false)) {
				list.add(person(users.get(r.getLong("from")), me));
			}
			return page(ok(), "users", "user", list, q);
		}
		case "RemindBadgeNumber": {
			int count = 0;
			String image = "";
			for (JSONObject r : reminds) {
				if (r.optLong("userId") != myId) {
					continue;
				} else if (action == 2 ? news(r) && !r.optBoolean("newsRead") : !r.optBoolean("read") && (action <= 0 || r.optInt("action") == action)) {
					count++;
					image = users.containsKey(r.optLong("fromUserId")) ? users.get(r.optLong("fromUserId")).optString("imagePath") : image;
				}
			}
			for (JSONObject l : letters) {
				count += (action <= 0 || action == 6) && l.optLong("userIdTo") == myId && !l.optBoolean("read") ? 1 : 0;
			}
			return ok().put("statNewList", count).put("total", count).put("newsListImagePath", image);
		}
		default:
			break;
		}
		if (!Arrays.asList("WeiboSubmit", "WeiboNewList", "WeiboOperateSwitch", "WeiboOperateSubmit", "WeiboReportSubmit",
				"DeleteAction", "RemindList", "RemindRemove", "LetterList", "UserOperateSwitch").contains(n)) {
			return null;
		} else if (me == null) {
			return fail(1002, "请先登录");
		}
		switch (n) {
		case "WeiboSubmit":
			return submit(q, me, id, action);
		case "WeiboNewList": {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject r : reminds) {
				JSONObject w = weibos.get(r.getJSONObject("task").optLong("id"));
				if (r.optLong("userId") == myId && news(r) && w != null) {
					JSONArray images = w.getJSONArray("images");
					list.add(0, new JSONObject().put("id", r.getLong("id")).put("type", r.getInt("action"))
							.put("content", r.getString("content")).put("timestamp", r.getString("timestamp"))
							.put("user", person(users.get(r.getLong("fromUserId")), me))
							.put("weibo", new JSONObject().put("id", w.getLong("id")).put("content", w.getString("content"))
									.put("imagePath", images.length() == 0 ? "" : images.getJSONObject(0).getJSONObject("image").getString("path"))));
					r.put("newsRead", true);
				}
			}
			return page(ok(), "news", "new", list, q);
		}
		case "WeiboOperateSubmit":
			q.put("open", 1); // an operation submitted is one switched on
			// fall through
		case "WeiboOperateSwitch": {
			JSONObject w = weibos.get(id);
			if (w == null) {
				return fail(1, "该校园圈已删除");
			} else if (action != 1 && action != 2) {
				return fail(1, "未知的操作");
			}
			boolean on = q.optInt("open", 1) == 1;
			if (toggle("wb" + action, myId, id, on) && action == 1) {
				List<String> ids = QuickServer.operateIds(myId, 5);
				ids.remove(String.valueOf(id));
				if (on) {
					ids.add(String.valueOf(id));
					addRemind(w.getLong("userId"), 3, "为您点赞", 2, myId, weiboTask(id));
				}
			}
			return ok().put("statPraise", related("wb1", id, false).size()).put("statDevalue", related("wb2", id, false).size())
					.put("praiseStatus", rel("wb1", myId, id) != null ? 1 : 0).put("devalueStatus", rel("wb2", myId, id) != null ? 1 : 0);
		}
		case "WeiboReportSubmit": {
			JSONObject w = weibos.get(id);
			JSONObject report = q.optJSONObject("report");
			int type = report == null ? -1 : report.optInt("type", -1);
			if (w == null) {
				return fail(1, "该校园圈已删除");
			} else if (w.getLong("userId") == myId) {
				return fail(1, "不能举报自己的校园圈");
			} else if (type < 1 || type > 5) {
				return fail(1, "请选择举报类型");
			}
			reports.add(new JSONObject().put("id", ++QuickServer.nextId).put("weiboId", id).put("userId", myId).put("type", type)
					.put("description", report.optString("description").trim()).put("timestamp", now()));
			return ok().put("id", QuickServer.nextId);
		}
		case "DeleteAction":
			return delete(id, myId);
		case "RemindList": {
			List<JSONObject> list = new ArrayList<>();
			if (action == 6) { // private-letter conversations, newest first
				for (JSONObject l : conversations(myId)) {
					long other = l.getLong("userId") == myId ? l.getLong("userIdTo") : l.getLong("userId");
					int unread = select(letters, x -> x.optLong("userId") == other && x.optLong("userIdTo") == myId && !x.optBoolean("read")).size();
					list.add(new JSONObject().put("id", l.getLong("id")).put("content", l.getString("content"))
							.put("timestamp", l.getString("timestamp")).put("description", unread > 0 ? unread + "条未读" : "")
							.put("user", person(users.get(other), me)));
				}
				return page(ok(), "reminds", "remind", list, q);
			}
			int type = q.optInt("type", -1);
			for (JSONObject r : reminds) { // listed ones count as read
				if (r.optLong("userId") == myId && (action <= 0 || r.optInt("action") == action) && (type <= 0 || r.optInt("type") == type)) {
					list.add(0, remind(r, me));
					r.put("read", true);
				}
			}
			return page(ok(), "reminds", "remind", list, q);
		}
		case "RemindRemove": {
			for (Iterator<JSONObject> it = reminds.iterator(); it.hasNext();) {
				JSONObject r = it.next();
				if (r.optLong("userId") != myId) {
					continue;
				} else if (id > 0) {
					if (r.getLong("id") == id) {
						it.remove();
					}
				} else if (action == 3 || action == 4 ? r.optInt("action") == 3 && r.optInt("type") == action - 2
						: action <= 0 || r.optInt("action") == action) {
					r.put("read", true);
				}
			}
			for (JSONObject l : letters) {
				if (id <= 0 && (action <= 0 || action == 6) && l.getLong("userIdTo") == myId) {
					l.put("read", true);
				}
			}
			return ok();
		}
		case "LetterList": {
			List<JSONObject> list = new ArrayList<>();
			if (id <= 0) {
				list = conversations(myId);
			} else if (!users.containsKey(id)) {
				return fail(1, "用户不存在");
			} else {
				for (JSONObject l : letters) {
					if (between(l, myId, id)) {
						list.add(0, l);
						l.put("read", l.optBoolean("read") || l.getLong("userIdTo") == myId);
					}
				}
			}
			return page(ok(), "letters", "letter", list, q);
		}
		default: { // UserOperateSwitch: action 1 praise the user, 2 follow; open 1 on, 2 off
			JSONObject u = users.get(id);
			if (u == null) {
				return fail(1, "用户不存在");
			} else if (action != 1 && action != 2) {
				return fail(1, "未知的操作");
			} else if (id == myId) {
				return fail(1, action == 1 ? "不能给自己点赞" : "不能关注自己");
			}
			boolean on = q.optInt("open", 1) == 1;
			if (toggle(action == 1 ? "praise" : "follow", myId, id, on) && on) {
				addRemind(id, 0, action == 1 ? "赞了你" : "关注了你", 5, myId, null);
			}
			counts(me);
			JSONObject p = person(u, me);
			return ok().put("attention", p.getInt("attention")).put("praiseStatus", p.getInt("praiseStatus"))
					.put("statWbFans", p.getInt("statWbFans")).put("statUserPraise", p.getInt("statUserPraise"));
		}
		}
	}

	/** WeiboSubmit: action 1 a post with images, 2 a comment on post q.id (to weibo.userIdTo), 3 a letter to user q.id. */
	private static JSONObject submit(JSONObject q, JSONObject me, long id, int action) throws Exception {
		long myId = me.getLong("id");
		JSONObject sent = q.optJSONObject("weibo");
		String content = sent == null ? "" : sent.optString("content").trim();
		if (content.isEmpty()) {
			return fail(1, action == 3 ? "请输入私信内容" : "请填写内容");
		}
		JSONObject made;
		if (action == 1) {
			JSONArray images = new JSONArray();
			JSONArray ids = sent.optJSONArray("images");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONObject image = ids.getJSONObject(i).optJSONObject("image");
				long fileId = (image == null ? ids.getJSONObject(i) : image).optLong("id", -1);
				String path = QuickServer.fileIds.get(fileId);
				if (path != null) { // an image that never got an upload id is left out
					images.put(new JSONObject().put("image", new JSONObject().put("id", fileId).put("path", path).put("filename", "")));
				}
			}
			if (images.length() > 9) {
				return fail(1, "最多只能发9张图片");
			}
			made = post(myId, content, images);
		} else if (action == 2) {
			JSONObject w = weibos.get(id);
			if (w == null) {
				return fail(1, "该校园圈已删除");
			}
			long to = sent.optLong("userIdTo", -1);
			made = new JSONObject().put("id", ++QuickServer.nextId).put("weiboId", id).put("userId", myId)
					.put("userIdTo", users.containsKey(to) ? to : -1).put("content", content).put("timestamp", now());
			comments.add(made);
			addRemind(w.getLong("userId"), 3, content, 1, myId, weiboTask(id));
			if (to != w.getLong("userId")) {
				addRemind(to, 3, content, 1, myId, weiboTask(id));
			}
		} else if (action == 3) {
			if (!users.containsKey(id)) {
				return fail(1, "用户不存在");
			} else if (id == myId) {
				return fail(1, "不能给自己发私信");
			}
			made = new JSONObject().put("id", ++QuickServer.nextId).put("userId", myId).put("userIdTo", id)
					.put("content", content).put("timestamp", now()).put("read", false);
			letters.add(made);
		} else {
			return fail(1, "未知的操作");
		}
		return ok().put("id", made.getLong("id")).put("timestamp", made.getString("timestamp"));
	}

	/** DeleteAction: removes my post (with its comments, praise and reminds), a comment I wrote or got on my post, or my letter. */
	private static JSONObject delete(long id, long myId) throws Exception {
		JSONObject w = weibos.get(id);
		if (w != null) {
			if (w.getLong("userId") != myId) {
				return fail(1, "只能删除自己的校园圈");
			}
			weibos.remove(id);
			comments.removeIf(c -> c.optLong("weiboId") == id);
			reminds.removeIf(r -> news(r) && r.optJSONObject("task").optLong("id") == id);
			for (JSONObject r : related("wb1", id, false)) {
				QuickServer.operateIds(r.getLong("from"), 5).remove(String.valueOf(id));
			}
			relations.removeIf(r -> r.optString("kind").startsWith("wb") && r.optLong("to") == id);
			counts(users.get(myId));
			return ok();
		}
		for (JSONObject c : comments) {
			if (c.getLong("id") == id) {
				if (c.getLong("userId") != myId && weibos.get(c.getLong("weiboId")).getLong("userId") != myId) {
					return fail(1, "只能删除自己的评论");
				}
				comments.remove(c);
				return ok();
			}
		}
		for (JSONObject l : letters) {
			if (l.getLong("id") == id) {
				if (l.getLong("userId") != myId) {
					return fail(1, "只能删除自己的私信");
				}
				letters.remove(l);
				return ok();
			}
		}
		return fail(1, "内容不存在或已删除");
	}

	/**
	 * UserList: contacts by table.w.mobiles; action 0 or 2 the users q.id (or I) follow, 7 their fans;
	 * people near table.w.latitude/longitude; action 6 without a key, people to recommend; all
	 * narrowed by table.w.searchKey (nickname or mobile).
	 */
	private static JSONObject userList(JSONObject q, JSONObject me, long id, int action) throws Exception {
		long myId = me == null ? -1 : me.getLong("id");
		JSONObject t = q.optJSONObject("table");
		JSONObject w = t != null && t.optJSONObject("w") != null ? t.getJSONObject("w") : q.optJSONObject("where");
		w = w == null ? new JSONObject() : w;
		String key = w.optString("searchKey").trim();
		JSONArray mobiles = w.optJSONArray("mobiles");
		double lat = w.optDouble("latitude", -1), lon = w.optDouble("longitude", -1);
		List<JSONObject> found = new ArrayList<>();
		if (mobiles != null) {
			List<String> wanted = new ArrayList<>();
			for (int i = 0; i < mobiles.length(); i++) {
				wanted.add(lastDigits(mobiles.getString(i)));
			}
			for (JSONObject u : users.values()) {
				if (u.getLong("id") != myId && !u.optString("mobile").isEmpty() && wanted.contains(lastDigits(u.optString("mobile")))) {
					found.add(u);
				}
			}
		} else if (action == 0 || action == 2 || action == 7) {
			long who = id > 0 ? id : myId;
			if (who <= 0) {
				return fail(1002, "请先登录");
			} else if (!users.containsKey(who)) {
				return fail(1, "用户不存在");
			}
			for (JSONObject r : related("follow", who, action != 7)) {
				found.add(users.get(r.getLong(action != 7 ? "to" : "from")));
			}
		} else if (lat > 0 && lon > 0) {
			for (JSONObject u : users.values()) {
				JSONObject a = u.optJSONObject("address");
				if (u.getLong("id") != myId && a != null && a.optDouble("latitude", -1) > 0 && a.optDouble("longitude", -1) > 0) {
					found.add(u);
				}
			}
			found.sort(Comparator.comparingDouble((JSONObject u) -> Math.hypot(u.optJSONObject("address").optDouble("latitude") - lat,
					u.optJSONObject("address").optDouble("longitude") - lon)));
		} else {
			for (JSONObject u : users.values()) {
				if (u.getLong("id") != myId && (action != 6 || !key.isEmpty() || rel("follow", myId, u.getLong("id")) == null)) {
					found.add(u);
				}
			}
		}
		List<JSONObject> list = new ArrayList<>();
		int school = me == null ? -1 : me.optInt("schoolId", -1);
		for (JSONObject u : found) {
			if (!key.isEmpty() && !u.optString("nickname").contains(key) && !u.optString("mobile").contains(key)) {
				continue;
			}
			JSONObject p = person(u, me);
			if (action == 6 && key.isEmpty()) { // the reason it is recommended
				int fans = p.getInt("statWbFans");
				p.put("description", school > 0 && u.optInt("schoolId") == school ? "你的校友" : fans > 0 ? "有" + fans + "位粉丝" : "新加入的同学");
			}
			list.add(p);
		}
		return page(ok().put("timestamp", now()), "users", "user", list, q);
	}

	// ---- helpers ----

	private static JSONObject post(long userId, String content, JSONArray images) throws Exception {
		JSONObject w = new JSONObject().put("id", ++QuickServer.nextId).put("userId", userId).put("content", content)
				.put("images", images).put("timestamp", now());
		weibos.put(w.getLong("id"), w);
		counts(users.get(userId));
		return w;
	}

	/** A post as the lists show it to me. */
	private static JSONObject weibo(JSONObject w, JSONObject me) throws Exception {
		long id = w.getLong("id");
		long myId = me == null ? -1 : me.getLong("id");
		JSONArray images = w.getJSONArray("images");
		return new JSONObject().put("id", id).put("content", w.getString("content")).put("timestamp", w.getString("timestamp"))
				.put("images", new JSONArray(images.toString())).put("user", person(users.get(w.getLong("userId")), me))
				.put("imagePath", images.length() == 0 ? "" : images.getJSONObject(0).getJSONObject("image").getString("path"))
				.put("statComment", commentsOf(id).size()).put("statRepost", 0)
				.put("statPraise", related("wb1", id, false).size()).put("statDevalue", related("wb2", id, false).size())
				.put("praiseStatus", rel("wb1", myId, id) != null ? 1 : 0).put("devalueStatus", rel("wb2", myId, id) != null ? 1 : 0);
	}

	/** A remind as the lists show it: the maker as user, and a post's current text and author in task. */
	private static JSONObject remind(JSONObject r, JSONObject me) throws Exception {
		JSONObject task = new JSONObject(r.getJSONObject("task").toString());
		JSONObject w = task.optInt("type") == 3 ? weibos.get(task.optLong("id")) : null;
		if (w != null) {
			task.put("content", w.getString("content")).put("user", person(users.get(w.getLong("userId")), me));
		}
		JSONObject o = new JSONObject().put("id", r.getLong("id")).put("content", r.getString("content"))
				.put("description", r.getString("description")).put("timestamp", r.getString("timestamp")).put("task", task);
		JSONObject from = users.get(r.optLong("fromUserId"));
		return from == null ? o : o.put("user", person(from, me));
	}

	private static JSONObject weiboTask(long weiboId) throws Exception {
		return new JSONObject().put("id", weiboId).put("type", 3);
	}

	/** A comment or praise on a post: what the school circle's new-message list shows. */
	private static boolean news(JSONObject r) {
		return r.optInt("type") == 3 && (r.optInt("action") == 1 || r.optInt("action") == 2);
	}

	/** Stores the user's counts from the state: fans, follows, praise got and given, posts. */
	private static void counts(JSONObject u) throws Exception {
		long id = u.getLong("id");
		int posts = select(weibos.values(), w -> w.optLong("userId") == id).size();
		u.put("statWbFans", related("follow", id, false).size()).put("statWbAttention", related("follow", id, true).size())
				.put("statUserPraise", related("praise", id, false).size()).put("statMyUserPraise", related("praise", id, true).size())
				.put("statWbMessage", posts);
	}

	private static List<JSONObject> commentsOf(long weiboId) {
		return select(comments, c -> c.optLong("weiboId") == weiboId);
	}

	private static List<JSONObject> select(Collection<JSONObject> from, Predicate<JSONObject> p) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject x : from) {
			if (p.test(x)) {
				list.add(x);
			}
		}
		return list;
	}

	/** The last letter of each of the user's conversations, newest first. */
	private static List<JSONObject> conversations(long myId) {
		Map<Long, JSONObject> last = new LinkedHashMap<>();
		for (int i = letters.size() - 1; i >= 0; i--) {
			JSONObject l = letters.get(i);
			if (l.optLong("userId") == myId || l.optLong("userIdTo") == myId) {
				last.putIfAbsent(l.optLong("userId") == myId ? l.optLong("userIdTo") : l.optLong("userId"), l);
			}
		}
		return new ArrayList<>(last.values());
	}

	private static boolean between(JSONObject l, long a, long b) {
		return l.optLong("userId") == a && l.optLong("userIdTo") == b || l.optLong("userId") == b && l.optLong("userIdTo") == a;
	}

	private static JSONObject rel(String kind, long from, long to) {
		List<JSONObject> list = select(relations, r -> r.optString("kind").equals(kind) && r.optLong("from") == from && r.optLong("to") == to);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The relations of a kind from (fromSide) or to the id, newest first. */
	private static List<JSONObject> related(String kind, long id, boolean fromSide) {
		List<JSONObject> list = select(relations, r -> r.optString("kind").equals(kind) && r.optLong(fromSide ? "from" : "to") == id);
		Collections.reverse(list);
		return list;
	}

	/** Switches a relation on or off; true when that changed it. */
	private static boolean toggle(String kind, long from, long to, boolean on) {
		JSONObject r = rel(kind, from, to);
		try {
			if (on && r == null) {
				relations.add(new JSONObject().put("id", ++QuickServer.nextId).put("kind", kind).put("from", from).put("to", to)
						.put("timestamp", now()));
			} else if (!on && r != null) {
				relations.remove(r);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return (r == null) == on;
	}

	private static String lastDigits(String mobile) {
		String d = mobile.replaceAll("\\D", "");
		return d.length() > 11 ? d.substring(d.length() - 11) : d;
	}
}
