/*
 * Drives the settings screen and the screens it opens under Robolectric against the in-process
 * QuickServer: logging out, the version check, cache clearing, push options, feedback, the region
 * picker, the school and major picker, and third-party account binding. Each test starts either
 * from the main tabs through mineTab() or by building one activity directly. It then acts through
 * clicks and typing and checks both the screen and what QuickServer stored. The shared setup steps
 * are loggedIn(), which creates the server user before logging in through the UI, and settings(),
 * which opens SetActivity and waits until its version label is filled. Asynchronous results are
 * awaited with waitUntil polls, and dialogs are read from Robolectric's most recently shown
 * dialog.
 */
package com.gartenix.Quick;

import static com.gartenix.Quick.AccountTest.back;
import static com.gartenix.Quick.AccountTest.click;
import static com.gartenix.Quick.AccountTest.logIn;
import static com.gartenix.Quick.AccountTest.mine;
import static com.gartenix.Quick.AccountTest.mineTab;
import static com.gartenix.Quick.AccountTest.str;
import static com.gartenix.Quick.AccountTest.toast;
import static com.gartenix.Quick.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.City;
import com.gartenix.Quick.ui.CitySelect1Activity;
import com.gartenix.Quick.ui.FeedBackActivity;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.PushSetActivity;
import com.gartenix.Quick.ui.SchoolChooseActivity;
import com.gartenix.Quick.ui.SetActivity;
import com.gartenix.Quick.ui.ThirtyAuthorizeActivity;
import com.gartenix.Quick.ui.WebViewActivity;
import com.gartenix.aafoundation.model.Item;
import com.gartenix.aafoundation.model.Region;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import quickserver.QuickServer;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.Md5Util;
import unnamed.SharePlatform;

/** Settings, push options, feedback, city and school choice. */
public class SettingsTest extends AppTest {

	/**
	 * Opens settings through the Mine tab's right button. It returns only once tv_set_version
	 * reads "1.0", so each test starts after the check that runs when the screen opens.
	 */
	static SetActivity settings(AllTabActivity tabs) throws Exception {
		mine(R.id.btn_right).performClick();
		SetActivity set = next(SetActivity.class);
		waitUntil("the version check", () -> "1.0".equals(((TextView) view(set, R.id.tv_set_version)).getText().toString()));
		return set;
	}

	static void loggedIn(AllTabActivity tabs, String mobile) throws Exception {
		// The server keeps the MD5 of the password while logIn types the plain "secret1", so both
		// must use the same string. The user has to exist on QuickServer before logIn runs.
		QuickServer.addUser(mobile, Md5Util.md5("secret1")).put("nickname", "小王");
		logIn(tabs, mobile, "secret1");
	}

	static View dialogView(int id) {
		// Robolectric's getLatestDialog() is null until some dialog has been shown, so call this
		// only after an action that opens one.
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	@Test
	public void logOutFromSettingsShowsMineTabLoggedOut() throws Exception {
		AllTabActivity tabs = mineTab();
		loggedIn(tabs, "13800000011");
		SetActivity set = settings(tabs);
		assertEquals(View.VISIBLE, view(set, R.id.tv_set_account).getVisibility());
		click(set, R.id.btn_set_logout);
		assertEquals("确定退出登录？", ((TextView) dialogView(R.id.tv_title)).getText().toString());
		dialogView(R.id.tv_sure).performClick();
		// After confirming, both the client and the server must have dropped the login.
		// currentUser goes to null, and QuickServer maps the old session id to user 0.
		back(set, tabs);
		assertEquals(null, Constants.currentUser);
		assertEquals(0, QuickServer.sessionUser(ComomnUtil.session_id));
		// Runs the main looper's pending tasks so the Mine tab has switched its layouts before
		// their visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, mine(R.id.unLoginLayout).getVisibility());
		assertEquals(View.GONE, mine(R.id.loginLayout).getVisibility());
	}

	@Test
	public void settingsChecksVersionClearsCacheAndOpensPages() throws Exception {
		// The published release has the same version as the app, so the check on opening finds
		// nothing newer and shows no dialog.
		QuickServer.publishRelease("android", "1.0", false, "http://api2.appserver.example/quick-1.0.apk", "");
		AllTabActivity tabs = mineTab();
		SetActivity set = settings(tabs);
		// With no one logged in, the logout button and the account row stay hidden.
		assertEquals(View.GONE, view(set, R.id.btn_set_logout).getVisibility());
		assertEquals(View.GONE, view(set, R.id.tv_set_account).getVisibility());

		// The same version: the first check on opening was silent, a tap says it is the latest.
		click(set, R.id.ll_set_version);
		AccountTest.waitToast(str(R.string.newVersion));
		// Once 1.1 is published, the next tap finds a newer version. The wait checks the dialog
		// title, which carries the version, and the body holds the release notes.
		QuickServer.publishRelease("android", "1.1", false, "http://api2.appserver.example/quick-1.1.apk", "修复若干问题");
		click(set, R.id.ll_set_version);
		waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& dialogView(R.id.tv_content) != null && "新版本更新(1.1)".equals(((TextView) dialogView(R.id.tv_title)).getText().toString()));
		assertEquals("修复若干问题", ((TextView) dialogView(R.id.tv_content)).getText().toString());
		dialogView(R.id.tv_sure).performClick();
		// Confirming the update is checked only through the downloadId preference it leaves
		// behind.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(set).contains("downloadId"));

		// Puts a 4096-byte file in the upload directory. Clearing must delete it and reset the
		// size label to "0.0M".
		File upload = new File(Constants.UPLOAD_DIR_ABSOLUTE);
		upload.mkdirs();
		java.nio.file.Files.write(new File(upload, "x.jpg").toPath(), new byte[4096]);
		click(set, R.id.ll_set_clear);
		waitUntil("the cache to clear", () -> "0.0M".equals(((TextView) view(set, R.id.tv_set_cache)).getText().toString()));
		assertFalse(new File(upload, "x.jpg").exists());

		click(set, R.id.tv_set_agreement);
		// peekNextStartedActivity reads the queued intent without taking it off Robolectric's
		// started-activity queue. The page URL is carried in the INTENT_BUNDLE extra.
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("http://api2.appserver.example/duty.html", page.getBundleExtra("INTENT_BUNDLE").getString("url"));
		next(WebViewActivity.class);
		click(set, R.id.tv_set_about);
		page = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("http://api2.appserver.example/contact.html", page.getBundleExtra("INTENT_BUNDLE").getString("url"));
		assertEquals("关于易达", page.getBundleExtra("INTENT_BUNDLE").getString("title"));
		next(WebViewActivity.class);
		// Feedback needs a login first.
		click(set, R.id.tv_set_feedback);
		// With no login, the feedback row leads to LoginActivity rather than to the feedback
		// screen.
		next(LoginActivity.class);
	}

	@Test
	public void pushOptionsAreStoredAndSent() throws Exception {
		AllTabActivity tabs = mineTab();
		SetActivity set = settings(tabs);
		click(set, R.id.tv_set_push);
		PushSetActivity push = next(PushSetActivity.class);
		// The push screen must have stored a device token, because every server-side check below
		// looks up the switches by this token.
		String token = AppUtils.getString(push, "deviceToken");
		assertFalse(token.isEmpty());
		((ToggleButton) view(push, R.id.tg_push_voice_notice)).performClick();
		((ToggleButton) view(push, R.id.tg_push_undisturb_set)).performClick();
		assertEquals(View.VISIBLE, view(push, R.id.ll_push_undisturb_time).getVisibility());
		click(push, R.id.ll_push_undisturb_time);
		Dialog picker = ShadowDialog.getLatestDialog();
		((TimePicker) picker.findViewById(R.id.timepicker)).setCurrentHour(23);
		((TimePicker) picker.findViewById(R.id.timepicker_end)).setCurrentHour(7);
		// Confirms the quiet-hours picker (23 to 7). The looper is idled so the label's update has
		// run before it is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("每日23:00-次日07:00", ((TextView) view(push, R.id.tv_push_undisturb_time)).getText().toString());
		((ToggleButton) view(push, R.id.tg_push_peripheral_task)).performClick();
		// The switches arrive on the server asynchronously. The wait lasts until alertTask shows
		// the last toggle, the peripheral task, as 2.
		waitUntil("the switches on the server", () -> {
			JSONObject s = QuickServer.deviceSwitch(token);
			return s != null && s.optJSONObject("style").optInt("alertTask") == 2;
		});
		// Sound and alertTask, whose switches were each tapped once, read 2. Vibrate and
		// alertActivities, never touched, read 1. On reopening, the same two tapped switches show
		// unchecked.
		JSONObject style = QuickServer.deviceSwitch(token).getJSONObject("style");
		assertEquals(1, QuickServer.deviceSwitch(token).getInt("open"));
		assertEquals(2, style.getInt("sound"));
		assertEquals(1, style.getInt("vibrate"));
		assertEquals(1, style.getInt("alertActivities"));
		assertEquals("23:00", style.getString("quietStartTime"));
		assertEquals("07:00", style.getString("quietEndTime"));

		// Opened again, the screen shows what was stored.
		push = Robolectric.buildActivity(PushSetActivity.class).setup().get();
		assertFalse(((ToggleButton) view(push, R.id.tg_push_voice_notice)).isChecked());
		assertFalse(((ToggleButton) view(push, R.id.tg_push_peripheral_task)).isChecked());
		assertTrue(((ToggleButton) view(push, R.id.tg_push_undisturb_set)).isChecked());
		assertTrue(((ToggleButton) view(push, R.id.tg_push_vibrate_notice)).isChecked());
	}

	@Test
	public void sendFeedbackAndSeeItListed() throws Exception {
		AllTabActivity tabs = mineTab();
		loggedIn(tabs, "13800000012");
		long me = Constants.currentUser.getId();
		// Seeds two messages for this user, so the feedback list starts with 2 rows.
		QuickServer.addMessage(me, 0, "能加夜间模式吗");
		QuickServer.addMessage(me, 9, "已在计划中");
		SetActivity set = settings(tabs);
		click(set, R.id.tv_set_feedback);
		FeedBackActivity feedback = next(FeedBackActivity.class);
		ListView list = view(feedback, R.id.suggest_listview);
		waitUntil("the messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Sending with an empty box only shows the fill-in toast, and the later wait for 3 rows
		// shows nothing was added by it.
		click(feedback, R.id.suggest_button);
		assertEquals(str(R.string.fillin_suggest), toast());
		type(feedback, R.id.suggest_edittext, "希望支持夜间推送");
		click(feedback, R.id.suggest_button);
		waitUntil("the new message listed", () -> list.getAdapter().getCount() == 3);
		// The new message is the third stored for this user (index 2), after the two seeded ones.
		assertEquals("希望支持夜间推送", QuickServer.messages(me).get(2).getString("content"));
		assertTrue(texts(list).contains("已在计划中|希望支持夜间推送|"));
	}

	/**
	 * Returns the index of the first adapter item whose name matches, or -1 when none does. Items
	 * must be Region or Item: any other type fails the cast.
	 */
	static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (name.equals(o instanceof Region ? ((Region) o).getName() : ((Item) o).getName())) {
				return i;
			}
		}
		return -1;
	}

	static void pick(ListView list, String name) throws Exception {
		// Lists load asynchronously, so the wait lasts until the row exists before clicking it.
		// The looper is then idled so the next level, or the finish, has happened.
		waitUntil(name, () -> row(list, name) >= 0);
		list.performItemClick(null, row(list, name), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void chooseProvinceCityAndDistrict() throws Exception {
		Bundle bundle = new Bundle();
		// In this test the picker opens at the province level, where the first pick, 广东省, is made.
		bundle.putInt("regionId", 0);
		CitySelect1Activity select = Robolectric.buildActivity(CitySelect1Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), CitySelect1Activity.class).putExtra("INTENT_BUNDLE", bundle)).setup().get();
		ListView list = view(select, R.id.lv_city);
		// Confirming before a province is chosen, and again before a city is chosen, gives a toast
		// for the missing level.
		click(select, R.id.btn_right);
		assertEquals(str(R.string.no_choose_province), toast());
		pick(list, "广东省");
		click(select, R.id.btn_right);
		assertEquals(str(R.string.no_choose_city), toast());
		pick(list, "深圳市");
		pick(list, "南山区");
		click(select, R.id.btn_right);
		// After province, city and district are picked, the screen finishes with result code 8.
		// The returned City holds district id 440305 and the three names.
		assertEquals(8, shadowOf(select).getResultCode());
		City city = shadowOf(select).getResultIntent().getParcelableExtra("city");
		assertEquals(440305, city.getRegionId());
		assertEquals("广东省深圳市南山区", city.getProvinceName() + city.getCityName() + city.getDistrictName());
	}

	@Test
	public void chooseSchoolAndMajorFromTheLocalDatabase() throws Exception {
		Bundle bundle = new Bundle();
		// State 3 with schoolId 13 opens the screen as the major list ("选择专业") for that school.
		bundle.putInt("state", 3);
		bundle.putInt("schoolId", 13);
		SchoolChooseActivity majors = Robolectric.buildActivity(SchoolChooseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SchoolChooseActivity.class).putExtra("INTENT_BUNDLE", bundle)).setup().get();
		assertEquals("选择专业", ((TextView) view(majors, R.id.tv_title)).getText().toString());
		ListView list = view(majors, R.id.choose_school_list);
		waitUntil("the majors", () -> row(list, "计算机科学与技术") >= 0);
		TextView filter = view(majors, R.id.filter_edit);
		filter.setText("软件");
		// The search action filters the list down to one row. Picking it finishes with result code
		// 3 and the chosen Item, whose id is 5002.
		filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil("the search", () -> list.getAdapter().getCount() == 1);
		pick(list, "软件工程");
		assertEquals(3, shadowOf(majors).getResultCode());
		Item item = (Item) shadowOf(majors).getResultIntent().getSerializableExtra("item");
		assertEquals(5002, item.getId());
	}

	@Test
	public void bindAndUnbindThirdPartyAccounts() throws Exception {
		HashMap<String, Object> info = new HashMap<>();
		info.put("nickname", "微信小王");
		info.put("openid", "wx-1");
		info.put("sex", "男");
		// Gives the UMSocialService test hook a WeChat identity before the screen opens. The
		// finally block clears it again so later tests see no identity.
		UMSocialService.setSignInIdentity(SharePlatform.WEIXIN, "wx-1", info);
		try {
			AllTabActivity tabs = mineTab();
			loggedIn(tabs, "13800000013");
			SetActivity set = settings(tabs);
			click(set, R.id.tv_set_account);
			ThirtyAuthorizeActivity thirty = next(ThirtyAuthorizeActivity.class);
			TextView nickname = view(thirty, R.id.tv_thirty_weixin_nickname);
			ImageView toggle = view(thirty, R.id.iv_thirty_weixin);
			// Before binding, the nickname is empty. The first tap authorizes and shows "(微信小王)"
			// with the open switch image; the second tap undoes both.
			assertEquals("", nickname.getText().toString());
			click(thirty, R.id.iv_thirty_weixin);
			assertEquals("(微信小王)", nickname.getText().toString());
			assertEquals(R.drawable.icon_slidbutton_open, shadowOf(toggle.getDrawable()).getCreatedFromResId());
			assertTrue(UMSocialService.isAuthorized(SharePlatform.WEIXIN));
			click(thirty, R.id.iv_thirty_weixin);
			assertEquals("", nickname.getText().toString());
			assertEquals(R.drawable.icon_slidbutton_close, shadowOf(toggle.getDrawable()).getCreatedFromResId());
			assertFalse(UMSocialService.isAuthorized(SharePlatform.WEIXIN));
		} finally {
			UMSocialService.setSignInIdentity(SharePlatform.WEIXIN, null, null);
		}
	}
}
