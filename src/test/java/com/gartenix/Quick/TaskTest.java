/*
 * Drives the task screens end to end under Robolectric against the in-process QuickServer and
 * TaskSpace, from the tab host through the task list, details, search, labels and home pages. Each
 * test seeds users and tasks on the server, opens screens through the static helpers, clicks real
 * views, and then polls with waitUntil until the background replies have reached the UI or the
 * server. Login state lives in the static Constants fields, so the helpers clear and refill them.
 * The share tests also reset the share service's static sign-in identity and post list in a
 * finally block.
 */
package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.MainActivity;
import com.gartenix.Quick.ui.MessageSubmitActivity;
import com.gartenix.Quick.ui.PersonZanActivity;
import com.gartenix.Quick.ui.PublishActivity;
import com.gartenix.Quick.ui.SearchLabelActivity;
import com.gartenix.Quick.ui.SearchTaskActivity;
import com.gartenix.Quick.ui.SearchTaskListActivity;
import com.gartenix.Quick.ui.TaskDetailsActivity;
import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.Quick.ui.WelcomeActivity;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quickserver.QuickServer;
import quickserver.TaskSpace;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.Md5Util;
import unnamed.SharePlatform;

/** The task list, details, joining, praise, comments, search. */
public class TaskTest extends AppTest {

	/** From the launcher to the tabs, then the main tab: the MainActivity the tab bar hosts in its "one" tab. */
	static MainActivity mainTab() throws Exception {
		return mainTab(tabs());
	}

	/**
	 * Reads the tab host's private localActivityManager field by reflection and returns the
	 * activity filed under the "one" tab. The call throws NoSuchFieldException if that field is
	 * renamed, and ClassCastException if the tab holds something other than MainActivity.
	 */
	static MainActivity mainTab(AllTabActivity tabs) throws Exception {
		java.lang.reflect.Field f = AllTabActivity.class.getDeclaredField("localActivityManager");
		f.setAccessible(true);
		return (MainActivity) ((android.app.LocalActivityManager) f.get(tabs)).getActivity("one");
	}

	static AllTabActivity tabs() throws Exception {
		// With these two flags stored first, the welcome screen can go on to the tab host, which
		// the inherited next helper then returns.
		AppUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_Welcome", true);
		AppUtils.putString(RuntimeEnvironment.getApplication(), "TaskChecked", "1");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		return next(AllTabActivity.class);
	}

	/** A publisher with coins and a task of theirs near the user. */
	static long seedTask(String content) throws Exception {
		// Every seeded task shares one publisher: the user is looked up by mobile and created only
		// on the first call.
		JSONObject u = QuickServer.user("13800000001");
		if (u == null) {
			u = QuickServer.addUser("13800000001", "x").put("nickname", "小明");
		}
		// Coins are reset to 1000 on each call, so repeated seeding doesn't run the publisher out.
		// The returned value is the task id that TaskSpace assigns.
		u.put("statMoney", 1000);
		return TaskSpace.addTask(u.getLong("id"), 1, content, 5, 2, 30.5, 114.3, "光谷大道1号");
	}

	/**
	 * Logs a new user in through LoginActivity, as the app opens it when login is needed, and waits
	 * for the user's joined and praised ids that the tabs then fetch.
	 */
	static long login(String mobile) throws Exception {
		// The server keeps the MD5 of the password, while signIn types the plain word. The
		// nickname is set on the returned user object before its id is read.
		long id = QuickServer.addUser(mobile, Md5Util.md5("secret1")).put("nickname", "小红").getLong("id");
		signIn(mobile);
		return id;
	}

	static void signIn(String mobile) throws Exception {
		// These are cleared first so that the wait below can't pass on data left by an earlier
		// login; a second signIn then waits for the new user's data.
		Constants.currentUser = null;
		Constants.imageList = Constants.photoList = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		((EditText) view(login, R.id.et_login_mobile)).setText(mobile);
		((EditText) view(login, R.id.et_login_password)).setText("secret1");
		view(login, R.id.btn_login).performClick();
		// All three must be filled: the user, and the two lists that the app loads after login.
		waitUntil("login", () -> Constants.currentUser != null && Constants.imageList != null && Constants.photoList != null);
	}

	static ListView taskList(MainActivity main) throws Exception {
		ListView list = view(main, R.id.listview_task);
		// Blocks until at least one item row exists. Headers and footers don't count, so an empty
		// list with only a footer still waits.
		waitUntil("the list", () -> rows(list) > 0);
		return list;
	}

	static int rows(ListView list) {
		// The adapter count includes headers and footers. For example, 20 tasks with one footer
		// and no header give a count of 21, which returns 20.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list's row for the item at the position (or the footer past the items), as the list shows it. */
	static View row(ListView list, int position) {
		// Builds a fresh row with no recycled view, so clicks on it go through the listeners that
		// the adapter sets. With 20 items and no header, position 20 reaches the footer.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** A finger pulling the view down from its top. */
	static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		// One gesture: down at y=10, moves to 300 and 600, then up at 600, all at x=100. The
		// 590-pixel drag is far enough to trigger the pull-to-refresh.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_MOVE, 600 },
				{ MotionEvent.ACTION_UP, 600 } }) {
			// Every event shares the same down and event time t. Each one is recycled right after
			// dispatch, as the pool requires.
			MotionEvent m = MotionEvent.obtain(t, t, e[0], 100, e[1], 0);
			v.dispatchTouchEvent(m);
			m.recycle();
		}
	}

	/** Taps the confirm button of the dialog last shown. */
	static void confirm() {
		// Fails with a NullPointerException if no dialog has been shown, or if the last one has no
		// tv_sure button.
		Dialog d = ShadowDialog.getLatestDialog();
		d.getWindow().getDecorView().findViewById(R.id.tv_sure).performClick();
	}

	@Test
	public void browseRefreshAndLoadMore() throws Exception {
		// Twenty-one tasks are one more than a page, so the list needs a second page; the newest,
		// 任务21, is expected first.
		for (int i = 1; i <= 21; i++) {
			seedTask("任务" + i);
		}
		MainActivity main = mainTab();
		ListView list = taskList(main);
		assertEquals(20, rows(list));
		// The first row is built from the newest task and must show its publisher, content,
		// address and helper count.
		String first = texts(row(list, 0));
		assertTrue(first, first.contains("小明") && first.contains("任务21") && first.contains("光谷大道1号") && first.contains("需要2位小伙伴"));
		// the footer loads page 2, then there is no more
		row(list, 20).performClick();
		// Page 2 adds the one remaining task, which is the oldest.
		waitUntil("page 2", () -> rows(list) == 21);
		// The bar after the title means that 任务10 to 任务19 can't satisfy this check.
		assertTrue(texts(row(list, 20)).contains("任务1|"));
		// a pull from the top reloads page 1
		seedTask("新任务");
		// (the host's window is not in touch mode, so the list sits on its first selectable row: back to the top first)
		list.scrollListBy(-2000);
		// Each pull goes to the pull-to-refresh container, not to the list inside it.
		pullDown(view(main, R.id.pull));
		waitUntil("the refresh", () -> texts(row(list, 0)).contains("新任务"));
		// The reload replaces the list with page 1 only, so the 22 tasks now on the server still
		// show as 20 rows.
		assertEquals(20, rows(list));
	}

	@Test
	public void praiseFromTheListAndTheDetails() throws Exception {
		long id = seedTask("帮我取快递");
		MainActivity main = mainTab();
		ListView list = taskList(main);
		// logged out, a praise opens login
		row(list, 0).findViewById(R.id.linear_zan).performClick();
		// While logged out, the praise tap only starts the login screen and sends nothing to the
		// server.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		long me = login("13900000002");
		row(list, 0).findViewById(R.id.linear_zan).performClick();
		waitUntil("the praise", () -> TaskSpace.task(id).optInt("statPraise") == 1);
		// The praised task's id must appear among the ids that the server keeps for this user
		// under operation type 2.
		assertTrue(QuickServer.operateIds(me, 2).contains("" + id));
		// The bars around the 1 make the check match the praise count as its own text, not part of
		// a longer number.
		assertTrue(texts(row(list, 0)).contains("|1|"));
		// the details show it praised; a tap takes it back
		row(list, 0).performClick();
		TaskDetailsActivity details = next(TaskDetailsActivity.class);
		TextView zan = view(details, R.id.text_zan);
		// The details fetch their own praise state, so they show the praise made from the list.
		waitUntil("the details", () -> zan.getText().toString().equals("已赞"));
		view(details, R.id.linear_zan).performClick();
		waitUntil("the praise taken back", () -> zan.getText().toString().equals("赞"));
		assertEquals(0, TaskSpace.task(id).optInt("statPraise"));
	}

	@Test
	public void detailsShowTheTask() throws Exception {
		long id = seedTask("帮我取快递 #跑腿#");
		// Status 3 is set before the list loads; the details should then show it as in progress.
		TaskSpace.task(id).put("status", 3);
		ListView list = taskList(mainTab());
		row(list, 0).performClick();
		TaskDetailsActivity details = next(TaskDetailsActivity.class);
		waitUntil("the details", () -> texts(details.getWindow().getDecorView()).contains("帮我取快递"));
		String shown = texts(details.getWindow().getDecorView());
		assertTrue(shown, shown.contains("小明") && shown.contains("光谷大道1号") && shown.contains("进行中") && shown.contains("5"));
		// The list hands the task id to the details under the "TaskID" extra.
		assertEquals(id, details.getIntent().getLongExtra("TaskID", -1));
		// a visitor's menu, built once the task is bound, offers no report
		view(details, R.id.btn_right).performClick();
		// No one is logged in here, so the visitor's menu keeps the report entry hidden.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_report).getVisibility());
	}

	@Test
	public void joinAndCancel() throws Exception {
		long id = seedTask("帮我取快递");
		ListView list = taskList(mainTab());
		row(list, 0).performClick();
		TaskDetailsActivity details = next(TaskDetailsActivity.class);
		TextView join = view(details, R.id.text_join);
		// Tapping before the label settles could hit the branch that ignores taps until the
		// details arrive.
		waitUntil("the details", () -> join.getText().toString().equals("立即报名"));
		view(details, R.id.linear_bao).performClick();
		// Logged out, the join tap opens login first.
		next(LoginActivity.class);
		long me = login("13900000002");
		view(details, R.id.linear_bao).performClick();
		// Joining and cancelling each go through a confirm dialog; nothing reaches the server
		// until tv_sure is tapped.
		confirm();
		waitUntil("the join", () -> join.getText().toString().equals("取消报名"));
		// The join is recorded under the logged-in user.
		assertEquals(me, TaskSpace.joins(id).get(0).optLong("userId"));
		view(details, R.id.linear_bao).performClick();
		confirm();
		waitUntil("the cancel", () -> join.getText().toString().equals("立即报名"));
		assertTrue(TaskSpace.joins(id).isEmpty());

		// The server's replies are expected to wait on this same monitor, so the details stay
		// unloaded while the tap happens inside the block.
		synchronized (QuickServer.class) { // the details can't arrive before the tap
			row(list, 0).performClick();
			view(next(TaskDetailsActivity.class), R.id.linear_bao).performClick();
		}
		// The latest dialog must not be a join confirmation; a tap before the details arrive has
		// to show none.
		assertTrue("a tap before the details does nothing", !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定报名？"));
	}

	@Test
	public void commentOnATask() throws Exception {
		long id = seedTask("帮我取快递");
		ListView list = taskList(mainTab());
		login("13900000002");
		row(list, 0).performClick();
		TaskDetailsActivity details = next(TaskDetailsActivity.class);
		waitUntil("the details", () -> texts(details.getWindow().getDecorView()).contains("帮我取快递"));
		view(details, R.id.linear_comment).performClick();
		MessageSubmitActivity submit = next(MessageSubmitActivity.class);
		view(submit, R.id.btn_right).performClick();
		// An empty comment is refused with a toast before anything is sent.
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		((EditText) view(submit, R.id.et_message_submit)).setText("今晚八点前能送到吗");
		view(submit, R.id.btn_right).performClick();
		waitUntil("the comment", () -> TaskSpace.comments(id).size() == 1);
		assertEquals("今晚八点前能送到吗", TaskSpace.comments(id).get(0).optString("content"));
		// This returns to the details while they are still showing data from before the first
		// comment was posted.
		AccountTest.back(submit, details);
		// a second comment before any reload counts too
		view(details, R.id.linear_comment).performClick();
		MessageSubmitActivity second = next(MessageSubmitActivity.class);
		((EditText) view(second, R.id.et_message_submit)).setText("双面打印可以吗？");
		view(second, R.id.btn_right).performClick();
		AccountTest.back(second, details);
		waitUntil("both comments listed", () -> texts(view(details, R.id.frament_task)).contains("双面打印可以吗？"));
		assertTrue(texts(view(details, R.id.frament_task)).contains("今晚八点前能送到吗"));
		// The tab label counts both comments, even though the details were not reloaded in
		// between.
		assertEquals("评论 2", ((TextView) view(details, R.id.radio_comment)).getText().toString());
	}

	@Test
	public void tabsUnderTheDetailsListJoinsCommentsEvaluationsAndPraise() throws Exception {
		long id = seedTask("帮我取快递");
		// A second user acts as the selected helper, commenter and rated user in the tabs below.
		long helper = QuickServer.addUser("13800000003", "x").put("nickname", "小刚").getLong("id");
		TaskSpace.joins(id).add(new JSONObject().put("id", 1).put("userId", helper).put("selected", 1).put("timestamp", "2026-12-13 10:00:00"));
		TaskSpace.comments(id).add(new JSONObject().put("id", 2).put("userId", helper).put("content", "几点送到？").put("timestamp", "2026-12-13 10:01:00"));
		// Twenty-five comments in all: the one above and 24 numbered ones, stamped later. The
		// first page therefore holds the 20 newest, 问题25 down to 问题6, and the oldest is left for
		// page 2.
		for (int i = 2; i <= 25; i++) { // the first comment is the oldest: the second page of twenty
			TaskSpace.comments(id).add(new JSONObject().put("id", 10 + i).put("userId", helper).put("content", "问题" + i).put("timestamp", "2026-12-13 10:" + (10 + i) + ":00"));
		}
		TaskSpace.evaluates(id).add(new JSONObject().put("id", 3).put("userId", QuickServer.user("13800000001").getLong("id"))
				.put("userIdTo", helper).put("stars", 4.0).put("content", "很准时").put("timestamp", "2026-12-13 11:00:00"));
		// The counters are set by hand because the rows were added straight into TaskSpace, not
		// through the server's API.
		TaskSpace.task(id).put("status", 3).put("statJoin", 1).put("statComment", 25).put("statEvaluate", 1);
		ListView list = taskList(mainTab());
		login("13900000002");
		row(list, 0).performClick();
		TaskDetailsActivity details = next(TaskDetailsActivity.class);
		View page = details.getWindow().getDecorView();
		waitUntil("the details", () -> texts(page).contains("帮我取快递"));
		// This praise fills the praise tab that is checked last.
		view(details, R.id.linear_zan).performClick();
		waitUntil("the praise", () -> TaskSpace.task(id).optInt("statPraise") == 1);
		view(details, R.id.radio_bao).performClick();
		waitUntil("the joins", () -> texts(page).contains("小刚"));
		view(details, R.id.radio_comment).performClick();
		waitUntil("the comments", () -> texts(page).contains("问题25|"));
		ScrollView scroll = view(details, R.id.dtscrollview);
		// Without a finished layout, the child's height could be zero, and the scroll would not
		// reach the bottom.
		waitUntil("the page laid out", () -> !scroll.isLayoutRequested());
		// Scrolling by the full content height puts the view at its bottom, which the pull for the
		// next page needs.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		EventTest.pull(view(details, R.id.pull), -1); // up at the bottom: the next page
		waitUntil("the oldest comment", () -> texts(page).contains("几点送到？"));
		view(details, R.id.radio_evaluate).performClick();
		waitUntil("the evaluations", () -> texts(page).contains("很准时"));
		view(details, R.id.radio_zan).performClick();
		// The grid only exists once the praise tab has built it, so null is checked before the
		// count. One entry is expected, from the praise above.
		waitUntil("who praised", () -> details.findViewById(R.id.gridview) != null
				&& ((android.widget.GridView) details.findViewById(R.id.gridview)).getCount() == 1);
	}

	@Test
	public void withTheServerDownTheCachedFirstPageShows() throws Exception {
		for (int i = 1; i <= 21; i++) {
			seedTask("任务" + i);
		}
		MainActivity main = mainTab();
		ListView list = taskList(main);
		// Loading both pages first gives the cache all 21 tasks.
		row(list, 20).performClick();
		waitUntil("page 2", () -> rows(list) == 21);
		android.database.sqlite.SQLiteDatabase db = unnamed.QuickDatabaseHelper.getInstance(main).getDatabase();
		// The cache is written in the background, so this polls the packet_tasklist table until
		// all 21 rows of the task-list namespace are stored.
		waitUntil("the cache", () -> android.database.DatabaseUtils.queryNumEntries(db, "packet_tasklist", "type=1 and namespace='TaskList'") == 21);
		// With the server stopped, the next refresh can only be served from the cache.
		QuickServer.stop();
		list.scrollListBy(-2000);
		pullDown(view(main, R.id.pull));
		// Only the first page comes back from the cache: 20 rows, with the newest task first.
		waitUntil("the cached page", () -> rows(list) == 20);
		String first = texts(row(list, 0));
		assertTrue(first, first.contains("小明") && first.contains("任务21") && first.contains("光谷大道1号"));
	}

	@Test
	public void shareFromTheDetailsSignsInFirst() throws Exception {
		long id = seedTask("帮我取快递");
		row(taskList(mainTab()), 0).performClick();
		TaskDetailsActivity details = next(TaskDetailsActivity.class);
		waitUntil("the details", () -> texts(details.getWindow().getDecorView()).contains("帮我取快递"));
		// The share service records posts in a static list. It is cleared here and again in
		// finally, so no other test sees these entries.
		UMSocialService.posts().clear();
		try {
			// WeChat is not signed in: its sign-in is cancelled and nothing is posted
			view(details, R.id.btn_right).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_weixin).performClick();
			// With no signed-in identity for that platform, the share stops at sign-in and posts
			// nothing.
			assertTrue(UMSocialService.posts().isEmpty());
			UMSocialService.setSignInIdentity(SharePlatform.WEIXIN, "wx-1", null);
			view(details, R.id.btn_right).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_weixin).performClick();
			// Exactly one post is expected: the platform, the task content as title, a detail link
			// carrying the task id, and the invitation text.
			assertEquals("WEIXIN|帮我取快递|http://m2.app.example/index/detail?id=" + id + "|推荐你参与这个任务",
					String.join(";", UMSocialService.posts()));
		} finally {
			// Clearing the identity keeps later tests from being signed in.
			UMSocialService.setSignInIdentity(SharePlatform.WEIXIN, null, null);
			UMSocialService.posts().clear();
		}
	}

	@Test
	public void searchByKeywordAndByLabelKeepsTheHistory() throws Exception {
		seedTask("帮我取快递 #跑腿#");
		seedTask("借一把伞");
		MainActivity main = mainTab();
		view(main, R.id.btn_right).performClick();
		SearchTaskActivity search = next(SearchTaskActivity.class);
		view(search, R.id.btn_right).performClick();
		// An empty keyword is refused with a toast, and no results screen opens.
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		((EditText) view(search, R.id.et_screach)).setText("快递");
		view(search, R.id.btn_right).performClick();
		ListView found = view(next(SearchTaskListActivity.class), R.id.listview_mytasklist);
		// The results adapter is set only when the reply arrives, so null is checked first. Only
		// one of the two tasks contains the keyword.
		waitUntil("the results", () -> found.getAdapter() != null && rows(found) == 1);
		assertTrue(texts(row(found, 0)).contains("帮我取快递"));
		// the history keeps the keyword; the label grid searches by a label
		view(main, R.id.btn_right).performClick();
		SearchTaskActivity again = next(SearchTaskActivity.class);
		ListView history = view(again, R.id.list_sreach);
		// The reopened search screen lists the earlier keyword as its first history row.
		assertEquals("快递|", texts(history.getAdapter().getView(0, null, history)));
		android.widget.GridView labels = view(again, R.id.gridview_scearch);
		// Of the two tasks, only one carries a label between hashes, so the grid shows exactly one
		// label.
		waitUntil("the labels", () -> labels.getCount() == 1);
		labels.performItemClick(labels.getAdapter().getView(0, null, labels), 0, 0);
		SearchTaskListActivity byLabel = next(SearchTaskListActivity.class);
		// A search by label uses the label as the results title.
		assertEquals("跑腿", ((TextView) view(byLabel, R.id.tv_title)).getText().toString());
		ListView tagged = view(byLabel, R.id.listview_mytasklist);
		waitUntil("the tagged", () -> tagged.getAdapter() != null && rows(tagged) == 1);
		byLabel.onBackPressed();
		// later searches, each left with back; a tap on the box shows them all, and the row 快递 searches 快递
		for (String key : new String[] { "伞", "雨", "书" }) {
			((EditText) view(again, R.id.et_screach)).setText(key);
			view(again, R.id.btn_right).performClick();
			next(SearchTaskListActivity.class).onBackPressed();
		}
		view(again, R.id.et_screach).performClick();
		int at = 0;
		// The scan assumes that the row is present. Otherwise the adapter is read past its end,
		// and the test fails there instead of at an assertion.
		while (!texts(history.getAdapter().getView(at, null, history)).equals("快递|")) {
			at++;
		}
		history.performItemClick(history.getAdapter().getView(at, null, history), at, at);
		assertEquals("快递", ((TextView) view(next(SearchTaskListActivity.class), R.id.tv_title)).getText().toString());
		// with more than three kept, the link under them on a new search screen clears them at once
		view(main, R.id.btn_right).performClick();
		SearchTaskActivity third = next(SearchTaskActivity.class);
		// Clearing takes effect at once: the list under the link is hidden on this screen.
		view(third, R.id.delet).performClick();
		assertEquals(View.GONE, view(third, R.id.list).getVisibility());
		view(main, R.id.btn_right).performClick();
		// A new search screen starts with an empty history, so the clear was stored and not just
		// hidden.
		assertEquals(0, ((ListView) view(next(SearchTaskActivity.class), R.id.list_sreach)).getCount());
	}

	@Test
	public void pickLabelsForAPublishedTask() throws Exception {
		// Two labels on one task give the picker two rows.
		seedTask("帮我取快递 #跑腿# #快递#");
		AllTabActivity tabs = tabs();
		login("13900000002");
		view(tabs, R.id.btn_publish).performClick();
		PublishActivity publish = next(PublishActivity.class);
		// Running the main looper lets the publish fragment create its view before it is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View form = ((unnamed.PublishFragment) PublishActivity.getFragments(publish).get(0)).getView();
		form.findViewById(R.id.img_choose_label).performClick();
		SearchLabelActivity pick = next(SearchLabelActivity.class);
		ListView list = view(pick, R.id.listview_label);
		waitUntil("the labels", () -> rows(list) == 2);
		((EditText) view(pick, R.id.et_label_search)).setText("跑");
		// Typing filters the labels; only the one that starts with the typed character remains.
		waitUntil("the labels found", () -> rows(list) == 1 && texts(row(list, 0)).equals("跑腿|"));
		row(list, 0).findViewById(R.id.cbox_item_label).performClick();
		view(pick, R.id.btn_right).performClick();
		// The picker finishes with result code 2.
		assertEquals(2, shadowOf(pick).getResultCode());
		// Robolectric doesn't deliver results between activities on its own, so the picker's
		// result is handed to the publish screen by hand.
		shadowOf(publish).receiveResult(pick.getIntent(), 2, shadowOf(pick).getResultIntent());
		// The chosen label is inserted into the content as the label between hashes, followed by a
		// space.
		assertEquals("#跑腿# ", ((EditText) form.findViewById(R.id.et_publish_content)).getText().toString());
	}

	@Test
	public void aUsersHomePageListsTheirOwnTasks() throws Exception {
		seedTask("帮我取快递");
		// A second publisher has a task of its own, so the home page can be checked to list only
		// its owner's tasks.
		long other = QuickServer.addUser("13800000003", "x").put("nickname", "小刚").put("statMoney", 100).getLong("id");
		TaskSpace.addTask(other, 1, "借一把伞", 5, 1, 30.5, 114.3, "光谷大道2号");
		ListView list = taskList(mainTab());
		// The list order of the two tasks isn't fixed by the test, so the row is picked by its
		// content.
		View mine = texts(row(list, 0)).contains("帮我取快递") ? row(list, 0) : row(list, 1);
		mine.findViewById(R.id.img_header).performClick();
		UserHomePageActivity home = next(UserHomePageActivity.class);
		View page = home.getWindow().getDecorView();
		waitUntil("the home page", () -> texts(page).contains("小明"));
		// Sending a private message needs a login, so while logged out it opens the login screen.
		view(home, R.id.tv_sixin).performClick();
		next(LoginActivity.class);
		view(home, R.id.tv_user_task).performClick();
		waitUntil("the user's tasks", () -> texts(page).contains("帮我取快递"));
		// The other publisher's task must not show up on this user's page.
		assertTrue(!texts(page).contains("借一把伞"));
		page.findViewById(R.id.linear_zan).performClick(); // logged out: the login screen opens
		next(LoginActivity.class);
	}

	@Test
	public void whoPraisedMeOpensTheirHomePage() throws Exception {
		// The publisher is created here with a known password so that it can sign in later.
		// seedTask then finds this user and reuses it.
		QuickServer.addUser("13800000001", Md5Util.md5("secret1")).put("nickname", "小明");
		seedTask("帮我取快递");
		AllTabActivity tabs = tabs();
		ListView list = taskList(mainTab(tabs));
		long me = login("13900000002");
		row(list, 0).findViewById(R.id.img_header).performClick();
		UserHomePageActivity home = next(UserHomePageActivity.class);
		TextView praise = view(home, R.id.btn_user_zan);
		waitUntil("the home page", () -> texts(home.getWindow().getDecorView()).contains("小明"));
		praise.performClick();
		// The praise count on the home page becomes 1 once the server has taken the praise.
		waitUntil("the praise", () -> "1".equals(praise.getText().toString()));
		// 小明 signs in and looks at who praised him
		signIn("13800000001");
		((RadioButton) view(tabs, R.id.rb_mine)).setChecked(true);
		((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(R.id.ll_mine_zan).performClick();
		PersonZanActivity zan = next(PersonZanActivity.class);
		// The pull-to-refresh wrapper holds the real GridView, which is what shows the rows.
		GridView grid = ((PullToRefreshGridView) view(zan, R.id.gridview)).getRefreshableView();
		waitUntil("who praised", () -> grid.getCount() == 1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// Tapping a praiser opens their home page, with their user id passed in the bundle extra.
		assertEquals(me, next(UserHomePageActivity.class).getIntent().getBundleExtra("INTENT_BUNDLE").getLong("id"));
	}

	@Test
	public void reportAnothersTaskFromTheDetails() throws Exception {
		long id = seedTask("帮我取快递");
		ListView list = taskList(mainTab());
		long me = login("13900000002");
		row(list, 0).performClick();
		TaskDetailsActivity details = next(TaskDetailsActivity.class);
		waitUntil("the details", () -> texts(details.getWindow().getDecorView()).contains("帮我取快递"));
		view(details, R.id.btn_right).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		// only the publisher may close it; another user reports it
		assertEquals(View.GONE, more.findViewById(R.id.tv_share_close).getVisibility());
		TextView report = more.findViewById(R.id.tv_share_report);
		assertEquals("举报", report.getText().toString());
		report.performClick();
		MessageSubmitActivity submit = next(MessageSubmitActivity.class);
		view(submit, R.id.tv_report_type).performClick();
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_report);
		// The third report type, at position 2, becomes the chosen type on the submit screen.
		types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
		assertEquals("垃圾营销", ((TextView) view(submit, R.id.tv_report_type)).getText().toString());
		((EditText) view(submit, R.id.et_message_submit)).setText("广告");
		view(submit, R.id.btn_right).performClick();
		// The submit screen finishes only after the report has been sent.
		waitUntil("the report", submit::isFinishing);
		JSONObject r = TaskSpace.reports().get(0);
		// The report is stored with source 1 and type 3, where type 3 is list position 2 plus one.
		assertEquals(id + "|" + me + "|1|3|广告", r.getLong("taskId") + "|" + r.getLong("reporterId") + "|" + r.getInt("from") + "|" + r.getInt("type")
				+ "|" + r.getString("description"));
	}

	@Test
	public void theChosenHelperConfirmsTheTaskDone() throws Exception {
		long id = seedTask("帮我取快递");
		ListView list = taskList(mainTab());
		long me = login("13900000002");
		// The logged-in user is added as a selected helper who has not yet marked the task done or
		// been paid.
		TaskSpace.joins(id).add(new JSONObject().put("id", 1).put("userId", me).put("selected", 1).put("markStatus", 0).put("payStatus", 0));
		// With the task in progress and one helper selected, the details offer this user the
		// "done" action.
		TaskSpace.task(id).put("status", 3).put("statJoin", 1).put("statSelected", 1);
		row(list, 0).performClick();
		TaskDetailsActivity details = next(TaskDetailsActivity.class);
		TextView mine = view(details, R.id.tv_my_type);
		waitUntil("the details", () -> mine.getText().toString().equals("我已完成任务"));
		view(details, R.id.linear_my_type).performClick();
		long start = System.currentTimeMillis();
		confirm();
		// The server records the helper's confirmation as mark status 2.
		waitUntil("the confirmation", () -> TaskSpace.joins(id).get(0).optInt("markStatus") == 2);
		// Waits for the server to go quiet before the main looper runs the reply.
		QuickServer.awaitQuiet(300, 2000);
		shadowOf(android.os.Looper.getMainLooper()).idle(); // the reply, answered without holding up the screen
		// Counted from the confirm tap, the whole round trip must stay under four seconds, or the
		// screen was blocked.
		assertTrue("screen held up", System.currentTimeMillis() - start < 4000);
		// After the reload, the action row is hidden, and the page marks the user as the selected
		// helper.
		waitUntil("the reload", () -> view(details, R.id.linear_my_type).getVisibility() == View.GONE);
		assertTrue(texts(details.getWindow().getDecorView()).contains("(我已被选中)"));
	}
}
