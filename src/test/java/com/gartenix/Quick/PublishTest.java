/*
 * Tests the publish flow for tasks and events end to end, against the in-process server and an
 * empty photo store that is installed before each test. openPublish logs in through the publish
 * button and stores the tab activity in a field for later use, and form switches the publish pager
 * to the task page (0) or the event page (1). Each picker helper (setReward, pickPhotos,
 * pickPlace, pickTime) opens a child screen, drives it, and hands its result back through
 * giveResult. giveResult requires the child to have finished, then passes the child's result code
 * and intent to the screen that started it. idle runs the main looper's pending work, so toasts,
 * dialogs and pager pages have settled before they are checked.
 */
package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.services.core.LatLonPoint;
import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.Quick.ui.CoinRechargeActivity;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.MainActivity;
import com.gartenix.Quick.ui.PoiKeywordSearchActivity;
import com.gartenix.Quick.ui.PublishActivity;
import com.gartenix.Quick.ui.PublishSetActivity;
import com.gartenix.Quick.ui.PublishStatusActivity;
import com.gartenix.Quick.ui.RechargeResultsActivity;
import com.gartenix.Quick.ui.SelectPhotoActivity;
import com.gartenix.Quick.ui.WelcomeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quickserver.QuickServer;
import quickserver.TaskSpace;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.Md5Util;
import unnamed.PublishFragment;

/** Publishing a task or an event, the photo picker and the place search. */
public class PublishTest extends AppTest {

	@Before
	public void emptyPhotoStore() {
		// Each test gets a fresh provider under the MediaStore authority, so the only photos are
		// the ones the test adds.
		Robolectric.setupContentProvider(PhotoTest.Store.class, MediaStore.AUTHORITY);
	}

	// ---- the jobs ----

	@Test
	public void publishATaskWithPhotosPlaceAndDeadline() throws Exception {
		// The user starts with a balance of 120.
		long me = seedUser(120);
		// An earlier task that the task list must show after the new one.
		TaskSpace.addTask(me, 1, "早先的任务", 10, 2, 30.5, 114.3, "食堂");
		PhotoTest.addPhoto("Camera", "a.png", 3);
		PhotoTest.addPhoto("Camera", "b.png", 2);
		PublishActivity publish = openPublish("1");
		View form = form(publish, 0);
		((EditText) form.findViewById(R.id.et_publish_content)).setText("帮我取快递");
		setReward(publish, form, "2", "5");
		// Two people at 5 each make 10.
		assertEquals("2人共10应币", text(form, R.id.tv_choose_money));
		pickPhotos(publish, form, "Camera", 0, 1);
		pickPlace(publish, form, "图书馆");
		// Returns the deadline, two days ahead at 10:30, as the server should hold it.
		String deadline = pickTime(publish, form, 2);

		view(publish, R.id.btn_right).performClick();
		PublishStatusActivity status = next(PublishStatusActivity.class);
		assertEquals("您的任务发布成功，可以分享给小伙伴来快应你的任务。", text(status.getWindow().getDecorView(), R.id.tv_publish_status_hint));
		view(status, R.id.tv_publish_weixin).performClick();
		// The last stored task is the one just published.
		JSONObject task = TaskSpace.tasks().get(TaskSpace.tasks().size() - 1);
		assertEquals("帮我取快递", task.getString("content"));
		assertEquals(1, task.getInt("type"));
		assertEquals(2, task.getInt("limit"));
		assertEquals(5, task.getDouble("reward"), 0);
		assertEquals(2, task.getJSONArray("images").length());
		JSONObject address = task.getJSONObject("address");
		assertEquals(text(form, R.id.tv_choose_map), address.getString("street"));
		// The stored coordinates must lie within 0.05 degrees of the place that the keyword
		// resolves to.
		assertEquals(LatLonPoint.fromName("图书馆").getLatitude(), address.getDouble("latitude"), 0.05);
		assertEquals(LatLonPoint.fromName("图书馆").getLongitude(), address.getDouble("longitude"), 0.05);
		// The returned time stops at minutes, so the server's deadline needs only to start with
		// it.
		assertTrue(task.getString("deadline"), task.getString("deadline").startsWith(deadline));
		// The balance falls from 120 to 90, a difference of 30 that matches the frozen amount, and
		// the local user object shows the same 90.
		assertEquals(90, QuickServer.userById(me).getDouble("statMoney"), 0);
		assertEquals(30, QuickServer.userById(me).getDouble("statMoneyFreeze"), 0);
		assertEquals(90, Constants.currentUser.getStatMoney(), 0);

		view(status, R.id.btn_ok).performClick();
		// OK on the status screen finishes it, and once its result is handed back the publish
		// screen finishes too.
		giveResult(form, status);
		assertTrue(publish.isFinishing());
		// The tab bar's first tab, from the intent it is set up with (its in-tab hosting is the task list's part).
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(tabs, MainActivity.class)).setup().get();
		ListView list = view(main, R.id.listview_task);
		// Waits until the list holds more than its header views plus one entry.
		waitUntil("the task list", () -> list.getCount() > list.getHeaderViewsCount() + 1);
		assertEquals("帮我取快递", ((Task) list.getItemAtPosition(list.getHeaderViewsCount())).getContent());
		assertEquals("早先的任务", ((Task) list.getItemAtPosition(list.getHeaderViewsCount() + 1)).getContent());
	}

	@Test
	public void publishAFreeEventOpenToAll() throws Exception {
		long me = seedUser(50);
		PublishActivity publish = openPublish("2");
		// Page 1 is the event form, and its time label reads as a start time.
		View form = form(publish, 1);
		assertEquals("开始时间：", text(form, R.id.tv_publish_time_label));
		((EditText) form.findViewById(R.id.et_publish_content)).setText("周末一起爬山");
		form.findViewById(R.id.tv_choose_money).performClick();
		PublishSetActivity set = next(PublishSetActivity.class);
		// Making the event open to all also checks the free box.
		view(set, R.id.cbox_people).performClick();
		assertTrue("open to all makes it free", ((CheckBox) view(set, R.id.cbox_free)).isChecked());
		assertEquals("共计悬赏：0应币", text(set.getWindow().getDecorView(), R.id.tv_publish_set_hint));
		view(set, R.id.btn_right).performClick();
		giveResult(form, set);
		// An event open to all and free shows 0 people and 0 coins.
		assertEquals("0人共0应币", text(form, R.id.tv_choose_money));

		view(publish, R.id.btn_right).performClick();
		PublishStatusActivity status = next(PublishStatusActivity.class);
		assertEquals("您的活动发布成功，可以分享给小伙伴来快应你的活动。", text(status.getWindow().getDecorView(), R.id.tv_publish_status_hint));
		JSONObject event = TaskSpace.tasks().get(0);
		assertEquals("周末一起爬山", event.getString("content"));
		assertEquals(2, event.getInt("type"));
		// Open to all is stored as a limit of 0, and the balance stays at 50 because nothing is
		// frozen.
		assertEquals(0, event.getInt("limit"));
		assertEquals(0, event.getDouble("reward"), 0);
		assertEquals(50, QuickServer.userById(me).getDouble("statMoney"), 0);
	}

	@Test
	public void emptyTextAndIncompleteOrUnaffordableRewardsAreRefused() throws Exception {
		seedUser(30);
		PublishActivity publish = openPublish("1");
		View form = form(publish, 0);
		// With no text the publish is refused with a toast, and nothing is stored.
		view(publish, R.id.btn_right).performClick();
		assertToast(R.string.fillin_comment);
		assertEquals(0, TaskSpace.tasks().size());

		form.findViewById(R.id.tv_choose_money).performClick();
		PublishSetActivity set = next(PublishSetActivity.class);
		assertEquals("30", text(set.getWindow().getDecorView(), R.id.tv_my_money));
		EditText people = view(set, R.id.et_people_number), money = view(set, R.id.et_people_money);
		// The checks run in order: head count first, then the reward, then a reward of zero.
		view(set, R.id.btn_right).performClick();
		assertToast(R.string.fillin_people);
		people.setText("3");
		view(set, R.id.btn_right).performClick();
		assertToast(R.string.fillin_task_money);
		money.setText("0");
		view(set, R.id.btn_right).performClick();
		assertToast(R.string.money_err);
		// A refused save keeps the reward screen open.
		assertFalse(set.isFinishing());
		// At 3 people, 20 each would cost 60, more than the balance of 30, so the field is reset
		// to "0" and the total stays at 0.
		money.setText("20");
		assertToast(R.string.please_recharge);
		assertEquals("0", money.getText().toString());
		assertEquals("共计悬赏：0应币", text(set.getWindow().getDecorView(), R.id.tv_publish_set_hint));
		money.setText("."); // not a number yet: counts as 0
		assertEquals("共计悬赏：0应币", text(set.getWindow().getDecorView(), R.id.tv_publish_set_hint));
		// 3 × 10 = 30 equals the balance and is accepted.
		money.setText("10");
		assertEquals("共计悬赏：30应币", text(set.getWindow().getDecorView(), R.id.tv_publish_set_hint));
		view(set, R.id.btn_recharge).performClick();
		// A request code of 0 or more shows the recharge screen was started for a result.
		assertTrue("the recharge's result is asked for", shadowOf(set).peekNextStartedActivityForResult().requestCode >= 0);
		CoinRechargeActivity recharge = next(CoinRechargeActivity.class);
		((EditText) view(recharge, R.id.et_recharge_count)).setText("12.5");
		RechargeResultsActivity result = WalletTest.paidRecharge(recharge);
		view(result, R.id.btn_return_wallet).performClick();
		// Results are handed back in reverse order, from the result screen to the recharge screen
		// and then to the reward screen.
		giveResult(recharge, result);
		giveResult(set, recharge);
		// 30 + 12.5 = 42.5.
		assertEquals("42.5", text(set.getWindow().getDecorView(), R.id.tv_my_money));
	}

	@Test
	public void eventRewardNeedsMoneyUnlessFreeAndPeopleUnlessOpen() throws Exception {
		seedUser(30);
		PublishActivity publish = openPublish("2");
		form(publish, 1).findViewById(R.id.tv_choose_money).performClick();
		PublishSetActivity set = next(PublishSetActivity.class);
		// An event with no reward and not marked free asks for money first.
		view(set, R.id.btn_right).performClick();
		assertToast(R.string.fillin_money);
		view(set, R.id.cbox_free).performClick();
		view(set, R.id.btn_right).performClick();
		assertToast(R.string.fillin_people);
		// Making it open to all and then unchecking free is refused with a toast, and the box
		// stays checked.
		view(set, R.id.cbox_people).performClick();
		view(set, R.id.cbox_free).performClick();
		assertToast(R.string.freeReset);
		assertTrue(((CheckBox) view(set, R.id.cbox_free)).isChecked());
		view(set, R.id.btn_right).performClick();
		assertEquals(17, shadowOf(set).getResultCode());
	}

	@Test
	public void placeByTheMapPinAndTimeFromThePickers() throws Exception {
		seedUser(10);
		PublishActivity publish = openPublish("1");
		View form = form(publish, 0);
		form.findViewById(R.id.tv_choose_map).performClick();
		PoiKeywordSearchActivity map = next(PoiKeywordSearchActivity.class);
		// Window focus is given by hand, as the window system would give it once the screen shows.
		map.onWindowFocusChanged(true);
		idle();
		view(map, R.id.searchButton).performClick();
		// Searching with an empty keyword is refused with a toast.
		assertToast(R.string.fillin_key);
		String before = text(map.getWindow().getDecorView(), R.id.latlongtext);
		View mapView = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		// Dragging the map 150 px up moves the point under the pin, so the place label changes and
		// ends in 附近.
		drag(mapView, 0, -150);
		String after = text(map.getWindow().getDecorView(), R.id.latlongtext);
		assertTrue(before + " → " + after, after.endsWith("附近") && !after.equals(before));
		view(map, R.id.confrim_button).performClick();
		waitUntil("the place chosen", map::isFinishing);
		giveResult(form, map);
		assertEquals(after, text(form, R.id.tv_choose_map));

		String shown = text(form, R.id.tv_time);
		// A day in the past is refused, and the shown time stays as it was.
		pickTime(publish, form, -1);
		assertToast(R.string.choose_time);
		assertEquals(shown, text(form, R.id.tv_time));
		String later = pickTime(publish, form, 3);
		// substring(5) drops the "yyyy-" part, leaving "MM-dd HH:mm" as the form shows it.
		assertEquals(later.substring(5), text(form, R.id.tv_time));
	}

	@Test
	public void photoPickerBrowsesAlbumsSelectsUpToTheLimitAndAPhotoCanBeRemoved() throws Exception {
		seedUser(10);
		for (int i = 0; i < 10; i++) {
			// Ten Camera photos plus one screenshot make 11 photos in the overall album.
			PhotoTest.addPhoto("Camera", "p" + i + ".png", 100 - i);
		}
		PhotoTest.addPhoto("Screenshots", "s.png", 200);
		PublishActivity publish = openPublish("1");
		View form = form(publish, 0);
		// Nothing is tapped in the album, so done is refused and the picker stays open.
		SelectPhotoActivity picker = pickPhotos(publish, form, "Screenshots");
		assertToast("至少选择一张图片");
		assertFalse(picker.isFinishing());
		// Back from the photo grid returns to the album list instead of closing the picker.
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals("请选择相册", text(picker.getWindow().getDecorView(), R.id.tv_title));
		String albums = rows(view(picker, R.id.listView));
		assertTrue(albums, albums.startsWith("最新照片|11|") && albums.contains("Camera|10|") && albums.contains("Screenshots|1|"));
		picker.finish();

		// Ten photos are tapped against a limit of 9, which brings a toast and keeps 9.
		pickPhotos(publish, form, "Camera", 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
		assertToast(R.string.pic_close2);
		AdapterView<?> grid = form.findViewById(R.id.publish_gridview);
		assertEquals(9, grid.getAdapter().getCount());
		// The photo button refuses more once the limit is reached.
		form.findViewById(R.id.img_choose_pic).performClick();
		assertToast(R.string.pic_close2);

		View first = grid.getAdapter().getView(0, null, grid);
		// The delete mark stays hidden until a long press.
		assertEquals(View.GONE, first.findViewById(R.id.girdciew_delete).getVisibility());
		grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
		// The row is fetched again after the long press, so the new view shows the delete mark.
		first = grid.getAdapter().getView(0, null, grid);
		first.findViewById(R.id.girdciew_delete).performClick();
		assertEquals(8, grid.getAdapter().getCount());
	}

	@Test
	public void cancellingTheUploadPublishesWithThePhotosSentSoFar() throws Exception {
		seedUser(10);
		PhotoTest.addPhoto("Camera", "a.png", 2);
		PhotoTest.addPhoto("Camera", "b.png", 1);
		PublishActivity publish = openPublish("1");
		View form = form(publish, 0);
		((EditText) form.findViewById(R.id.et_publish_content)).setText("只传一张");
		setReward(publish, form, "1", "2");
		pickPhotos(publish, form, "Camera", 0, 1);
		view(publish, R.id.btn_right).performClick();
		// Cancelling the progress dialog during the upload still publishes, with only the photos
		// sent so far.
		fragment(publish, 0).progressDialog.cancel();
		next(PublishStatusActivity.class);
		assertEquals(1, TaskSpace.tasks().get(0).getJSONArray("images").length());
		// Only one file reached the server.
		assertEquals(1, QuickServer.fileCount());
	}

	// ---- helpers ----

	private static final String MOBILE = "13800000006", PASSWORD = "secret6";

	/** A registered user with a full profile and a balance on the server; returns the id. */
	private static long seedUser(double money) throws Exception {
		// The server stores the MD5 hash of the password, while the login form is given the plain
		// PASSWORD.
		long id = QuickServer.addUser(MOBILE, Md5Util.md5(PASSWORD)).getLong("id");
		QuickServer.userById(id).put("statMoney", money).put("nickname", "小六").put("imagePath", "head.png").put("schoolId", 1).put("sex", 1);
		return id;
	}

	/**
	 * Set by openPublish and used as the context for building the task list's MainActivity.
	 */
	private AllTabActivity tabs;

	/** From the start, logged in through the publish button, then the publish screen on the given saved tab. */
	private PublishActivity openPublish(String taskChecked) throws Exception {
		// Both flags must be stored before the welcome screen is built; TaskChecked holds "1" or
		// "2".
		AppUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_Welcome", true);
		AppUtils.putString(RuntimeEnvironment.getApplication(), "TaskChecked", taskChecked);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		tabs = next(AllTabActivity.class);
		// While logged out, the publish button opens the login screen, and a second tap after
		// login opens the publish screen.
		view(tabs, R.id.btn_publish).performClick();
		LoginActivity login = next(LoginActivity.class);
		((EditText) view(login, R.id.et_login_mobile)).setText(MOBILE);
		((EditText) view(login, R.id.et_login_password)).setText(PASSWORD);
		view(login, R.id.btn_login).performClick();
		waitUntil("the signed-in user", () -> Constants.currentUser != null);
		view(tabs, R.id.btn_publish).performClick();
		return next(PublishActivity.class);
	}

	/** The form of the publish pager's page (0 task, 1 event), swiped to. */
	private static View form(PublishActivity publish, int page) {
		((ViewPager) view(publish, R.id.pager)).setCurrentItem(page);
		// Lets the pager build the page's fragment before its view is read.
		idle();
		return fragment(publish, page).getView();
	}

	private static PublishFragment fragment(PublishActivity publish, int page) {
		return (PublishFragment) PublishActivity.getFragments(publish).get(page);
	}

	/** The reward screen from the form: head count and reward typed, saved, and handed back. */
	private static void setReward(PublishActivity publish, View form, String people, String money) throws Exception {
		form.findViewById(R.id.tv_choose_money).performClick();
		PublishSetActivity set = next(PublishSetActivity.class);
		((EditText) view(set, R.id.et_people_number)).setText(people);
		((EditText) view(set, R.id.et_people_money)).setText(money);
		view(set, R.id.btn_right).performClick();
		giveResult(form, set);
	}

	/** The picker from the form's photo button: the album opened, the photos at the given places tapped, done. */
	private static SelectPhotoActivity pickPhotos(PublishActivity publish, View form, String album, int... places) throws Exception {
		form.findViewById(R.id.img_choose_pic).performClick();
		AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The chooser's negative button leads to the photo picker.
		chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		SelectPhotoActivity picker = next(SelectPhotoActivity.class);
		AdapterView<?> folders = view(picker, R.id.listView);
		waitUntil("the albums", () -> folders.getAdapter() != null && folders.getAdapter().getCount() > 0);
		// at ends as the index of the last album whose row starts with the album name plus "|",
		// and the "|" keeps "Camera" from matching a longer name; it stays -1 when no album
		// matches.
		int at = -1;
		for (int i = 0; i < folders.getCount(); i++) {
			at = texts(folders.getAdapter().getView(i, null, folders)).startsWith(album + "|") ? i : at;
		}
		folders.performItemClick(null, at, at);
		idle();
		AdapterView<?> grid = view(picker, R.id.gridview);
		for (int p : places) {
			grid.performItemClick(null, p, p);
		}
		view(picker, R.id.btn_right).performClick();
		// When done is refused the picker stays open, and giveResult would fail on an unfinished
		// screen, so the result is handed back only when the picker has finished.
		if (picker.isFinishing()) {
			giveResult(form, picker);
		}
		return picker;
	}

	/** The place screen from the form: the keyword searched, the place confirmed and handed back. */
	private static void pickPlace(PublishActivity publish, View form, String keyword) throws Exception {
		form.findViewById(R.id.tv_choose_map).performClick();
		PoiKeywordSearchActivity map = next(PoiKeywordSearchActivity.class);
		map.onWindowFocusChanged(true); // as the window system does once the screen shows
		idle();
		((EditText) view(map, R.id.keyWord)).setText(keyword);
		view(map, R.id.searchButton).performClick();
		idle();
		// Confirms the place that the search settled on.
		view(map, R.id.confrim_button).performClick();
		waitUntil("the place chosen", map::isFinishing);
		giveResult(form, map);
	}

	/** The time pickers from the form, set to the given number of days ahead at 10:30; returns the time the server should hold. */
	private static String pickTime(PublishActivity publish, View form, int days) {
		form.findViewById(R.id.linear_data).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		DatePicker date = dialog.findViewById(R.id.datepicker);
		// Calendar months start at 0, as DatePicker.updateDate expects.
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		TimePicker time = dialog.findViewById(R.id.timepicker);
		time.setCurrentHour(10);
		time.setCurrentMinute(30);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The same hour and minute are set on the calendar, so the returned string matches what
		// was picked, to the minute.
		c.set(Calendar.HOUR_OF_DAY, 10);
		c.set(Calendar.MINUTE, 30);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
	}

	/** The shown texts of every row of a list, scrolled into view or not. */
	private static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built through the adapter with no recycled view, so rows off screen
			// count as well.
			sb.append(texts(list.getAdapter().getView(i, null, (android.view.ViewGroup) list)));
		}
		return sb.toString();
	}

	private static void assertToast(int message) {
		assertToast(RuntimeEnvironment.getApplication().getString(message));
	}

	private static void assertToast(String message) {
		// Posted work runs first, so a toast shown through the looper is already there.
		idle();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** A finger drag across the view by (dx, dy) pixels from its middle. */
	private static void drag(View view, int dx, int dy) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves of a fifth each, 20 ms apart; with dy of -150 the finger passes -30, -60,
		// -90, -120 and -150 pixels from the middle.
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y + dy * i / 5f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	/** Hands the finished child screen's result to the screen (found from a view of it) that started it. */
	private static void giveResult(View from, Activity child) {
		// The form view's context is the activity hosting the form.
		giveResult((Activity) from.getContext(), child);
	}

	private static void giveResult(Activity parent, Activity child) {
		assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
		// The child's own intent serves as the intent of the request being answered.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
