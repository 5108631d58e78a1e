/*
 * Drives the app's event screens through Robolectric against an in-process server that each test
 * seeds first through QuickServer and TaskSpace. The screens covered are the event list, the
 * details screen, my events and the radar. startToTabs goes from the welcome screen to the tab
 * bar, and events reaches the main tab's event switch through the tab bar's hidden activity
 * manager. Small helpers (rows, event, contents) read list rows past the header and footer views,
 * and pull, sweep, sheet and started stand in for gestures, taps and launched screens. The tests
 * share static state that must be set or cleared in order: the session id, Constants.currentUser,
 * the server's running state and the share service's recorded posts.
 */
package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioButton;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.EventDetailsActivity;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.MainActivity;
import com.gartenix.Quick.ui.MessageSubmitActivity;
import com.gartenix.Quick.ui.MyEventListActivity;
import com.gartenix.Quick.ui.RadarActivity;
import com.gartenix.Quick.ui.WelcomeActivity;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.gartenix.aafoundation.model.Event;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.umeng.socialize.controller.UMSocialService;

import quickserver.QuickServer;
import quickserver.TaskSpace;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.Md5Util;
import unnamed.SharePlatform;

/** Events — the list, details and joining, my events, the radar. */
public class EventTest extends AppTest {

	/** From the launcher (the guide seen before) to the tabs, on a phone in touch mode as a tap on the icon leaves it. */
	static AllTabActivity startToTabs() throws Exception {
		// Set before any activity is built, so every view created afterwards starts in touch mode.
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// The guide flag must be stored before the welcome screen's setup runs, or the welcome
		// screen would take the guide path instead of opening the tabs.
		AppUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_Welcome", true);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// The tab activity is fetched only once the session id exists, so every later step that
		// reaches the server runs with a session.
		waitUntil("the session", () -> ComomnUtil.session_id != null);
		return next(AllTabActivity.class);
	}

	/** From the launcher to the main tab (the activity the tab bar hosts) on its event switch. */
	static MainActivity startToEvents() throws Exception {
		return events(startToTabs());
	}

	/** The main tab on its event switch. */
	static MainActivity events(AllTabActivity tabs) throws Exception {
		((RadioButton) view(tabs, R.id.rb_main)).setChecked(true);
		// The tab bar keeps its hosted activities in a private LocalActivityManager field, read
		// here by reflection; renaming that field makes getDeclaredField throw
		// NoSuchFieldException.
		Field f = AllTabActivity.class.getDeclaredField("localActivityManager");
		f.setAccessible(true);
		// The main tab is registered in that manager under the id "one".
		MainActivity main = (MainActivity) ((LocalActivityManager) f.get(tabs)).getActivity("one");
		((RadioButton) view(main, R.id.radio_event)).performClick();
		return main;
	}

	/** A finger drags the view down by half its height, once the screen shows it, and lets go. */
	static void pull(View v) throws InterruptedException {
		pull(v, 1);
	}

	/** The same drag down (direction 1) from near the top, or up (-1) from near the bottom. */
	static void pull(View v, int direction) throws InterruptedException {
		// Before layout the height is 0 and every move would land on the start point, so the drag
		// waits for a laid-out height with no layout pending.
		waitUntil("the view on screen", () -> v.getHeight() > 0 && !v.isLayoutRequested());
		// For example, with a height of 800 and direction 1 the finger goes down at y 10 and moves
		// to 210 and 410; with direction -1 it starts at 790 and moves to 590 and 390.
		int x = v.getWidth() / 2, h = v.getHeight(), y = direction > 0 ? 10 : h - 10;
		long t = android.os.SystemClock.uptimeMillis();
		// Every event shares the down time t, and the event times step 50 ms apart; the lift
		// happens at the last move's point.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + direction * h / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + direction * h / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + direction * h / 2, 0));
	}

	/** The events the list holds (its rows without header and footer). */
	static int rows(ListView list) {
		// Once a ListView has header or footer views its adapter counts them too, so with 1
		// header, 20 events and 1 footer the count of 22 gives 20.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void browseEventsNearMeRefreshNextPageAndTheCacheOffline() throws Exception {
		long owner = QuickServer.addUser("13800000001", "x").getLong("id");
		// Twenty-one events are one more than the first page of 20, so a second page exists; the
		// list puts the newest first.
		for (int i = 1; i <= 21; i++) {
			TaskSpace.addTask(owner, 2, "活动" + i, 0, 0, 30.5, 114.3, "珞珈山");
		}
		MainActivity main = startToEvents();
		ListView list = view(main, R.id.listview_event);
		waitUntil("the first page", () -> list.getAdapter() != null && rows(list) == 20);
		assertEquals("活动21", event(list, 0).getContent());

		// Added after the first load, so the event shows up only through the refresh that follows.
		TaskSpace.addTask(owner, 2, "新活动", 0, 0, 30.5, 114.3, "珞珈山");
		// The user's position is set to the events' own coordinates, so the distance checked after
		// the refresh comes out near 0.
		locate(30.5, 114.3);
		pull(in(main, R.id.pull));
		waitUntil("the refreshed page", () -> event(list, 0).getContent().equals("新活动"));
		assertEquals(0, event(list, 0).getDistance(), 0.5); // the list asks from where the user is
		// A refresh replaces the page instead of appending to it, so the count stays at 20.
		assertEquals(20, rows(list));

		// The footer is the adapter's last position, and for a footer the wrapping adapter returns
		// the footer view itself; the same TextView can therefore be tapped and its text watched
		// later.
		TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		// There are now 22 events on the server (21 plus the new one), so the second page adds 2
		// to the 20 rows.
		waitUntil("the second page", () -> rows(list) == 22);
		assertEquals("活动1", event(list, 21).getContent());
		// Nothing is left to load, so this tap only turns the footer's text into its end-of-list
		// message.
		footer.performClick();
		waitUntil("the end of the list", () -> footer.getText().equals("没有更多了"));

		// With the server down the refresh fails, and the list falls back to the cached first page
		// of 20.
		QuickServer.stop();
		pull(in(main, R.id.pull));
		waitUntil("the cached first page", () -> rows(list) == 20);
		QuickServer.start(); // back online, a pull after the failed one refreshes again
		TaskSpace.addTask(owner, 2, "恢复后的活动", 0, 0, 30.5, 114.3, "珞珈山");
		pull(in(main, R.id.pull));
		waitUntil("the page after the failure", () -> event(list, 0).getContent().equals("恢复后的活动"));
	}

	@Test
	public void withNothingCachedAFailedLoadShowsTheNoNetworkView() throws Exception {
		// Nothing is seeded, so the first page is empty and nothing is cached.
		MainActivity main = startToEvents();
		ListView list = view(main, R.id.listview_event);
		waitUntil("the empty first page", () -> list.getAdapter() != null);
		QuickServer.stop();
		pull(in(main, R.id.pull));
		// The no-network view is looked up inside the event fragment, because the task tab holds a
		// view with the same id.
		waitUntil("the no-network view", () -> in(main, R.id.tv_no_net).getVisibility() == View.VISIBLE);
	}

	@Test
	public void openAnEventLogInJoinPraiseAndComment() throws Exception {
		long owner = QuickServer.addUser("13800000001", "x").getLong("id");
		// The server stores the password as an MD5 hash, while the login helper types the plain
		// "123456"; the owner, stored with "x", cannot log in through the helper.
		long me = QuickServer.addUser("13800000002", Md5Util.md5("123456")).getLong("id");
		long id = TaskSpace.addTask(owner, 2, "周末爬山", 0, 0, 30.5, 114.3, "珞珈山");
		MainActivity main = startToEvents();
		ListView list = view(main, R.id.listview_event);
		waitUntil("the event", () -> list.getAdapter() != null && rows(list) == 1);
		// Taps the first event's row, which sits after any header rows.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		EventDetailsActivity details = next(EventDetailsActivity.class);
		waitUntil("the details", () -> texts(details.getWindow().getDecorView()).contains("周末爬山"));
		String shown = texts(details.getWindow().getDecorView());
		// The shown texts each end in "|", so a label such as the join button's must match in
		// full.
		assertTrue(shown, shown.contains("活动详情|") && shown.contains("珞珈山") && shown.contains("立即报名|"));

		view(details, R.id.linear_bao).performClick(); // logged out: the login screen opens
		logIn(next(LoginActivity.class), "13800000002");
		synchronized (QuickServer.class) { // the details can't arrive before the tap
			list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
			// Inside the block a second details screen is opened, and its join area is tapped
			// before its details have come back.
			view(next(EventDetailsActivity.class), R.id.linear_bao).performClick();
		}
		// The latest dialog must not be the join confirmation, which shows that the early tap
		// opened none.
		assertTrue("a tap before the details does nothing", !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定报名？"));
		view(details, R.id.linear_bao).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定报名？"));
		confirm.findViewById(R.id.tv_sure).performClick();
		TextView join = view(details, R.id.text_join);
		waitUntil("the join", () -> join.getText().toString().equals("取消报名"));
		// The server's join record names the logged-in user.
		assertEquals(me, TaskSpace.joins(id).get(0).getLong("userId"));
		waitUntil("the join count", () -> ((TextView) view(details, R.id.radio_bao)).getText().toString().equals("报名 1"));

		view(details, R.id.linear_zan).performClick();
		waitUntil("the praise", () -> ((TextView) view(details, R.id.text_zan)).getText().toString().equals("已赞"));
		assertEquals(1, TaskSpace.task(id).getInt("statPraise"));
		// Tapping the praise count switches the lower fragment to the list of users who praised,
		// shown by their masked mobile numbers.
		view(details, R.id.radio_zan).performClick(); // who praised it
		waitUntil("the praise list", () -> texts(view(details, R.id.frament_task)).contains("138****0002|"));

		// Each comment goes through its own submit screen, which is started for a result and fed
		// back by hand.
		for (String comment : new String[] { "算我一个", "几点集合？" }) {
			view(details, R.id.linear_comment).performClick();
			// The started intent is read instead of waiting for a built activity, because the
			// submit screen must be built from that same intent so its extras reach it.
			Intent asked = started(MessageSubmitActivity.class);
			MessageSubmitActivity submit = Robolectric.buildActivity(MessageSubmitActivity.class, asked).setup().get();
			((EditText) view(submit, R.id.et_message_submit)).setText(comment);
			view(submit, R.id.btn_right).performClick();
			waitUntil("the comment", submit::isFinishing);
			// The two activities are built apart, so the submit screen's result code is handed to
			// the details screen through its shadow, with no data intent.
			shadowOf(details).receiveResult(asked, shadowOf(submit).getResultCode(), null);
			waitUntil("the comment shown", () -> texts(view(details, R.id.frament_task)).contains(comment + "|"));
		}
		assertTrue(texts(view(details, R.id.frament_task)).contains("算我一个|"));
		assertEquals("评论 2", ((TextView) view(details, R.id.radio_comment)).getText().toString());
		// Comments are stored in the order they were posted.
		assertEquals("算我一个", TaskSpace.comments(id).get(0).getString("content"));
	}

	/** The next activity the app started, as the intent it built. */
	static Intent started(Class<?> type) throws InterruptedException {
		// A one-element array lets the polling lambda store the intent it finds, since a lambda
		// can only capture effectively final locals.
		Intent[] intent = new Intent[1];
		// getNextStartedActivity removes the intent it returns from the queue, so each poll sees
		// the next started screen.
		waitUntil(type.getSimpleName(), () -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		// The test fails if some other screen was started first.
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		return intent[0];
	}

	@Test
	public void myEventsListsWhatIPublishedAndJoined() throws Exception {
		long other = QuickServer.addUser("13800000001", "x").getLong("id");
		long me = QuickServer.addUser("13800000002", Md5Util.md5("123456")).getLong("id");
		// Ten published events plus the reading club make 11 of my own events.
		for (int i = 1; i <= 10; i++) {
			TaskSpace.addTask(me, 2, "我办的活动" + i, 0, 0, 30.5, 114.3, "图书馆");
		}
		long club = TaskSpace.addTask(me, 2, "我办的读书会", 0, 0, 30.5, 114.3, "图书馆");
		long joined = TaskSpace.addTask(other, 2, "我去的音乐节", 0, 0, 30.5, 114.3, "操场");
		// This event is neither published nor joined by me, so it must never appear in any of my
		// lists.
		TaskSpace.addTask(other, 2, "别人的球赛", 0, 0, 30.5, 114.3, "球场");
		// The join record marks me as selected for the other user's event.
		TaskSpace.joins(joined).add(new JSONObject().put("userId", me).put("selected", 1));
		// Only the club among my own events gets status 3, the one the pager's third page lists.
		TaskSpace.task(club).put("status", 3);
		TaskSpace.task(joined).put("status", 3).put("statJoin", 1).put("statSelected", 1);
		AllTabActivity tabs = startToTabs();
		logIn(tabs, "13800000002");
		locate(30.5, 114.3);
		view(tabs, R.id.rb_activity).performClick();
		MyEventListActivity mine = next(MyEventListActivity.class);
		ListView list = page(mine, 0); // 全部, ten a page
		// There are 12 events in all (11 published and 1 joined), so the first page holds 10 of
		// them.
		waitUntil("my events", () -> list.getAdapter() != null && rows(list) == 10);
		// Newest first: the joined festival was added after the club, and the later ball game is
		// excluded.
		assertEquals("我去的音乐节", event(list, 0).getContent());
		assertEquals(0, event(list, 0).getDistance(), 0.5);
		assertEquals("我办的读书会", event(list, 1).getContent());
		list.setSelection(rows(list)); // scrolled down to the last event (after the header row)
		pull(list, -1); // and on up past it: the next page
		// The second page adds the last 2 events: 10 + 2 = 12, with the oldest published event at
		// index 11.
		waitUntil("the second page", () -> rows(list) == 12);
		assertEquals("我办的活动1", event(list, 11).getContent());
		TaskManageTest.scrollToEnd((PullRefreshAndLoadMoreListView) list, 12); // on to the list's end

		view(mine, R.id.btn_right).performClick();
		// The filter is a popup window, and its content view is kept so it can be tapped again
		// later.
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		filter.findViewById(R.id.pop_btn_mypublish).performClick();
		// The wait is for any change from 12, because the filtered list reloads from its first
		// page.
		waitUntil("what I published", () -> rows(list) != 12);
		// Of the 11 published events, the first page holds 10.
		assertEquals(10, rows(list)); // its first page again
		assertEquals("我办的读书会", event(list, 0).getContent());
		TaskManageTest.scrollToEnd((PullRefreshAndLoadMoreListView) list, 11); // and its second page
		assertEquals("我办的活动1", event(list, 10).getContent());
		assertTrue(contents(list), !contents(list).contains("我去的音乐节"));
		ViewPager pager = view(mine, R.id.pager);
		pager.setCurrentItem(1);
		pager.setCurrentItem(2); // 进行中, the filter holds there too
		ListView going = page(mine, 2);
		waitUntil("the events going on", () -> going.getAdapter() != null && rows(going) > 0);
		// Among my published events only the club has status 3, so the list is exactly one row.
		assertEquals("我办的读书会|", contents(going));
		view(mine, R.id.btn_right).performClick();
		// The content view taken from the first popup is tapped again, so the same popup content
		// serves both choices.
		filter.findViewById(R.id.pop_btn_myjoin).performClick();
		waitUntil("what I joined", () -> contents(going).equals("我去的音乐节|"));
	}

	/** The list on the pager's page at the position. */
	static ListView page(MyEventListActivity mine, int position) throws InterruptedException {
		// A FragmentPagerAdapter tags each page's fragment as "android:switcher:" plus the pager
		// id and the item id, and the item id is the position unless the adapter overrides it.
		String tag = "android:switcher:" + R.id.pager + ":" + position;
		// The pager creates page fragments lazily, so the lookup waits until this page has been
		// built.
		waitUntil("the page", () -> mine.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return mine.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listview_mytasklist);
	}

	/** The contents of the list's events, each followed by "|". */
	static String contents(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(list); i++) {
			// For example, two rows give "A|B|".
			sb.append(event(list, i).getContent()).append('|');
		}
		return sb.toString();
	}

	@Test
	public void radarSweepFindsTheTreasureHereAndPutsItInTheWalletOnce() throws Exception {
		long me = QuickServer.addUser("13800000002", Md5Util.md5("123456")).getLong("id");
		// The first treasure lies at the user's position, and the second lies one degree of
		// latitude, roughly 111 km, to the north.
		TaskSpace.addTreasure(30.5, 114.3, "一枚金币", 1.5, 10);
		TaskSpace.addTreasure(31.5, 114.3, "远处的宝物", 1, 1);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the device plays its sounds
		AllTabActivity tabs = startToTabs();
		locate(30.5, 114.3);
		((RadioButton) view(tabs, R.id.rb_found)).setChecked(true);
		view(tabs, R.id.found_radar).performClick(); // logged out: the login screen opens
		// The first radar tap, made while logged out, opened this login screen, so the radar has
		// to be tapped again afterwards.
		logIn(next(LoginActivity.class), "13800000002");
		view(tabs, R.id.found_radar).performClick();
		RadarActivity radar = next(RadarActivity.class);
		ListView records = view(radar, R.id.lv_records);
		// The records list starts empty.
		assertEquals(0, records.getAdapter().getCount());

		Dialog result = sweep(radar);
		// Only the nearby treasure is offered, along with the dialog's two buttons.
		assertEquals("一枚金币|炫耀一下|放入钱包|", texts(result.getWindow().getDecorView()));
		result.findViewById(R.id.dialog_button_ok).performClick();
		waitUntil("the record", () -> records.getAdapter().getCount() == 1);
		assertEquals("一枚金币", ((Event) records.getAdapter().getItem(0)).getDescription());
		// The wallet holds the treasure's 1.5 after it is put in.
		assertEquals(1.5, QuickServer.userById(me).getDouble("statMoney"), 0);

		// A second sweep finds the same treasure, but taking it again only brings a toast and
		// leaves the balance at 1.5.
		sweep(radar).findViewById(R.id.dialog_button_ok).performClick();
		waitUntil("the second answer", () -> "你已经报名了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(1.5, QuickServer.userById(me).getDouble("statMoney"), 0);
	}

	/** Taps the radar's search button and waits for the sweep's result dialog. */
	static Dialog sweep(RadarActivity radar) throws Exception {
		// The dialog shown before is remembered, so the wait can tell a new result dialog from an
		// old one.
		Dialog before = ShadowDialog.getLatestDialog();
		FrameLayout frame = view(radar, R.id.radar_framelayout);
		// Every Button child of the radar frame is tapped, which is how the search button is
		// reached without an id.
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof Button) {
				frame.getChildAt(i).performClick();
			}
		}
		// The new dialog must also be showing, not just created.
		waitUntil("the sweep", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Logs in from the mine tab, then opens the event list's one row, 周末爬山. */
	static EventDetailsActivity openAs(String mobile) throws Exception {
		AllTabActivity tabs = startToTabs();
		// Logging in goes through the mine tab before the event list is opened.
		logIn(tabs, mobile);
		return open(tabs);
	}

	/** Logs in from the mine tab's login button. */
	static void logIn(AllTabActivity tabs, String mobile) throws Exception {
		((RadioButton) view(tabs, R.id.rb_mine)).setChecked(true);
		view(tabs, R.id.rb_login).performClick();
		logIn(next(LoginActivity.class), mobile);
	}

	/** Opens the event list's one row, 周末爬山. */
	static EventDetailsActivity open(AllTabActivity tabs) throws Exception {
		ListView list = view(events(tabs), R.id.listview_event);
		waitUntil("the event", () -> list.getAdapter() != null && rows(list) == 1);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		EventDetailsActivity details = next(EventDetailsActivity.class);
		waitUntil("the details", () -> texts(details.getWindow().getDecorView()).contains("周末爬山"));
		return details;
	}

	/** Taps an item of the sheet the title bar's right button opens. */
	static void sheet(EventDetailsActivity details, int item) {
		view(details, R.id.btn_right).performClick();
		// The sheet is taken as the latest dialog, so it must be the one the right button just
		// opened.
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
	}

	@Test
	public void shareAnEventToWeChatSignsInThenPostsItsLink() throws Exception {
		long owner = QuickServer.addUser("13800000001", "x").getLong("id");
		long id = TaskSpace.addTask(owner, 2, "周末爬山", 0, 0, 30.5, 114.3, "珞珈山");
		QuickServer.addUser("13800000002", Md5Util.md5("123456"));
		EventDetailsActivity details = openAs("13800000002");
		// The share service's recorded posts are static and survive across tests.
		UMSocialService.posts().clear(); // what other tests shared
		try {
			sheet(details, R.id.tv_share_weixin); // no WeChat account signs in: nothing is posted
			assertTrue(UMSocialService.posts().isEmpty());
			// A sign-in identity for the platform lets the second share go through, and the post
			// records the platform, the title, the event's detail link with its id, and the
			// invitation text.
			UMSocialService.setSignInIdentity(SharePlatform.WEIXIN, "wx-2", null);
			sheet(details, R.id.tv_share_weixin);
			assertEquals("WEIXIN|周末爬山|http://m.example/index/detail?id=" + id + "|推荐你参与这个活动", UMSocialService.posts().get(0));
		} finally {
			// Both the static identity and the recorded posts are reset even when an assertion
			// fails, so later tests start from nothing.
			UMSocialService.setSignInIdentity(SharePlatform.WEIXIN, null, null);
			UMSocialService.posts().clear();
		}
	}

	@Test
	public void reportAnEventWithAChosenType() throws Exception {
		long owner = QuickServer.addUser("13800000001", "x").getLong("id");
		long id = TaskSpace.addTask(owner, 2, "周末爬山", 0, 0, 30.5, 114.3, "珞珈山");
		long me = QuickServer.addUser("13800000002", Md5Util.md5("123456")).getLong("id");
		sheet(openAs("13800000002"), R.id.tv_share_report);
		MessageSubmitActivity report = next(MessageSubmitActivity.class);
		view(report, R.id.tv_report_type).performClick();
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_report);
		// Choosing the item at position 2 shows 垃圾营销, and the server stores it as type 3.
		types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
		assertEquals("垃圾营销", ((TextView) view(report, R.id.tv_report_type)).getText().toString());
		((EditText) view(report, R.id.et_message_submit)).setText("是广告");
		view(report, R.id.btn_right).performClick();
		waitUntil("the report sent", report::isFinishing);
		JSONObject r = TaskSpace.reports().get(0);
		// The report holds the event id, a from value of 1, the type, the reporter and the typed
		// text.
		assertEquals(id + "|1|3|" + me + "|是广告", r.getLong("taskId") + "|" + r.getInt("from") + "|" + r.getInt("type")
				+ "|" + r.getLong("reporterId") + "|" + r.getString("description"));
	}

	@Test
	public void thePublisherCannotReportButClosesTheEvent() throws Exception {
		// The publisher is the user who logs in, so the report item must be refused.
		long id = TaskSpace.addTask(QuickServer.addUser("13800000002", Md5Util.md5("123456")).getLong("id"), 2, "周末爬山", 0, 0, 30.5, 114.3, "珞珈山");
		EventDetailsActivity details = openAs("13800000002");
		sheet(details, R.id.tv_share_report);
		// The refusal comes only as the no_can_report toast, and the screen stays open.
		assertEquals(details.getString(R.string.no_can_report), ShadowToast.getTextOfLatestToast());
		sheet(details, R.id.tv_share_close);
		Intent asked = started(MessageSubmitActivity.class);
		MessageSubmitActivity close = Robolectric.buildActivity(MessageSubmitActivity.class, asked).setup().get();
		((EditText) view(close, R.id.et_message_submit)).setText("下雨了");
		view(close, R.id.btn_right).performClick();
		waitUntil("the close", close::isFinishing);
		// Once the close screen's result is handed back, the details screen finishes.
		shadowOf(details).receiveResult(asked, shadowOf(close).getResultCode(), null);
		assertTrue(details.isFinishing());
		// The server keeps status 5 and the reason that was typed.
		assertEquals("5|下雨了", TaskSpace.task(id).getInt("status") + "|" + TaskSpace.task(id).getString("reason"));
	}

	@Test
	public void aFinishedEventShowsItsParticipantsAndEvaluations() throws Exception {
		long owner = QuickServer.addUser("13800000001", "x").getLong("id");
		QuickServer.addUser("13800000002", Md5Util.md5("123456"));
		long other = QuickServer.addUser("13800000003", "x").getLong("id");
		long id = TaskSpace.addTask(owner, 2, "周末爬山", 0, 0, 30.5, 114.3, "珞珈山");
		// The participant is selected and has an evaluation status of 2, and the evaluation below
		// points from that participant to the owner.
		TaskSpace.joins(id).add(new JSONObject().put("userId", other).put("selected", 1).put("evaluateStatus", 2));
		TaskSpace.evaluates(id).add(new JSONObject().put("id", 99).put("stars", 5).put("content", "组织得很好")
				.put("userId", other).put("userIdTo", owner).put("timestamp", "2026-12-01 10:00:00"));
		TaskSpace.task(id).put("status", 4).put("statJoin", 1).put("statEvaluate", 1);
		AllTabActivity tabs = startToTabs();
		// a visitor's menu, built once the event is bound, offers no report
		view(open(tabs), R.id.btn_right).performClick();
		// The report item is hidden rather than removed from the sheet.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_report).getVisibility());
		logIn(tabs, "13800000002"); // who never joined it
		EventDetailsActivity details = open(tabs);
		// A user who never joined sees the join label even on a finished event.
		assertEquals("立即报名", ((TextView) view(details, R.id.text_join)).getText().toString());
		view(details, R.id.radio_bao).performClick();
		waitUntil("the participants", () -> texts(view(details, R.id.frament_task)).contains("138****0003|"));
		view(details, R.id.radio_evaluate).performClick();
		waitUntil("the evaluations", () -> texts(view(details, R.id.frament_task)).contains("组织得很好|"));
		assertEquals("评价 1", ((TextView) view(details, R.id.radio_evaluate)).getText().toString());
	}

	/** Logs in on the login screen the app opened. */
	static void logIn(LoginActivity login, String mobile) throws Exception {
		((EditText) view(login, R.id.et_login_mobile)).setText(mobile);
		((EditText) view(login, R.id.et_login_password)).setText("123456");
		view(login, R.id.btn_login).performClick();
		// Both conditions are needed: the user object is set, and the login screen has finished.
		waitUntil("the login", () -> Constants.currentUser != null && login.isFinishing());
	}

	/** A view of the event tab's fragment (the task tab holds views of the same ids). */
	static <T extends View> T in(MainActivity main, int id) {
		// The lookup is scoped to the event fragment's container, and the null check makes a
		// missing view fail right here instead of later.
		T v = main.findViewById(R.id.event).findViewById(id);
		assertNotNull(v);
		return v;
	}

	static Task event(ListView list, int row) {
		// Row 0 is the adapter position right after the header views.
		return (Task) list.getAdapter().getItem(list.getHeaderViewsCount() + row);
	}
}
