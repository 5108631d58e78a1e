/*
 * Answers a fixed set of named requests about tasks, events, labels, radar treasures and a wallet,
 * keeping all data in static collections and taking ids from the shared nextId counter; a name
 * outside OPEN and MINE gives null, and a MINE name with no logged-in user gives status 1002. Each
 * check goes through need, which throws Refused, and answer turns that into its failure reply, so
 * a refused request stops at its first failed check. submit takes reward × limit from the
 * publisher's statMoney into statMoneyFreeze and the task's frozen. statusUpdate pays helpers from
 * frozen first and then from the balance, and refund returns whatever is still held when the task
 * is closed or ended. Each coin or point change is written to the user's records through credit
 * and record. The public static accessors run under the QuickServer class lock and hand back the
 * live lists and objects, not copies.
 */
package quickserver;

import static quickserver.QuickServer.*;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tasks and events (type 1 task, 2 event; status 1/2 报名中, 3 进行中, 4 完成, 5 关闭), their joins,
 * praises, comments, evaluations and complaints, labels, the radar treasures (EventList/EventJoin)
 * and the wallet (Pay, PointExchange, RecordList).
 */
public class TaskSpace {
	/** A stored task: o is what the app sees (without the per-viewer fields), the rest is server-side. */
	private static final class T {
		JSONObject o;
		long owner;
		double frozen; // reward money still held from the publisher
		final List<JSONObject> joins = new ArrayList<>(), comments = new ArrayList<>(), evaluates = new ArrayList<>(),
				praises = new ArrayList<>(), traces = new ArrayList<>();
	}

	/** Ends a request early with its reply. */
	private static final class Refused extends RuntimeException {
		final JSONObject reply;

		Refused(int status, String description) {
			super(description, null, false, false);
			reply = fail(status, description);
		}
	}

	private static final Map<Long, T> tasks = new LinkedHashMap<>();
	private static final List<JSONObject> reports = new ArrayList<>();
	private static final Map<Long, List<JSONObject>> replies = new HashMap<>(); // report id -> replies
	private static final Map<String, JSONObject> labels = new LinkedHashMap<>();
	private static final Map<Long, List<JSONObject>> records = new HashMap<>();
	private static final List<JSONObject> treasures = new ArrayList<>();
	private static final Map<Long, List<JSONObject>> found = new HashMap<>(); // user -> treasures taken
	private static final Map<Long, double[]> positions = new HashMap<>();
	private static final Map<Long, Long> transfers = new HashMap<>(); // credited transfer number -> user
	private static final Pattern LABEL = Pattern.compile("#([^#\\s][^#]{0,19})#");
	private static final double RADAR_METRES = 1000;
	private static final List<String> MINE = List.of("TaskSubmit", "TaskJoinSwitch", "TaskOperateSwitch", "TaskMyOperateList",
			"TaskCommentSubmit", "TaskStatusUpdate", "TaskEvaluateSubmit", "TaskReportSubmit", "TaskReportList",
			"TaskReportReplySubmit", "FetchPosition", "EventJoin", "Pay", "PointExchange", "RecordList");
	private static final List<String> OPEN = List.of("TaskList", "TaskDetails", "TaskJoinList", "TaskOperateList", "TaskCommentList",
			"TaskEvaluateList", "TaskTraceList", "LabelList", "EventList", "FetchExecutingOrders");

	static JSONObject answer(String n, JSONObject q, JSONObject session, JSONObject me, List<byte[]> upload) throws Exception {
		if (!OPEN.contains(n) && !MINE.contains(n)) {
			return null;
		}
		try {
			need(OPEN.contains(n) || me != null, 1002, "请先登录");
			return namespace(n, q, me);
		} catch (Refused r) {
			return r.reply;
		}
	}

	private static JSONObject namespace(String n, JSONObject q, JSONObject me) throws Exception {
		long myId = me == null ? 0 : me.getLong("id");
		JSONObject w = q.optJSONObject("table") == null ? null : q.getJSONObject("table").optJSONObject("w");
		w = w == null ? new JSONObject() : w;
		double[] at = point(w);
		T t = tasks.get(q.optLong("id", -1));
		need(t != null || !List.of("TaskDetails", "TaskJoinList", "TaskOperateList", "TaskCommentList", "TaskTraceList", "TaskEvaluateList",
				"TaskJoinSwitch", "TaskCommentSubmit", "TaskStatusUpdate", "TaskEvaluateSubmit", "TaskReportSubmit").contains(n), 1, "任务不存在或已删除");
		switch (n) {
		case "TaskList":
			return taskList(q, w, me, at);
		case "TaskDetails":
			return ok().put("task", view(t, myId, at));
		case "TaskJoinList": {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject j : t.joins) {
				if (w.optInt("selected", -1) != 1 || j.optInt("selected") == 1) {
					list.add(withUser(new JSONObject(j.toString()), "userId", "user"));
				}
			}
			return page(ok(), "joins", "join", list, q);
		}
		case "TaskOperateList":
			return page(ok(), "operates", "operate", newest(t.praises), q);
		case "TaskCommentList":
			return page(ok(), "comments", "comment", newest(t.comments), q);
		case "TaskTraceList":
			return page(ok(), "comments", "comment", newest(t.traces), q);
		case "TaskEvaluateList": {
			List<JSONObject> list = newest(t.evaluates);
			for (JSONObject e : list) {
				withUser(e, "userIdTo", "userTo");
			}
			return page(ok(), "evaluates", "evaluate", list, q);
		}
		case "LabelList": {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject l : labels.values()) {
				if (l.optString("name").contains(w.optString("searchKey").trim())
						&& (w.optInt("type", -1) <= 0 || w.optInt("type") == l.optInt("type"))) {
					list.add(l);
				}
			}
			if (q.optInt("action", 1) != 2) {
				return page(ok(), "labels", "label", list, q);
			}
			// hot labels: the most used ones, as many as asked for
			list.sort(Comparator.comparingInt((JSONObject l) -> -l.optInt("count")));
			int li = q.optJSONObject("table") == null ? 10 : q.getJSONObject("table").optInt("li", 10);
			return page(ok(), "labels", "label", list.subList(0, Math.min(li, list.size())), new JSONObject());
		}
		case "EventList": {
			List<JSONObject> list = new ArrayList<>();
			if (q.optInt("action", 1) == 1) { // treasures near the point, nearest first
				need(at != null, 1, "无法获取您的位置");
				remember(myId, at);
				for (JSONObject e : treasures) {
					if (distance(at, e) <= RADAR_METRES) {
						list.add(new JSONObject(e.toString()).put("distance", distance(at, e)));
					}
				}
				list.sort(Comparator.comparingDouble((JSONObject e) -> e.optDouble("distance")));
			} else { // the treasures I took, newest first
				need(me != null, 1002, "请先登录");
				list.addAll(found.getOrDefault(myId, new ArrayList<>()));
				Collections.reverse(list);
			}
			return page(ok(), "events", "event", list, q);
		}
		case "FetchExecutingOrders": {
			int count = 0;
			for (T x : tasks.values()) {
				JSONObject j = join(x, myId);
				count += x.o.optInt("status") == 3 && j != null && j.optInt("selected") == 1 && j.optInt("markStatus") == 0 ? 1 : 0;
			}
			return ok().put("executingOrders", count);
		}
		case "TaskSubmit":
			return submit(me, q.optJSONObject("task"));
		case "TaskJoinSwitch":
			return joinSwitch(t, me, q.optInt("open", 1) == 1);
		case "TaskOperateSwitch":
			return operateSwitch(q, myId);
		case "TaskMyOperateList": {
			List<String> ids = operateIds(myId, q.optInt("action", 1));
			return ok().put("ids", new JSONArray(ids)).put("total", ids.size());
		}
		case "TaskCommentSubmit": {
			JSONObject c = q.optJSONObject("comment") == null ? new JSONObject() : q.getJSONObject("comment");
			need(!c.optString("content").trim().isEmpty(), 1, "请填写评论内容");
			long to = c.optLong("userIdTo", 0);
			t.comments.add(new JSONObject().put("id", ++nextId).put("content", c.optString("content").trim()).put("userId", myId)
					.put("userIdTo", users.containsKey(to) ? to : 0).put("statPraise", 0).put("timestamp", now()));
			count(t, "statComment", 1);
			long cid = nextId;
			SocialSpace.addRemind(t.owner, t.o.optInt("type"), c.optString("content").trim(), 1, myId, new JSONObject() // the publisher sees it among comments
					.put("id", t.o.getLong("id")).put("type", t.o.optInt("type")).put("content", t.o.optString("content")));
			return ok().put("id", cid);
		}
		case "TaskStatusUpdate":
			return statusUpdate(t, myId, q);
		case "TaskEvaluateSubmit":
			return evaluate(t, myId, q);
		case "TaskReportSubmit": {
			JSONObject in = q.optJSONObject("report") == null ? new JSONObject() : q.getJSONObject("report");
			int from = in.optInt("from", 1); // 1 report, 2 complaint
			need(in.optInt("type", -1) > 0, 1, from == 2 ? "请选择投诉类型" : "请选择举报类型");
			need(from == 2 || t.owner != myId, 1, "不能举报自己发布的" + kind(t));
			need(from != 2 || t.owner == myId || join(t, myId) != null, 1, "只有参与者才能投诉");
			reports.add(new JSONObject().put("id", ++nextId).put("taskId", t.o.getLong("id")).put("reporterId", myId)
					.put("from", from).put("type", in.optInt("type")).put("userId", in.optLong("userId", 0))
					.put("description", in.optString("description").trim()).put("status", 1).put("timestamp", now()));
			me.put("statReport", me.optInt("statReport") + (from == 2 ? 1 : 0));
			return ok().put("id", nextId);
		}
		case "TaskReportList":
		case "TaskReportReplySubmit": {
			JSONObject r = report(q.optLong("id", -1));
			need(r != null && r.optLong("reporterId") == myId, 1, "投诉不存在");
			List<JSONObject> list = replies.computeIfAbsent(r.getLong("id"), k -> new ArrayList<>());
			if (n.equals("TaskReportList")) {
				List<JSONObject> shown = new ArrayList<>();
				for (JSONObject c : list) {
					shown.add(withUser(new JSONObject(c.toString()), "userId", "user"));
				}
				return page(ok(), "comments", "comment", shown, q);
			}
			JSONObject c = q.optJSONObject("comment") == null ? new JSONObject() : q.getJSONObject("comment");
			need(!c.optString("content").trim().isEmpty(), 1, "请填写回复内容");
			need(r.optInt("status") == 1, 1, "该投诉已处理结束");
			list.add(new JSONObject().put("id", ++nextId).put("content", c.optString("content").trim()).put("userId", myId)
					.put("timestamp", now()));
			return ok().put("id", nextId);
		}
		case "FetchPosition": { // a publisher may follow the users who joined a task of theirs
			long uid = q.optLong("id", -1);
			boolean may = uid == myId;
			for (T x : tasks.values()) {
				may |= x.owner == myId && join(x, uid) != null;
			}
			need(may, 1, "无权查看该用户的位置");
			need(positions.containsKey(uid), 1, "暂无该用户的位置信息");
			return ok().put("latitude", positions.get(uid)[0]).put("longitude", positions.get(uid)[1]);
		}
		case "EventJoin": {
			JSONObject e = null;
			for (JSONObject x : treasures) {
				e = x.getLong("id") == q.optLong("id", -1) ? x : e;
			}
			need(e != null, 1, "宝物不存在");
			need(taken(myId, e.getLong("id")) == null, 1014, "您已经领取过这个宝物了");
			found.computeIfAbsent(myId, k -> new ArrayList<>()).add(new JSONObject(e.toString()).put("timestamp", now()));
			credit(me, "statMoney", e.optDouble("money"), "雷达寻宝");
			credit(me, "statPoint", e.optInt("point"), "雷达寻宝");
			return ok();
		}
		case "Pay": { // a recharge the app reports as paid through Alipay, credited once per transfer number
			long no = q.optLong("transferNo", -1);
			double money = money(q.optDouble("money", 0));
			need(q.optInt("type", 1) == 1, 1, "不支持的支付类型");
			need(no > 0, 1, "缺少交易号");
			need(money > 0, 1, "充值金额不正确");
			need(!transfers.containsKey(no), 1, "该笔充值已经到账");
			transfers.put(no, myId);
			credit(me, "statMoney", money, "支付宝充值");
			return ok().put("user", shown(me));
		}
		case "PointExchange":
			return exchange(me, q);
		default: { // RecordList: action 1 应币, 2 应点; newest first
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject r : records.getOrDefault(myId, new ArrayList<>())) {
				if (r.optInt("action") == q.optInt("action", 1)) {
					list.add(0, r);
				}
			}
			return page(ok(), "records", "record", list, q);
		}
		}
	}

	// ---- tasks ----

	private static JSONObject submit(JSONObject me, JSONObject in) throws Exception {
		in = in == null ? new JSONObject() : in;
		String content = in.optString("content").trim(), deadline = in.optString("deadline").trim();
		int type = in.optInt("type"), limit = Math.max(0, in.optInt("limit", 0));
		double reward = Math.max(0, money(in.optDouble("reward", 0)));
		need(!content.isEmpty(), 1, "请填写内容");
		need(type == 1 || type == 2, 1, "请选择发布任务还是活动");
		need(type == 2 || limit > 0, 1, "请填写需要的人数");
		need(type == 2 || reward > 0, 1, "请填写悬赏金额");
		need(deadline.isEmpty() || time(deadline) != null, 1, "截止时间格式不正确");
		need(deadline.isEmpty() || time(deadline).isAfter(LocalDateTime.now()), 1, "截止时间不能早于当前时间");
		// the whole reward (per person × head count) is held from the balance until it is paid out
		double total = money(reward * limit);
		need(total <= me.optDouble("statMoney"), 1, "应币余额不足，请先充值");
		JSONArray images = new JSONArray(), sent = in.optJSONArray("images");
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject image = sent.getJSONObject(i).optJSONObject("image");
			long id = image == null ? -1 : image.optLong("id", -1);
			if (fileIds.containsKey(id)) {
				images.put(new JSONObject().put("image", new JSONObject().put("id", id).put("path", fileIds.get(id)).put("filename", "")));
			}
		}
		JSONObject a = in.optJSONObject("address") == null ? new JSONObject() : in.getJSONObject("address");
		T t = new T();
		t.owner = me.getLong("id");
		t.frozen = total;
		t.o = new JSONObject().put("id", ++nextId).put("type", type).put("content", content).put("images", images)
				.put("address", new JSONObject().put("street", a.optString("street")).put("latitude", a.optDouble("latitude", 0))
						.put("longitude", a.optDouble("longitude", 0)).put("regionId", a.optString("regionId")))
				.put("reward", reward).put("limit", limit).put("deadline", deadline).put("status", 1).put("joinStatus", 1)
				.put("reason", "").put("statJoin", 0).put("statPraise", 0).put("statComment", 0).put("statEvaluate", 0)
				.put("statSelected", 0).put("timestamp", now());
		tasks.put(nextId, t);
		me.put("statMoney", money(me.optDouble("statMoney") - total)).put("statMoneyFreeze", money(me.optDouble("statMoneyFreeze") + total));
		me.put(type == 1 ? "statTask" : "statEvent", me.optInt(type == 1 ? "statTask" : "statEvent") + 1);
		if (total > 0) {
			record(t.owner, 1, -total, "发布" + kind(t) + "冻结悬赏金");
		}
		for (Matcher m = LABEL.matcher(content); m.find();) {
			String name = m.group(1).trim();
			JSONObject l = labels.get(name);
			if (l == null) {
				labels.put(name, l = new JSONObject().put("id", ++nextId).put("name", name).put("type", type).put("count", 0).put("timestamp", now()));
			}
			l.put("count", l.optInt("count") + 1);
		}
		trace(t, t.owner, "发布了" + kind(t));
		return ok().put("id", t.o.getLong("id")).put("task", view(t, t.owner, null));
	}

	/**
	 * Actions: 1 search (searchKey, or nearest to the point), 2 the main list, 3 my tasks (myStatus 1
	 * published, 2 joined), 5 my complaints (status 1 open, 2 ended), 7 a user's tasks (q.id).
	 */
	private static JSONObject taskList(JSONObject q, JSONObject w, JSONObject me, double[] at) throws Exception {
		int action = q.optInt("action", 2), status = w.optInt("status", -1), my = w.optInt("myStatus", 0);
		long myId = me == null ? 0 : me.getLong("id");
		long uid = action == 7 ? q.optLong("id", q.optLong("userId", myId)) : action == 3 ? myId : q.optLong("userId", -1);
		need(me != null || action != 3 && action != 5, 1002, "请先登录");
		if (action != 1) {
			remember(myId, at);
		}
		at = at == null ? positions.get(myId) : at;
		String key = w.optString("searchKey").trim().toLowerCase();
		List<JSONObject> list = new ArrayList<>();
		for (T t : tasks.values()) {
			int s = t.o.optInt("status");
			JSONObject j = join(t, uid), r = action == 5 ? complaint(t, myId) : null;
			if (q.optInt("type", -1) > 0 && t.o.optInt("type") != q.optInt("type")
					|| uid > 0 && (my == 1 ? t.owner != uid : my == 2 ? j == null : t.owner != uid && j == null)
					|| w.optInt("selected", -1) == 1 && (j == null || j.optInt("selected") != 1)
					|| !key.isEmpty() && !t.o.optString("content").toLowerCase().contains(key)
					|| (action == 5 ? r == null || status > 0 && r.optInt("status") != status
							: status > 0 && s != status && !(status <= 2 && s <= 2) && !(status == 5 && s == 10))) {
				continue;
			}
			list.add(0, view(t, myId, at));
		}
		if (action == 1 && at != null && key.isEmpty()) {
			list.sort(Comparator.comparingDouble((JSONObject v) -> v.optDouble("distance") < 0 ? Double.MAX_VALUE : v.optDouble("distance")));
		}
		return page(ok().put("timestamp", now()), "tasks", "task", list, q);
	}

	/** The task as the user sees it: publisher, distance, and the user's own join, pay and complaint state. */
	private static JSONObject view(T t, long myId, double[] at) throws Exception {
		JSONObject v = new JSONObject(t.o.toString()).put("user", shown(users.get(t.owner)));
		v.put("distance", distance(at == null ? positions.get(myId) : at, t.o.getJSONObject("address")));
		JSONObject j = join(t, myId), r = complaint(t, myId);
		if (t.owner == myId) { // evaluateStatus 1: every selected helper has been rated
			boolean all = true;
			for (JSONObject x : t.joins) {
				all &= x.optInt("selected") != 1 || (x.optInt("evaluateStatus") & 1) != 0;
			}
			v.put("evaluateStatus", all ? 1 : 0);
		} else {
			v.put("selectedStatus", j == null ? 0 : j.optInt("selected")).put("markStatus", j == null || j.optInt("markStatus") == 0 ? 0 : 1)
					.put("payStatus", j == null ? 0 : j.optInt("payStatus"))
					.put("evaluateStatus", j == null || (j.optInt("evaluateStatus") & 2) == 0 ? 0 : 1);
		}
		if (r != null) {
			v.put("complaintsStatus", r.optInt("status")).put("report", new JSONObject(r.toString()));
		}
		return v;
	}

	private static JSONObject joinSwitch(T t, JSONObject me, boolean open) throws Exception {
		long myId = me.getLong("id");
		JSONObject j = join(t, myId);
		int status = t.o.optInt("status");
		String stat = t.o.optInt("type") == 1 ? "statJoin" : "statJoinEvent", id = t.o.getString("id");
		if (open) {
			LocalDateTime due = time(t.o.optString("deadline"));
			need(t.owner != myId, 1, "不能报名自己发布的" + kind(t));
			need(j == null, 1014, "您已经报名了");
			need(status <= 2 && t.o.optInt("joinStatus") == 1 && (due == null || due.isAfter(LocalDateTime.now())), 1,
					"该" + kind(t) + "已停止报名");
			t.joins.add(new JSONObject().put("id", ++nextId).put("userId", myId).put("timestamp", now()).put("sign", 0)
					.put("selected", 0).put("payStatus", 0).put("markStatus", 0).put("evaluateStatus", 0));
			t.o.put("status", 2);
			operateIds(myId, 1).add(id);
		} else {
			need(j != null, 1, "您还没有报名");
			need(j.optInt("selected") != 1, 1, "您已被选定，不能取消报名");
			t.joins.remove(j);
			t.o.put("status", t.joins.isEmpty() && status == 2 ? 1 : status);
			operateIds(myId, 1).remove(id);
		}
		trace(t, myId, open ? "报名了" + kind(t) : "取消了报名");
		count(t, "statJoin", open ? 1 : -1);
		me.put(stat, Math.max(0, me.optInt(stat) + (open ? 1 : -1)));
		return ok().put("total", t.joins.size());
	}

	/** Actions: 1 praise a task, 2 praise a comment, 3 open (1) or stop (2) sign-up. */
	private static JSONObject operateSwitch(JSONObject q, long myId) throws Exception {
		long id = q.optLong("id", -1);
		boolean open = q.optInt("open", 1) == 1;
		if (q.optInt("action", 1) == 2) {
			for (T t : tasks.values()) {
				for (JSONObject c : t.comments) {
					if (c.getLong("id") == id) {
						return praise(operateIds(myId, 3), c, open, null, myId);
					}
				}
			}
			need(false, 1, "评论不存在");
		}
		T t = tasks.get(id);
		need(t != null, 1, "任务不存在或已删除");
		if (q.optInt("action", 1) != 3) {
			return praise(operateIds(myId, 2), t.o, open, t, myId);
		}
		need(t.owner == myId, 1, "只有发布者才能设置报名");
		need(t.o.optInt("status") <= 3, 1, "该" + kind(t) + "已结束");
		t.o.put("joinStatus", open ? 1 : 0);
		return ok();
	}

	private static JSONObject praise(List<String> ids, JSONObject item, boolean open, T t, long myId) throws Exception {
		String id = item.getString("id");
		need(open != ids.contains(id), 1, open ? "您已经赞过了" : "您还没有赞过");
		if (open) {
			ids.add(id);
		} else {
			ids.remove(id);
		}
		item.put("statPraise", Math.max(0, item.optInt("statPraise") + (open ? 1 : -1)));
		for (int i = 0; t != null && i < t.praises.size(); i++) {
			if (t.praises.get(i).optLong("userId") == myId) {
				t.praises.remove(i--);
			}
		}
		if (t != null && open) {
			t.praises.add(new JSONObject().put("id", ++nextId).put("userId", myId).put("timestamp", now()));
		}
		return ok().put("statPraise", item.optInt("statPraise"));
	}

	/**
	 * Actions: 2 close (q.reason), 3 select helpers (q.users), 4 end (pays q.users, or every selected
	 * helper when none are named), 5 sign in / select one participant (q.userId), 6 a helper confirms the
	 * work is done, 8 pay finished helpers (q.users). 1013: the step was already taken.
	 */
	private static JSONObject statusUpdate(T t, long myId, JSONObject q) throws Exception {
		int action = q.optInt("action", -1), status = t.o.optInt("status"), limit = t.o.optInt("limit");
		if (action == 6) {
			JSONObject j = join(t, myId);
			need(j != null && j.optInt("selected") == 1, 1, "您没有被选定");
			need(j.optInt("markStatus") == 0, 1013, "您已确认完成，请等待发布者支付");
			need(status == 3, 1, "该" + kind(t) + "不在进行中");
			j.put("markStatus", 2);
			trace(t, myId, "确认完成了" + kind(t));
			return ok();
		}
		need(t.owner == myId, 1, "只有发布者才能操作");
		need(status < 4, 1013, "该" + kind(t) + "已经结束或关闭");
		List<JSONObject> chosen = new ArrayList<>();
		JSONArray sent = q.optJSONArray("users");
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject u = sent.getJSONObject(i).optJSONObject("user"), j = join(t, u == null ? -1 : u.optLong("id", -1));
			need(j != null, 1, "所选用户没有报名");
			if (!chosen.contains(j)) {
				chosen.add(j);
			}
		}
		double reward = t.o.optDouble("reward");
		switch (action) {
		case 2:
			for (JSONObject j : t.joins) {
				need(j.optInt("payStatus") == 0 || reward <= 0, 1, "已支付过悬赏金，不能关闭");
			}
			t.o.put("status", 5).put("reason", q.optString("reason").trim());
			refund(t);
			trace(t, myId, "关闭了" + kind(t) + "：" + q.optString("reason").trim());
			return ok();
		case 3:
			need(status != 3, 1013, "已经选定过参与用户");
			need(!chosen.isEmpty(), 1, "请选择参与用户");
			need(limit <= 0 || chosen.size() <= limit, 1, "最多只能选择" + limit + "人");
			for (JSONObject j : t.joins) {
				j.put("selected", chosen.contains(j) ? 1 : 0);
			}
			t.o.put("statSelected", chosen.size()).put("status", 3);
			trace(t, myId, "选定了" + chosen.size() + "位参与用户");
			return ok();
		case 5: {
			JSONObject j = join(t, q.optLong("userId", -1));
			need(j != null, 1, "该用户没有报名");
			need(j.optInt("selected") != 1, 1013, reward > 0 ? "该用户已选定" : "该用户已签到");
			need(limit <= 0 || t.o.optInt("statSelected") < limit, 1, "已达到需要的人数");
			j.put("selected", 1).put("sign", 1);
			t.o.put("statSelected", t.o.optInt("statSelected") + 1).put("status", 3);
			return ok();
		}
		case 4:
		case 8: {
			for (JSONObject j : action == 4 && sent == null ? t.joins : new ArrayList<JSONObject>()) {
				if (j.optInt("selected") == 1 && j.optInt("payStatus") == 0) {
					chosen.add(j);
				}
			}
			need(action == 4 || !chosen.isEmpty(), 1, "请选择要支付的参与用户");
			JSONObject owner = users.get(t.owner);
			for (JSONObject j : chosen) {
				need(j.optInt("selected") == 1, 1, "所选用户没有被选定");
				need(j.optInt("payStatus") == 0, 1, "所选用户已支付过");
				need(action == 4 || j.optInt("markStatus") != 0, 1, "所选用户还没有完成");
			}
			need(money(reward * chosen.size()) <= t.frozen + owner.optDouble("statMoney"), 1, "应币余额不足，无法支付悬赏金");
			for (JSONObject j : chosen) { // from what is held first, the rest from the balance
				double held = Math.min(t.frozen, reward);
				t.frozen = money(t.frozen - held);
				owner.put("statMoneyFreeze", money(owner.optDouble("statMoneyFreeze") - held));
				credit(owner, "statMoney", -(reward - held), "支付悬赏金");
				j.put("payStatus", 1);
				credit(users.get(j.getLong("userId")), "statMoney", reward, "获得悬赏金");
				trace(t, myId, "支付了悬赏金");
			}
			if (action == 4) {
				t.o.put("status", 4);
				refund(t);
				trace(t, myId, kind(t) + "结束了");
			}
			return ok();
		}
		default:
			throw new Refused(1, "未知操作");
		}
	}

	/** Actions: 1 the publisher rates every selected helper, 2 one helper (userIdTo), 3 a helper rates the publisher. */
	private static JSONObject evaluate(T t, long myId, JSONObject q) throws Exception {
		int action = q.optInt("action", -1), status = t.o.optInt("status");
		List<JSONObject> sent = new ArrayList<>();
		JSONArray many = q.optJSONArray("evaluates");
		for (int i = 0; many != null && i < many.length(); i++) {
			JSONObject e = many.getJSONObject(i);
			sent.add(e.optJSONObject("evaluate") == null ? e : e.getJSONObject("evaluate"));
		}
		if (q.optJSONObject("evaluate") != null) {
			sent.add(0, q.getJSONObject("evaluate"));
		}
		need(!sent.isEmpty(), 1, "请填写评价");
		need(status == 3 || status == 4, 1, kind(t) + "完成后才能评价");
		for (JSONObject e : sent) {
			need(e.optDouble("stars", -1) >= 0 && e.optDouble("stars") <= 5, 1, "请为对方评分");
		}
		Map<JSONObject, JSONObject> todo = new LinkedHashMap<>(); // join -> its evaluation
		if (action == 3) {
			JSONObject j = join(t, myId);
			need(j != null && j.optInt("selected") == 1, 1, "您没有参与该" + kind(t));
			need((j.optInt("evaluateStatus") & 2) == 0, 1, "您已经评价过了");
			need(status == 4 || j.optInt("payStatus") == 1, 1, kind(t) + "完成后才能评价");
			todo.put(j, sent.get(0));
		} else {
			need(t.owner == myId, 1, "只有发布者才能评价参与用户");
			for (JSONObject j : t.joins) {
				for (JSONObject e : sent) {
					if (j.optInt("selected") == 1 && (j.optInt("evaluateStatus") & 1) == 0
							&& (action == 1 || e.optLong("userIdTo", -1) == j.optLong("userId"))) {
						todo.put(j, e);
					}
				}
			}
			need(!todo.isEmpty(), 1, "没有待评价的参与用户");
		}
		for (Map.Entry<JSONObject, JSONObject> x : todo.entrySet()) {
			JSONObject j = x.getKey();
			j.put("evaluateStatus", j.optInt("evaluateStatus") | (action == 3 ? 2 : 1));
			t.evaluates.add(new JSONObject().put("id", ++nextId).put("stars", x.getValue().optDouble("stars"))
					.put("content", x.getValue().optString("content").trim()).put("userId", myId)
					.put("userIdTo", action == 3 ? t.owner : j.getLong("userId")).put("timestamp", now()));
			count(t, "statEvaluate", 1);
		}
		return ok();
	}

	// ---- wallet ----

	/** Actions: 1 points to coins (q.money coins at 100 points each), 2 coins to an Alipay account, 3 to a bank card. */
	private static JSONObject exchange(JSONObject me, JSONObject q) throws Exception {
		int action = q.optInt("action", -1);
		double m = money(q.optDouble("money", 0));
		String account = q.optString("account").trim(), name = q.optString("name").trim();
		need(m > 0, 1, "请填写正确的数额");
		need(action >= 1 && action <= 3, 1, "未知操作");
		if (action == 1) {
			need(Math.round(m * 100) <= me.optInt("statPoint"), 1, "应点不足");
			credit(me, "statPoint", -Math.round(m * 100), "兑换应币");
			credit(me, "statMoney", m, "应点兑换");
			return ok().put("user", shown(me));
		}
		need(!account.isEmpty(), 1, action == 2 ? "请填写支付宝账号" : "请填写银行卡号");
		need(action == 2 || account.replace(" ", "").matches("\\d{16,19}"), 1, "银行卡号不正确");
		need(!name.isEmpty(), 1, "请填写真实姓名");
		need(m <= me.optDouble("statMoney"), 1, "应币余额不足");
		credit(me, "statMoney", -m, (action == 2 ? "提现到支付宝 " : "提现到银行卡 ") + account + " " + name);
		return ok().put("user", shown(me));
	}

	/** Adds the amount to the user's statMoney or statPoint and records it. */
	private static void credit(JSONObject u, String stat, double amount, String what) throws Exception {
		if (amount != 0) {
			boolean coins = stat.equals("statMoney");
			u.put(stat, coins ? (Object) money(u.optDouble(stat) + amount) : (Object) (int) (u.optInt(stat) + amount));
			record(u.getLong("id"), coins ? 1 : 2, amount, what);
		}
	}

	/** A wallet record: action 1 coins, 2 points; money is signed. */
	private static void record(long userId, int action, double amount, String what) throws Exception {
		records.computeIfAbsent(userId, k -> new ArrayList<>()).add(new JSONObject().put("id", ++nextId).put("name", what)
				.put("action", action).put("money", action == 1 ? (Object) money(amount) : (Object) (int) amount).put("timestamp", now()));
	}

	/** Gives the publisher back what is still held for the task. */
	private static void refund(T t) throws Exception {
		JSONObject owner = users.get(t.owner);
		owner.put("statMoneyFreeze", money(owner.optDouble("statMoneyFreeze") - t.frozen));
		credit(owner, "statMoney", t.frozen, "退回悬赏金");
		t.frozen = 0;
	}

	// ---- helpers ----

	private static void need(boolean ok, int status, String description) {
		if (!ok) {
			throw new Refused(status, description);
		}
	}

	private static String kind(T t) {
		return t.o.optInt("type") == 2 ? "活动" : "任务";
	}

	private static JSONObject join(T t, long userId) {
		for (JSONObject j : t.joins) {
			if (j.optLong("userId") == userId) {
				return j;
			}
		}
		return null;
	}

	/** The user's latest complaint about the task. */
	private static JSONObject complaint(T t, long userId) {
		JSONObject last = null;
		for (JSONObject r : reports) {
			last = r.optLong("taskId") == t.o.optLong("id") && r.optLong("reporterId") == userId && r.optInt("from") == 2 ? r : last;
		}
		return last;
	}

	private static JSONObject report(long id) {
		for (JSONObject r : reports) {
			if (r.optLong("id") == id) {
				return r;
			}
		}
		return null;
	}

	private static JSONObject taken(long userId, long treasureId) {
		for (JSONObject e : found.getOrDefault(userId, new ArrayList<>())) {
			if (e.optLong("id") == treasureId) {
				return e;
			}
		}
		return null;
	}

	private static void count(T t, String stat, int by) throws Exception {
		t.o.put(stat, Math.max(0, t.o.optInt(stat) + by));
	}

	private static void trace(T t, long userId, String content) throws Exception {
		t.traces.add(new JSONObject().put("id", ++nextId).put("content", content).put("userId", userId).put("timestamp", now()));
		// the owner gets a task or event remind of what another user did
		SocialSpace.addRemind(t.owner, t.o.optInt("type"), content, 3, userId, new JSONObject().put("id", t.o.getLong("id"))
				.put("type", t.o.optInt("type")).put("content", t.o.optString("content")));
	}

	/** Copies of the items, newest first, each with its user shown. */
	private static List<JSONObject> newest(List<JSONObject> items) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject x : items) {
			list.add(0, withUser(new JSONObject(x.toString()), "userId", "user"));
		}
		return list;
	}

	private static JSONObject withUser(JSONObject x, String idKey, String key) throws Exception {
		JSONObject u = users.get(x.optLong(idKey));
		return u == null ? x : x.put(key, shown(u));
	}

	/** The point in the where, if any. */
	private static double[] point(JSONObject w) {
		double lat = w.optDouble("latitude", -1), lng = w.optDouble("longitude", -1);
		return lat > 0 && lng > 0 ? new double[] { lat, lng } : null;
	}

	private static void remember(long userId, double[] at) {
		if (userId > 0 && at != null) {
			positions.put(userId, at);
		}
	}

	/** Metres from the point to the item's latitude/longitude, -1 when either is unknown. */
	private static double distance(double[] at, JSONObject a) {
		double lat = a.optDouble("latitude", -1), lng = a.optDouble("longitude", -1);
		if (at == null || lat <= 0 || lng <= 0) {
			return -1;
		}
		double dLat = Math.toRadians(lat - at[0]), dLng = Math.toRadians(lng - at[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(at[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	private static LocalDateTime time(String s) {
		try {
			return LocalDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		} catch (Exception e) {
			return null;
		}
	}

	private static double money(double x) {
		return Math.round(x * 100) / 100.0;
	}

	static void reset() {
		for (Map<?, ?> m : List.of(tasks, replies, labels, records, found, positions, transfers)) {
			m.clear();
		}
		reports.clear();
		treasures.clear();
	}

	// ---- state for tests (under the server's lock; the lists and objects are the live ones) ----

	private static <V> V locked(Callable<V> c) {
		synchronized (QuickServer.class) {
			try {
				return c.call();
			} catch (Refused e) {
				throw new IllegalStateException(e.getMessage());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The stored task, or null: the fields the app sees, without the per-viewer ones. */
	public static JSONObject task(long id) {
		return locked(() -> tasks.containsKey(id) ? tasks.get(id).o : null);
	}

	/** All tasks and events, oldest first. */
	public static List<JSONObject> tasks() {
		return locked(() -> {
			List<JSONObject> list = new ArrayList<>();
			for (T t : tasks.values()) {
				list.add(t.o);
			}
			return list;
		});
	}

	/** Publishes for the user as TaskSubmit does (the reward × head count comes from statMoney); returns the id. */
	public static long addTask(long userId, int type, String content, double reward, int limit, double latitude, double longitude, String street) {
		return locked(() -> submit(users.get(userId), new JSONObject().put("type", type).put("content", content).put("reward", reward)
				.put("limit", limit).put("address", new JSONObject().put("latitude", latitude).put("longitude", longitude).put("street", street)))
				.getLong("id"));
	}

	/** Reward money still held for the task. */
	public static double frozen(long taskId) {
		return locked(() -> tasks.get(taskId).frozen);
	}

	/** Joins: userId, selected, sign, markStatus (2 done), payStatus, evaluateStatus (bit 1 rated by the publisher, bit 2 rated the publisher). */
	public static List<JSONObject> joins(long taskId) {
		return locked(() -> tasks.get(taskId).joins);
	}

	public static List<JSONObject> comments(long taskId) {
		return locked(() -> tasks.get(taskId).comments);
	}

	public static List<JSONObject> evaluates(long taskId) {
		return locked(() -> tasks.get(taskId).evaluates);
	}

	/** Reports and complaints, oldest first: taskId, reporterId, from (1 report, 2 complaint), type, description, status (1 open, 2 resolved). */
	public static List<JSONObject> reports() {
		return locked(() -> reports);
	}

	/** The platform's answer to a report or complaint (a reply without a user); resolved ends it. */
	public static void replyReport(long reportId, String content, boolean resolved) {
		locked(() -> {
			JSONObject r = report(reportId).put("status", resolved ? 2 : 1);
			return replies.computeIfAbsent(r.getLong("id"), k -> new ArrayList<>())
					.add(new JSONObject().put("id", ++nextId).put("content", content).put("timestamp", now()));
		});
	}

	/** The user's wallet records, oldest first: name, action (1 coins, 2 points), signed money, timestamp. */
	public static List<JSONObject> records(long userId) {
		return locked(() -> records.computeIfAbsent(userId, k -> new ArrayList<>()));
	}

	/** Labels taken from the #name# marks of published texts: id, name, type, count. */
	public static List<JSONObject> labels() {
		return locked(() -> new ArrayList<>(labels.values()));
	}

	/** Hides a radar treasure at the point; taking it (EventJoin) credits its coins and points. Returns its id. */
	public static long addTreasure(double latitude, double longitude, String description, double money, int point) {
		return locked(() -> {
			treasures.add(new JSONObject().put("id", ++nextId).put("name", description).put("description", description)
					.put("latitude", latitude).put("longitude", longitude).put("money", money).put("point", point).put("timestamp", now()));
			return nextId;
		});
	}

	/** The user's last position {latitude, longitude} as the lists and the radar reported it, or null. */
	public static double[] position(long userId) {
		return locked(() -> positions.get(userId));
	}

	public static void setPosition(long userId, double latitude, double longitude) {
		locked(() -> positions.put(userId, new double[] { latitude, longitude }));
	}
}
