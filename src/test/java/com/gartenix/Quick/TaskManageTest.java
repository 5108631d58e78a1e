/*
 * Tests the life of a task after it is published: the publisher choosing, paying and rating
 * helpers, closing a task or ending an event; a helper confirming work, commenting and
 * complaining; map tracking, the GPS alarm, and the filters of the my-tasks and comment lists. The
 * seed helpers write users, tasks and joins straight into the QuickServer and TaskSpace JSON
 * objects, and each test edits those objects before signIn starts the app, so the app reads the
 * edited state. row, scrollToEnd, pullDownFromTop and tap then work the paged lists through views
 * and touch events. The server objects are also read at the end to check what the app sent.
 */
package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.gartenix.Quick.common.SysInfoApp;
import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.AppraiseListActivity;
import com.gartenix.Quick.ui.EvaluationActivity;
import com.gartenix.Quick.ui.JoinListActivity;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.MyTaskListActivity;
import com.gartenix.Quick.ui.MessageSubmitActivity;
import com.gartenix.Quick.ui.MyComplaintActivity;
import com.gartenix.Quick.ui.MyComplaintDetailsActivity;
import com.gartenix.Quick.ui.MyEventListActivity;
import com.gartenix.Quick.ui.TaskDetailsActivity;
import com.gartenix.Quick.ui.TaskManageActivity;
import com.gartenix.Quick.ui.TaskManageActivity2;
import com.gartenix.Quick.ui.TrackingActivity;
import com.gartenix.Quick.ui.TrackingActivity2;
import com.gartenix.Quick.ui.WebViewActivity;
import com.gartenix.Quick.ui.WelcomeActivity;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.gartenix.aafoundation.packet.ComomnUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quickserver.QuickServer;
import quickserver.SocialSpace;
import quickserver.TaskSpace;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.LoadMoreListView2;
import unnamed.Md5Util;

/** My tasks, choosing and paying helpers, evaluation, complaints, reminders, tracking. */
public class TaskManageTest extends AppTest {

	/**
	 * A publishes; B and C are the helpers. Their nicknames come from the last digit, so
	 * "13800000002" becomes 用户2.
	 */
	static final String A = "13800000001", B = "13800000002", C = "13800000003";

	/** Publisher A (100 coins, task "帮忙取快递" for 5 coins × 1 helper, status 2) with B and C signed up; returns the task id. */
	static long seed() throws Exception {
		for (String m : new String[] { A, B, C }) {
			// m == A compares references, which holds here because m runs over these same
			// constants; only A starts with 100 coins.
			QuickServer.addUser(m, Md5Util.md5("123456")).put("nickname", "用户" + m.substring(10)).put("statMoney", m == A ? 100 : 0);
		}
		// The task's place, 30.5 and 114.3 with the address 一号楼, is what the map tests later look
		// for.
		long id = TaskSpace.addTask(QuickServer.user(A).getLong("id"), 1, "帮忙取快递", 5, 1, 30.5, 114.3, "一号楼");
		for (String m : new String[] { B, C }) {
			join(id, m);
		}
		// Status and join count are set after the joins, so the count matches the two signups.
		TaskSpace.task(id).put("status", 2).put("statJoin", 2);
		return id;
	}

	/** The seeded task ended (status 4) with B and C chosen, finished and paid; returns the task id. */
	static long seedPaid() throws Exception {
		long id = seed();
		// Every join becomes chosen, marked finished (markStatus 2) and paid (payStatus 1).
		for (JSONObject j : TaskSpace.joins(id)) {
			j.put("selected", 1).put("markStatus", 2).put("payStatus", 1);
		}
		TaskSpace.task(id).put("status", 4).put("statSelected", 2);
		return id;
	}

	/** The user signs up for the task (not chosen, nothing done yet); returns the join. */
	static JSONObject join(long id, String mobile) throws Exception {
		// The join id is the task id × 10 plus the joins so far; for task 7 with two joins it is
		// 72. Joins keep signup order, so index k belongs to 用户(k+2), for example index 24 to
		// 用户26.
		JSONObject j = new JSONObject().put("id", id * 10 + TaskSpace.joins(id).size()).put("userId", QuickServer.user(mobile).getLong("id"))
				.put("timestamp", "2026-12-13 10:00:00").put("sign", 0).put("selected", 0).put("payStatus", 0).put("markStatus", 0)
				.put("evaluateStatus", 0);
		TaskSpace.joins(id).add(j);
		return j;
	}

	/** Users 用户4 to 用户{last} sign up too, after B and C. */
	static void moreJoins(long id, int last) throws Exception {
		for (int i = 4; i <= last; i++) {
			// Gives 11-digit mobiles like A to C, for example 4 becomes "13800000004"; these users
			// start without coins.
			String m = String.format("1380000%04d", i);
			QuickServer.addUser(m, Md5Util.md5("123456")).put("nickname", "用户" + i);
			join(id, m);
		}
	}

	/** Drags the list up to its end until it holds the rows: a drag that reaches the end asks for the next page. */
	static void scrollToEnd(Activity a, int list, int rows) throws Exception {
		scrollToEnd((PullRefreshAndLoadMoreListView) view(a, list), rows);
	}

	static void scrollToEnd(PullRefreshAndLoadMoreListView l, int rows) throws Exception {
		// At most 15 drags, and it goes on while rows are missing or the last row isn't shown, so
		// it also ends at the list's bottom once everything has loaded.
		for (int i = 0; i < 15 && (TaskTest.rows(l) < rows || l.getLastVisiblePosition() < l.getCount() - 1); i++) {
			if (l.getLastVisiblePosition() >= l.getCount() - 1) {
				EventTest.pull(l, 1); // a little back from the end, so the next drag reaches it again
			}
			EventTest.pull(l, -1);
			// Waits for the list's loading flag, then for the server to go quiet, then idles the
			// main looper, so the new page is bound before the rows are counted.
			waitUntil("the page", () -> !PullRefreshAndLoadMoreListView.isLoading(l));
			QuickServer.awaitQuiet(300, 2000);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		// The latest toast is the failure message, so a short list shows what the app reported.
		assertEquals(ShadowToast.getTextOfLatestToast(), rows, TaskTest.rows(l));
	}

	/** A finger pulls the list down from its top in small moves (the list sees them once it takes the touch from a row). */
	static void pullDownFromTop(ListView l) throws Exception {
		// At most 40 pulls back towards the header, so that the gesture below starts on the first
		// rows.
		for (int i = 0; i < 40 && l.getFirstVisiblePosition() > 0; i++) {
			EventTest.pull(l, 1); // back up to the header
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		// Every event shares the down time t, and the event times grow with y, so the list sees
		// one gesture.
		long t = android.os.SystemClock.uptimeMillis();
		int x = l.getWidth() / 2, y = 10;
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moves in 10 px steps from 10 px below the top to 10 px above the bottom; for a height of
		// 800 the moves run from y 10 to 780 and the up is at 790.
		for (; y < l.getHeight() - 10; y += 10) {
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The app started past the guide, signed in on the mine tab's login screen; the tabs show the mine tab. */
	static AllTabActivity signIn(String mobile) throws Exception {
		AppUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_Welcome", true);
		// A cleared session makes the welcome screen fetch a new one, and clearing the started
		// activities keeps an earlier sign-in's screens from being read as this one's; signIn is
		// called twice in one test.
		ComomnUtil.session_id = null;
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		AllTabActivity tabs = next(AllTabActivity.class);
		waitUntil("the session", () -> ComomnUtil.session_id != null);
		((RadioButton) view(tabs, R.id.rb_mine)).setChecked(true);
		view(tabs, R.id.rb_login).performClick();
		LoginActivity login = next(LoginActivity.class);
		((EditText) view(login, R.id.et_login_mobile)).setText(mobile);
		((EditText) view(login, R.id.et_login_password)).setText("123456");
		view(login, R.id.btn_login).performClick();
		// The mobile is checked as well, because the user from an earlier sign-in may still be
		// current.
		waitUntil("signed in", () -> Constants.currentUser != null && mobile.equals(Constants.currentUser.getMobile()));
		return tabs;
	}

	/** The first row, waited for, whose texts contain the text, in the n-th list with the id (pages of a pager share ids). */
	static View row(Activity a, int list, int n, String text) throws Exception {
		// A one-element array lets the lambda pass the found row out.
		View[] found = new View[1];
		waitUntil("a row with " + text, () -> {
			List<View> lists = new ArrayList<>();
			// Pager pages reuse list ids, so every list with the id is collected in tree order and
			// n picks one; the complaint test uses 0 and 1.
			collectById(a.getWindow().getDecorView(), list, lists);
			// If there aren't n+1 lists yet, l is null, the loop doesn't run and the wait goes on.
			ListView l = lists.size() > n ? (ListView) lists.get(n) : null;
			for (int i = 0; l != null && i < l.getChildCount(); i++) {
				// Only attached children are searched, so a row scrolled out of view isn't found
				// until it is shown.
				if (texts(l.getChildAt(i)).contains(text)) {
					found[0] = l.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	static View row(Activity a, int list, String text) throws Exception {
		return row(a, list, 0, text);
	}

	/**
	 * Depth-first and including v itself, so lists come out in layout order.
	 */
	private static void collectById(View v, int id, List<View> into) {
		if (v.getId() == id) {
			into.add(v);
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			collectById(((android.view.ViewGroup) v).getChildAt(i), id, into);
		}
	}

	/** Taps the row as the list reports it, header included. */
	static void tap(View row) {
		// Position is the first visible position plus the child index, header included, so the
		// click listener gets the same position as a real tap; with position 3 first and the row
		// at index 2 it is 5.
		ListView l = (ListView) row.getParent();
		int position = l.getFirstVisiblePosition() + l.indexOfChild(row);
		l.performItemClick(row, position, l.getItemIdAtPosition(position));
	}

	@Test
	public void publisherChoosesAHelperFromMyTasks() throws Exception {
		long id = seed();
		// B, C and users 4 to 26 make 25 applicants, loaded as 10, 10 and 5.
		moreJoins(id, 26); // 25 applicants: pages of 10
		AllTabActivity tabs = signIn(A);
		view(tabs, R.id.rb_task).performClick();
		MyTaskListActivity mine = next(MyTaskListActivity.class);
		View task = row(mine, R.id.listview_mytasklist, "帮忙取快递");
		assertTrue(texts(task), texts(task).contains("报名中") && texts(task).contains("任务管理"));
		task.findViewById(R.id.linear_manager).performClick();
		TaskManageActivity manage = next(TaskManageActivity.class);
		row(manage, R.id.listview_taskmanage, "用户3");
		scrollToEnd(manage, R.id.listview_taskmanage, 25);
		ListView list = view(manage, R.id.listview_taskmanage);
		// A pull from the top reloads page 1 alone, and the scroll after it checks that the later
		// pages still load.
		pullDownFromTop(list); // page 1 again, and the pages after it still load
		waitUntil("page 1 again", () -> TaskTest.rows(list) == 10);
		scrollToEnd(manage, R.id.listview_taskmanage, 25);

		// More than the limit of 1 is refused before anything is sent.
		row(manage, R.id.listview_taskmanage, "用户25").findViewById(R.id.ck_choose).performClick();
		row(manage, R.id.listview_taskmanage, "用户26").findViewById(R.id.ck_choose).performClick();
		view(manage, R.id.btn_right).performClick();
		assertEquals(manage.getString(R.string.cant_choose_people), ShadowToast.getTextOfLatestToast());
		// Clicking 用户25 again unchecks it and leaves only 用户26, index 24, which the server then
		// marks as selected.
		row(manage, R.id.listview_taskmanage, "用户25").findViewById(R.id.ck_choose).performClick();
		view(manage, R.id.btn_right).performClick();
		waitUntil("the choice sent", manage::isFinishing);
		// Choosing moves the task to status 3.
		assertEquals(3, TaskSpace.task(id).getInt("status"));
		assertEquals(1, TaskSpace.joins(id).get(24).getInt("selected"));
		assertEquals(0, TaskSpace.joins(id).get(23).getInt("selected"));
	}

	@Test
	public void choiceByJoinTimeTakesTheLatestOfEveryLoadedPage() throws Exception {
		long id = seed();
		moreJoins(id, 26);
		TaskManageActivity manage = manage(TaskManageActivity.class, "帮忙取快递");
		scrollToEnd(manage, R.id.listview_taskmanage, 25);
		// Choosing by join time picks 用户26, the last signup (index 24), and not 用户11 (index 9),
		// the last row of page 1.
		view(manage, R.id.btn_time).performClick();
		view(manage, R.id.btn_right).performClick();
		waitUntil("the choice sent", manage::isFinishing);
		assertEquals(1, TaskSpace.joins(id).get(24).getInt("selected"));
		assertEquals(0, TaskSpace.joins(id).get(9).getInt("selected"));
	}

	/** Signs A in and opens the manage screen from the task's row in my tasks. */
	static <T extends Activity> T manage(Class<T> type, String label) throws Exception {
		// The label has to appear in the task's row, since the row is found by text.
		view(signIn(A), R.id.rb_task).performClick();
		View task = row(next(MyTaskListActivity.class), R.id.listview_mytasklist, label);
		task.findViewById(R.id.linear_manager).performClick();
		return next(type);
	}

	@Test
	public void publisherPaysTheFinishedHelperAndEndsTheTask() throws Exception {
		long id = seed();
		moreJoins(id, 26); // 25 chosen helpers: pages of 10
		// All 25 are chosen, but only 用户2 (index 0) and 用户26 (index 24) have finished.
		for (JSONObject j : TaskSpace.joins(id)) {
			j.put("selected", 1);
		}
		TaskSpace.joins(id).get(0).put("markStatus", 2);
		TaskSpace.joins(id).get(24).put("markStatus", 2);
		TaskSpace.task(id).put("status", 3).put("statSelected", 25);
		TaskManageActivity2 m = manage(TaskManageActivity2.class, "(支付悬赏金)");
		row(m, R.id.listview_taskmanage, "用户2|已完成");
		// Pressing pay with no row selected only gives a toast.
		view(m, R.id.linear_manage).performClick();
		assertEquals(m.getString(R.string.choose_participant), ShadowToast.getTextOfLatestToast());
		tap(row(m, R.id.listview_taskmanage, "用户3")); // not finished yet: no payment
		assertEquals("该用户已付款或尚未完成，不能选择", ShadowToast.getTextOfLatestToast());

		scrollToEnd(m, R.id.listview_taskmanage, 25);
		tap(row(m, R.id.listview_taskmanage, "用户26|已完成"));
		view(m, R.id.linear_manage).performClick();
		ListView list = view(m, R.id.listview_taskmanage);
		// After the payment the list loads again from page 1, so it is scrolled to the end once
		// more before the server is checked.
		waitUntil("the list loaded again from page 1", () -> TaskTest.rows(list) == 10);
		scrollToEnd(m, R.id.listview_taskmanage, 25);
		assertEquals(1, TaskSpace.joins(id).get(24).getInt("payStatus"));
		assertEquals(0, TaskSpace.joins(id).get(0).getInt("payStatus"));
		// Only 用户26 is paid: it gets the reward of 5, and A goes from 100 to 95 with nothing left
		// frozen.
		assertEquals(5.0, QuickServer.user("13800000026").getDouble("statMoney"), 0);
		assertEquals(0.0, QuickServer.user(A).getDouble("statMoneyFreeze"), 0);
		assertEquals(95.0, QuickServer.user(A).getDouble("statMoney"), 0);

		view(m, R.id.btn_right).performClick();
		// Ending the task needs the confirm dialog; status 4 follows.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		waitUntil("the task ended", m::isFinishing);
		assertEquals(4, TaskSpace.task(id).getInt("status"));
	}

	@Test
	public void publisherRatesOneHelperThenTheRestInABatch() throws Exception {
		long id = seedPaid();
		TaskManageActivity2 m = manage(TaskManageActivity2.class, "(评价报名者)");
		// The rating button on B's row opens a rating for that helper alone.
		row(m, R.id.listview_taskmanage, "用户2|已支付").findViewById(R.id.btn_left).performClick();
		MessageSubmitActivity one = next(MessageSubmitActivity.class);
		assertTrue(texts(one.getWindow().getDecorView()).contains("用户2"));
		((RatingBar) view(one, R.id.ratingBar_mytask_comment)).setRating(4);
		((EditText) view(one, R.id.et_message_submit)).setText("很准时");
		view(one, R.id.btn_right).performClick();
		waitUntil("the rating sent", one::isFinishing);

		// The batch rating covers the rest, which is only C, so two evaluations result in the
		// order B then C.
		view(m, R.id.linear_manage).performClick();
		MessageSubmitActivity all = next(MessageSubmitActivity.class);
		((RatingBar) view(all, R.id.ratingBar_mytask_comment)).setRating(5);
		((EditText) view(all, R.id.et_message_submit)).setText("谢谢大家");
		view(all, R.id.btn_right).performClick();
		waitUntil("the batch sent", all::isFinishing);
		List<JSONObject> e = TaskSpace.evaluates(id);
		assertEquals(2, e.size());
		assertEquals("很准时|4.0|" + QuickServer.user(B).getLong("id"), e.get(0).getString("content") + "|" + e.get(0).getDouble("stars") + "|" + e.get(0).getLong("userIdTo"));
		assertEquals("谢谢大家|5.0|" + QuickServer.user(C).getLong("id"), e.get(1).getString("content") + "|" + e.get(1).getDouble("stars") + "|" + e.get(1).getLong("userIdTo"));
	}

	@Test
	public void theRatingScreenSendsOneSharedRatingToEveryChosenHelper() throws Exception {
		long id = seedPaid();
		moreJoins(id, 13); // 12 helpers: a second page
		signIn(A);
		// Opened directly with the task id extra instead of through the lists.
		EvaluationActivity rate = Robolectric.buildActivity(EvaluationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class).putExtra("taskId", id)).setup().get();
		LoadMoreListView2 helpers = view(rate, R.id.lv_remind);
		waitUntil("the helpers", () -> TaskTest.rows(helpers) == 10);
		// Loading more at the list's end brings the last two of the 12 rows.
		helpers.loadMore(); // the list's end
		waitUntil("the second page", () -> TaskTest.rows(helpers) == 12);
		((RatingBar) view(rate, R.id.ratingBar_envaluate_all)).setRating(4);
		((EditText) view(rate, R.id.et_evaluate_content)).setText("都很准时");
		view(rate, R.id.btn_right).performClick();
		waitUntil("the ratings stored", rate::isFinishing);
		List<JSONObject> e = TaskSpace.evaluates(id);
		// Both stored evaluations carry the one shared text and rating of 4.
		assertEquals("都很准时|4.0|都很准时|4.0", e.get(0).getString("content") + "|" + e.get(0).getDouble("stars") + "|" + e.get(1).getString("content") + "|"
				+ e.get(1).getDouble("stars"));
	}

	@Test
	public void helperComplainsAndFollowsTheComplaintUntilThePlatformClosesIt() throws Exception {
		long id = seed();
		// Only B (index 0) is chosen, and the task is under way.
		TaskSpace.joins(id).get(0).put("selected", 1);
		TaskSpace.task(id).put("status", 3);
		AllTabActivity tabs = signIn(B);
		view(tabs, R.id.rb_task).performClick();
		row(next(MyTaskListActivity.class), R.id.listview_mytasklist, "帮忙取快递").performClick();
		TaskDetailsActivity details = next(TaskDetailsActivity.class);
		waitUntil("the task", () -> texts(details.getWindow().getDecorView()).contains("帮忙取快递"));
		view(details, R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_report).performClick();
		MessageSubmitActivity complain = next(MessageSubmitActivity.class);
		((EditText) view(complain, R.id.et_message_submit)).setText("发布者不付款");
		view(complain, R.id.btn_right).performClick();
		waitUntil("the complaint sent", complain::isFinishing);
		JSONObject r = TaskSpace.reports().get(0);
		// The report stores the task, a from value of 2, B as the reporter and the typed text.
		assertEquals(id + "|2|" + QuickServer.user(B).getLong("id") + "|发布者不付款",
				r.getLong("taskId") + "|" + r.getInt("from") + "|" + r.getLong("reporterId") + "|" + r.getString("description"));

		view(tabs, R.id.ll_mine_complain).performClick();
		MyComplaintActivity mine = next(MyComplaintActivity.class);
		View open = row(mine, R.id.listview_mycomplaintlist, 0, "帮忙取快递");
		// The platform's reply is added only after the open complaint is listed, so the details
		// screen fetches it when it opens.
		TaskSpace.replyReport(r.getLong("id"), "已联系发布者付款", true);
		tap(open);
		MyComplaintDetailsActivity d = next(MyComplaintDetailsActivity.class);
		waitUntil("the reply", () -> texts(d.getWindow().getDecorView()).contains("已联系发布者付款"));
		assertTrue(texts(d.getWindow().getDecorView()).contains("已解决"));

		view(tabs, R.id.ll_mine_complain).performClick();
		// After the reply the complaint is found in the second list of the pager (n = 1).
		row(next(MyComplaintActivity.class), R.id.listview_mycomplaintlist, 1, "帮忙取快递");
	}

	@Test
	public void publisherTracksTheHelperOnTheMapFromThePositionsTheServerHolds() throws Exception {
		long id = seed();
		JSONObject b = QuickServer.user(B);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		// A 4×4 PNG is stored as B's picture, so B's marker has an image to load.
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		b.put("imagePath", QuickServer.storeFile(png.toByteArray()));
		TaskSpace.joins(id).get(0).put("selected", 1);
		TaskSpace.task(id).put("status", 3);
		// B's position is put slightly off the task's place, so the two latitudes can be told
		// apart.
		TaskSpace.setPosition(b.getLong("id"), 30.51, 114.31);
		view(signIn(A), R.id.rb_task).performClick();
		row(next(MyTaskListActivity.class), R.id.listview_mytasklist, "帮忙取快递").performClick();
		TaskDetailsActivity details = next(TaskDetailsActivity.class);
		waitUntil("the task", () -> details.findViewById(R.id.linear_my_title) != null && details.findViewById(R.id.linear_my_title).isShown());
		details.findViewById(R.id.linear_my_title).performClick();
		view(next(WebViewActivity.class), R.id.btn_right).performClick();
		TrackingActivity map = next(TrackingActivity.class);
		// Markers are keyed by the int user id.
		int uid = (int) b.getLong("id");
		waitUntil("the helper's marker", () -> TrackingActivity.getMarkers(map) != null && TrackingActivity.getMarkers(map).containsKey(uid)
				&& TrackingActivity.getTaskLatitude(map) > 0);
		assertEquals(30.51, TrackingActivity.getMarkers(map).get(uid).getPosition().latitude, 1e-9);
		assertEquals(30.5, TrackingActivity.getTaskLatitude(map), 1e-9);
		// One marker only, since C was not chosen.
		assertEquals(1, TrackingActivity.getMarkers(map).size());

		// A minute later the marker follows the helper.
		TaskSpace.setPosition(b.getLong("id"), 30.52, 114.32);
		// Moving the main looper clock past a minute lets the periodic refresh read B's new
		// position.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		waitUntil("the marker moved", () -> TrackingActivity.getMarkers(map).get(uid).getPosition().latitude == 30.52);
		assertEquals(114.32, TrackingActivity.getMarkers(map).get(uid).getPosition().longitude, 1e-9);
	}

	@Test
	public void gpsAlarmKeepsLocatingOnlyWhileTheHelperHasATaskUnderWay() throws Exception {
		long id = seed();
		TaskSpace.joins(id).get(0).put("selected", 1);
		TaskSpace.task(id).put("status", 3);
		signIn(B);
		SysInfoApp app = (SysInfoApp) RuntimeEnvironment.getApplication();
		app.startGpsService(true);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// The alarm repeats every 5 × 60 × 1000 = 300000 ms.
		assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
		// While B's work is unconfirmed (markStatus 0) the alarm doesn't ask GPS to stop; once it
		// is marked finished it does.
		assertFalse(ringAndAskedToStop(alarm, false));
		TaskSpace.joins(id).get(0).put("markStatus", 2);
		assertTrue(ringAndAskedToStop(alarm, true));
	}

	/** Rings the alarm and tells whether GPS was asked to stop, once the expected answer came (or 2 s passed). */
	private static boolean ringAndAskedToStop(ShadowAlarmManager.ScheduledAlarm alarm, boolean expected) throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Clears older service starts, so only those caused by this ring are read.
		app.clearStartedServices();
		alarm.operation.send();
		boolean[] stop = new boolean[1];
		// When a stop is expected the loop ends as soon as it is seen, within up to 400 rounds;
		// when none is expected it runs all 40 rounds, since only waiting shows that none came.
		for (int i = 0; i < (expected ? 400 : 40) && stop[0] != expected; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(25);
			for (Intent s; (s = app.getNextStartedService()) != null;) {
				// Any started service with canStop true counts.
				stop[0] |= s.getBooleanExtra("canStop", false);
			}
		}
		return stop[0];
	}

	@Test
	public void publisherSignsInAParticipantStopsEnrolmentAndEndsTheEvent() throws Exception {
		long id = seed();
		// B, C and users 4 to 13 give 12 participants.
		moreJoins(id, 13); // 12 participants: at its end the list asks for a page 2
		// Type 2 makes the seeded task an event with no reward and no limit.
		TaskSpace.task(id).put("type", 2).put("reward", 0).put("limit", 0).put("content", "周末爬山");
		view(signIn(A), R.id.rb_activity).performClick();
		row(next(MyEventListActivity.class), R.id.listview_mytasklist, "周末爬山").findViewById(R.id.linear_taskmanage).performClick();
		JoinListActivity m = next(JoinListActivity.class);
		row(m, R.id.listview_check, "用户2|签到");
		scrollToEnd(m, R.id.listview_check, 12);
		// 用户13 is index 11; signing in keeps all 12 rows, sets its sign to 1 and leaves status 3.
		row(m, R.id.listview_check, "用户13|签到").findViewById(R.id.btn_sign_in).performClick();
		row(m, R.id.listview_check, "用户13|已签");
		assertEquals(12, TaskTest.rows(view(m, R.id.listview_check)));
		assertEquals(1, TaskSpace.joins(id).get(11).getInt("sign"));
		assertEquals(3, TaskSpace.task(id).getInt("status"));

		view(m, R.id.tg_open).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		// The wait also needs the dialog dismissed, so the toggle is read after the app has
		// handled the answer.
		waitUntil("enrolment stopped", () -> TaskSpace.task(id).optInt("joinStatus") == 0 && !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(((android.widget.ToggleButton) view(m, R.id.tg_open)).isChecked());

		view(m, R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		waitUntil("the event ended", () -> TaskSpace.task(id).optInt("status") == 4);
	}

	@Test
	public void publisherSeesAHelpersCommentAmongTheComments() throws Exception {
		long id = seed();
		AllTabActivity tabs = signIn(B);
		view(tabs, R.id.rb_task).performClick();
		row(next(MyTaskListActivity.class), R.id.listview_mytasklist, "帮忙取快递").performClick();
		view(next(TaskDetailsActivity.class), R.id.linear_comment).performClick();
		MessageSubmitActivity comment = next(MessageSubmitActivity.class);
		((EditText) view(comment, R.id.et_message_submit)).setText("几点送到？");
		view(comment, R.id.btn_right).performClick();
		waitUntil("the comment sent", comment::isFinishing);

		// Signing in again as A, with a new session.
		tabs = signIn(A);
		((RadioButton) view(tabs, R.id.rb_message)).setChecked(true);
		view(tabs, R.id.ll_message_comment).performClick();
		AppraiseListActivity list = next(AppraiseListActivity.class);
		View r = row(list, R.id.lv_appraise_list, "几点送到？");
		assertTrue(texts(r), texts(r).contains("用户2") && texts(r).contains("帮忙取快递"));
		// The comment made one remind for A, and viewing the list marked it read.
		assertEquals(1, SocialSpace.reminds(QuickServer.user(A).getLong("id")).size());
		assertTrue(SocialSpace.reminds(QuickServer.user(A).getLong("id")).get(0).getBoolean("read"));
	}

	@Test
	public void publisherClosesTheTaskWithAReasonAndGetsTheRewardBack() throws Exception {
		long id = seed();
		view(signIn(A), R.id.rb_task).performClick();
		row(next(MyTaskListActivity.class), R.id.listview_mytasklist, "帮忙取快递").performClick();
		TaskDetailsActivity details = next(TaskDetailsActivity.class);
		waitUntil("the task", () -> texts(details.getWindow().getDecorView()).contains("帮忙取快递"));
		view(details, R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_close).performClick();
		MessageSubmitActivity close = next(MessageSubmitActivity.class);
		// An empty reason is refused with a toast before anything is sent.
		view(close, R.id.btn_right).performClick();
		assertEquals(close.getString(R.string.fillin_comment), ShadowToast.getTextOfLatestToast());
		((EditText) view(close, R.id.et_message_submit)).setText("已经自己取了");
		view(close, R.id.btn_right).performClick();
		waitUntil("the task closed", close::isFinishing);
		// Closing sets status 5 with the reason, and A's 5 coins come back: 100, with nothing
		// frozen.
		assertEquals("5|已经自己取了", TaskSpace.task(id).getInt("status") + "|" + TaskSpace.task(id).getString("reason"));
		assertEquals(100.0, QuickServer.user(A).getDouble("statMoney"), 0);
		assertEquals(0.0, TaskSpace.frozen(id), 0);
	}
	@Test
	public void chosenHelperSeesItInMyTasksAndConfirmsTheWorkDone() throws Exception {
		long id = seed();
		TaskSpace.joins(id).get(0).put("selected", 1);
		TaskSpace.task(id).put("status", 3);
		view(signIn(B), R.id.rb_task).performClick();
		View task = row(next(MyTaskListActivity.class), R.id.listview_mytasklist, "帮忙取快递");
		// The chosen helper's row has no management entry.
		assertTrue(texts(task), texts(task).contains("进行中") && !texts(task).contains("任务管理"));
		task.performClick();
		TaskDetailsActivity details = next(TaskDetailsActivity.class);
		waitUntil("the chosen state", () -> texts(details.getWindow().getDecorView()).contains("(我已被选中)|我已完成任务"));
		view(details, R.id.linear_my_type).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		// Only B's markStatus changes to 2; C's stays 0.
		waitUntil("the work confirmed", () -> TaskSpace.joins(id).get(0).optInt("markStatus") == 2);
		waitUntil("the offer gone", () -> !view(details, R.id.linear_my_type).isShown());
		assertEquals(0, TaskSpace.joins(id).get(1).getInt("markStatus"));
	}

	@Test
	public void taskPlaceShowsOnTheMapFromTheAddressInMyTasks() throws Exception {
		seed();
		view(signIn(A), R.id.rb_task).performClick();
		row(next(MyTaskListActivity.class), R.id.listview_mytasklist, "帮忙取快递").findViewById(R.id.tv_address).performClick();
		TrackingActivity2 map = next(TrackingActivity2.class);
		View mapView = view(map, R.id.map);
		waitUntil("the task's marker", () -> texts(mapView).contains("一号楼"));
		// The camera centres on the seeded place, to within 0.01.
		assertEquals(30.5, TrackingActivity2.getAMap(map).getCameraPosition().target.latitude, 0.01);
		assertEquals(114.3, TrackingActivity2.getAMap(map).getCameraPosition().target.longitude, 0.01);
	}

	@Test
	public void evaluationsShowUnderTheTasksEvaluateTab() throws Exception {
		long id = seed();
		TaskSpace.joins(id).get(0).put("selected", 1).put("markStatus", 2).put("payStatus", 1).put("evaluateStatus", 1);
		TaskSpace.task(id).put("status", 4);
		// An evaluation from A to B with 4 stars, added straight on the server.
		TaskSpace.evaluates(id).add(new JSONObject().put("id", 900).put("stars", 4).put("content", "很准时").put("userId", QuickServer.user(A).getLong("id"))
				.put("userIdTo", QuickServer.user(B).getLong("id")).put("timestamp", "2026-12-14 10:00:00"));
		view(signIn(B), R.id.rb_task).performClick();
		row(next(MyTaskListActivity.class), R.id.listview_mytasklist, "帮忙取快递").performClick();
		TaskDetailsActivity details = next(TaskDetailsActivity.class);
		waitUntil("the task", () -> texts(details.getWindow().getDecorView()).contains("帮忙取快递"));
		view(details, R.id.radio_evaluate).performClick();
		waitUntil("the evaluation", () -> texts(details.getWindow().getDecorView()).contains("|用户1|@用户2 很准时|"));
		assertEquals(4f, ((RatingBar) view(details, R.id.ratingBar_mytask_comment)).getRating(), 0);
	}
	@Test
	public void myTasksFilterBetweenPublishedAndJoined() throws Exception {
		seed();
		QuickServer.user(B).put("statMoney", 2);
		// B needs 2 coins to post a 2-coin task; A joins it, so it is A's only joined task.
		long other = TaskSpace.addTask(QuickServer.user(B).getLong("id"), 1, "借一把伞", 2, 1, 30.5, 114.3, "二号楼");
		join(other, A);
		TaskSpace.task(other).put("status", 3);
		// insert(0, …) puts the newest first, giving "帮忙带饭9|…|帮忙带饭1|".
		StringBuilder mineUnderWay = new StringBuilder(); // nine more of mine under way and two signing up: thirteen tasks, two pages of 10
		for (int i = 1; i <= 9; i++) {
			TaskSpace.task(TaskSpace.addTask(QuickServer.user(A).getLong("id"), 1, "帮忙带饭" + i, 1, 1, 30.5, 114.3, "三号楼")).put("status", 3);
			mineUnderWay.insert(0, "帮忙带饭" + i + "|");
		}
		for (int i = 1; i <= 2; i++) {
			TaskSpace.task(TaskSpace.addTask(QuickServer.user(A).getLong("id"), 1, "帮忙买水" + i, 1, 1, 30.5, 114.3, "四号楼")).put("status", 2);
		}
		// Page 1 is the two signing-up tasks, newest first, then 带饭9 to 带饭2: 2 + 8 = 10 rows.
		String underWay = mineUnderWay.toString(), page1 = "帮忙买水2|帮忙买水1|" + underWay.substring(0, underWay.lastIndexOf("帮忙带饭1|"));
		// A's 12 published tasks, without the joined one.
		String published = "帮忙买水2|帮忙买水1|" + underWay + "帮忙取快递|";
		AllTabActivity tabs = signIn(A);
		// The device sits at the task place, so the first task's distance is about 0.
		locate(30.5, 114.3);
		view(tabs, R.id.rb_task).performClick();
		MyTaskListActivity mine = next(MyTaskListActivity.class);
		waitUntil("the first page", () -> page1.equals(contents(mine)));
		ListView list = view(mine, R.id.listview_mytasklist);
		// The first task comes right after the header rows.
		assertEquals(0, ((com.gartenix.aafoundation.model.Task) list.getItemAtPosition(list.getHeaderViewsCount())).getDistance(), 0.5);
		scrollToEnd(mine, R.id.listview_mytasklist, 13);
		assertEquals(page1 + "帮忙带饭1|借一把伞|帮忙取快递|", contents(mine));

		// After the list's end a choice loads from page 1 again, and its next page still loads.
		view(mine, R.id.btn_right).performClick();
		MyTaskListActivity.getPopupWindow(mine).getContentView().findViewById(R.id.pop_btn_mypublish).performClick();
		waitUntil("the published ones", () -> page1.equals(contents(mine)));
		// With the published filter there are 12 rows, so page 2 holds 带饭1 and 帮忙取快递.
		scrollToEnd(mine, R.id.listview_mytasklist, 12);
		assertEquals(published, contents(mine));

		// Two tabs on, 进行中 keeps the choice.
		ArrayList<View> tab = new ArrayList<>();
		// The tab is found by its label among the indicator's views.
		view(mine, R.id.indicator).findViewsWithText(tab, "进行中", View.FIND_VIEWS_WITH_TEXT);
		tab.get(0).performClick();
		waitUntil("the published ones under way", () -> underWay.equals(contents(mine)));
		view(mine, R.id.btn_right).performClick();
		MyTaskListActivity.getPopupWindow(mine).getContentView().findViewById(R.id.pop_btn_myjoin).performClick();
		waitUntil("the joined ones", () -> "借一把伞|".equals(contents(mine)));
	}

	@Test
	public void commentsOnMyPostsFilterByKind() throws Exception {
		long id = seed();
		long a = QuickServer.user(A).getLong("id"), b = QuickServer.user(B).getLong("id");
		// A task comment from B, kind 1, carrying a copy of the task.
		SocialSpace.addRemind(a, 1, "几点送到？", 1, b, new JSONObject(TaskSpace.task(id).toString()));
		long post = SocialSpace.addWeibo(a, "今天食堂人好多");
		// A comment of kind 3 on A's post.
		SocialSpace.addRemind(a, 3, "说得好", 1, b, new JSONObject().put("id", post).put("type", 3));
		AllTabActivity tabs = signIn(A);
		((RadioButton) view(tabs, R.id.rb_message)).setChecked(true);
		view(tabs, R.id.ll_message_comment).performClick();
		AppraiseListActivity list = next(AppraiseListActivity.class);
		waitUntil("both comments", () -> "说得好|几点送到？|".equals(reminds(list)));
		view(list, R.id.tv_title).performClick();
		ListView kinds = AppraiseListActivity.getPopupWindow(list).getContentView().findViewById(R.id.lv_pop);
		// Item 1 of the kinds popup filters to task comments and changes the title.
		kinds.performItemClick(kinds.getChildAt(1), 1, 1);
		waitUntil("the task's comment", () -> "几点送到？|".equals(reminds(list)));
		assertEquals("评论(任务)", ((android.widget.TextView) view(list, R.id.tv_title)).getText().toString());
	}

	private static String reminds(Activity a) {
		ListView l = a.findViewById(R.id.lv_appraise_list);
		StringBuilder sb = new StringBuilder();
		// Only Remind items count, so header and footer rows are skipped.
		for (int i = 0; i < l.getCount(); i++) {
			if (l.getItemAtPosition(i) instanceof com.gartenix.aafoundation.model.Remind) {
				sb.append(((com.gartenix.aafoundation.model.Remind) l.getItemAtPosition(i)).getContent()).append('|');
			}
		}
		return sb.toString();
	}

	/** The contents of the tasks in the list on the pager's current page. */
	private static String contents(Activity a) {
		android.support.v4.view.ViewPager pager = a.findViewById(R.id.pager);
		ListView l = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The shown page is the laid-out child whose left edge equals the current item × pager
			// width; for item 2 and width 480 that is 960. If none matches, l stays null and the
			// result is empty.
			l = page.getWidth() > 0 && page.getLeft() == pager.getCurrentItem() * pager.getWidth() ? page.findViewById(R.id.listview_mytasklist) : l;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; l != null && i < l.getCount(); i++) {
			if (l.getItemAtPosition(i) instanceof com.gartenix.aafoundation.model.Task) {
				sb.append(((com.gartenix.aafoundation.model.Task) l.getItemAtPosition(i)).getContent()).append('|');
			}
		}
		return sb.toString();
	}
}
