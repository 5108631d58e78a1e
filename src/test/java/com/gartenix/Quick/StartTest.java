/*
 * Drives the app under Robolectric from the welcome screen into the tab activity and checks what a
 * user meets on the way: the first-run guide, the splash and banner ads, the no-network screen,
 * login prompts, tab switching by broadcast, sharing the invite code and the double-back exit. The
 * static helpers start the app as a returning user, log in through the login screen and add
 * server-side users, and the tests chain them. The tests share the in-process QuickServer data,
 * the static ComomnUtil.session_id and Constants.currentUser, and the "IS_Welcome" preference.
 * Each step waits on one of these before it reads the next started activity.
 */
package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.GuideActivity;
import com.gartenix.Quick.ui.HowActivity;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.NoNetActivity;
import com.gartenix.Quick.ui.WebViewActivity;
import com.gartenix.Quick.ui.WelcomeActivity;
import com.gartenix.aafoundation.model.Ad;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quickserver.QuickServer;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.Md5Util;
import unnamed.QuickDatabaseHelper;
import unnamed.SharePlatform;

/** From the launcher to the main tabs. */
public class StartTest extends AppTest {

	/** Starts the app as a returning user (guide seen) and waits for the tabs. */
	static AllTabActivity startToTabs() throws Exception {
		// With this flag set the welcome screen goes straight to the tabs; the first test below
		// leaves it unset and gets the guide instead.
		AppUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_Welcome", true);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// The session id is the sign that the welcome screen's startup request has finished, so
		// the tabs are only looked for after it.
		waitUntil("the session", () -> ComomnUtil.session_id != null);
		return next(AllTabActivity.class);
	}

	/** Logs in through the login screen opened from the given view. */
	static void logIn(View opener, String mobile, String password) throws Exception {
		// The opener has to start LoginActivity, or the next line fails.
		opener.performClick();
		LoginActivity login = next(LoginActivity.class);
		((EditText) view(login, R.id.et_login_mobile)).setText(mobile);
		((EditText) view(login, R.id.et_login_password)).setText(password);
		view(login, R.id.btn_login).performClick();
		// Any current user counts as logged in here; this helper does not check which mobile
		// signed in.
		waitUntil("login", () -> Constants.currentUser != null);
	}

	/**
	 * The server record holds the Md5Util hash of the password while logIn types the plain one, so
	 * a login with the same plain text matches; returns the id the server gave the user.
	 */
	static long addUser(String mobile, String password, String nickname) throws Exception {
		return QuickServer.addUser(mobile, Md5Util.md5(password)).put("nickname", nickname).getLong("id");
	}

	/**
	 * Searches only the current tab's content, since every tab page lives in the same window; the
	 * assertion makes a missing view fail here rather than later as a null dereference.
	 */
	static View tabView(AllTabActivity tabs, int id) {
		View v = ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(id);
		assertNotNull(v);
		return v;
	}

	@Test
	public void firstStartPassesTheGuideThenTheTabsShow() throws Exception {
		// No "IS_Welcome" flag is written first, so the app sees a first start and opens the
		// guide.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitUntil("the session", () -> ComomnUtil.session_id != null);
		GuideActivity guide = next(GuideActivity.class);
		((ViewPager) view(guide, R.id.viewpager)).setCurrentItem(2);
		// Idling the main looper runs the work posted by the page change before the enter button
		// is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		view(guide, R.id.btn_into).performClick();
		AllTabActivity tabs = next(AllTabActivity.class);
		TabHost host = tabs.findViewById(android.R.id.tabhost);
		assertEquals("one", host.getCurrentTabTag());
		assertTrue(((RadioButton) view(tabs, R.id.rb_main)).isChecked());
		// The teach overlay shows on the first start; the last step checks that it is gone on a
		// second start.
		assertEquals(View.VISIBLE, view(tabs, R.id.iv_teach).getVisibility());
		assertNotNull(tabView(tabs, R.id.radio_task));
		assertNotNull(tabView(tabs, R.id.radio_event));
		((RadioButton) view(tabs, R.id.rb_mine)).setChecked(true);
		assertEquals("mine", host.getCurrentTabTag());

		// A second start skips the guide and the teach overlay.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// No flag is set before this start, so passing the guide must have recorded it.
		assertEquals(View.GONE, view(next(AllTabActivity.class), R.id.iv_teach).getVisibility());
	}

	@Test
	public void adsShowOnTheSplashAndTheBannerWhichOpensTheAdPage() throws Exception {
		// Two ads with ids 101 and 102; 102 is the banner, whose name is checked when its page
		// opens.
		QuickServer.addAd(101, "开屏", "http://m.example/index/ad?", new byte[] { 1 });
		QuickServer.addAd(102, "横幅", "http://m.example/index/banner?", new byte[] { 2 });
		AppUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_Welcome", true);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitUntil("the splash ad", () -> WelcomeActivity.getAdImageUrl(welcome) != null);
		// The image address lies under the picture host's upload path, not at the ad's own page
		// address.
		assertTrue(WelcomeActivity.getAdImageUrl(welcome).startsWith("http://picture.app.example/uploadfiles/"));
		// The ad list is cached locally under the namespace "AdList"; exactly one row keyed by the
		// banner's id 102 is expected.
		waitUntil("the ads cached", () -> QuickDatabaseHelper.getInstance(welcome)
				.queryTasksByNamespaceAndAction("AdList", 102).getCount() == 1);

		AllTabActivity tabs = next(AllTabActivity.class);
		View banner = tabView(tabs, R.id.linear_gg);
		// The banner stays hidden until its ad has loaded.
		waitUntil("the banner", () -> banner.getVisibility() == View.VISIBLE);
		banner.performClick();
		WebViewActivity page = next(WebViewActivity.class);
		// The web page gets the Ad serialized inside the "INTENT_BUNDLE" bundle extra under the
		// key "ad".
		assertEquals("横幅", ((Ad) page.getIntent().getBundleExtra("INTENT_BUNDLE").getSerializable("ad")).getName());
		tabView(tabs, R.id.delete_gg).performClick();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void withoutTheServerTheNoNetworkScreenRetriesTheSession() throws Exception {
		AllTabActivity tabs = startToTabs();
		// With the server stopped and a session id it never issued, every request from here on
		// fails.
		QuickServer.stop();
		ComomnUtil.session_id = "gone";
		try {
			view(tabs, R.id.rb_mine).performClick();
			// Only asserts that the mine tab's content exists before the failure is raised.
			tabView(tabs, R.id.ll_mine_get_money);
			// Any request that fails opens the no-network screen.
			new unnamed.RequestCallback(tabs).onFailure("网络不给力哦~");
			NoNetActivity noNet = next(NoNetActivity.class);
			assertEquals("没有网络", ((TextView) view(noNet, R.id.tv_title)).getText().toString());
			// The session is cleared so that the retry has to fetch a new one from the restarted
			// server.
			ComomnUtil.session_id = null;
			QuickServer.start();
			view(noNet, R.id.ll_empty).performClick();
			waitUntil("the new session", () -> ComomnUtil.session_id != null);
			waitUntil("the screen closes", noNet::isFinishing);
			// The no-network screen closes with result code 9 once the session is back.
			assertEquals(9, shadowOf(noNet).getResultCode());
		} finally {
			// Restarting in finally leaves a running server for later tests even when an assertion
			// above failed.
			QuickServer.start();
		}
	}

	@Test
	public void publishAsksToLogInAndTabBroadcastsSwitchTabs() throws Exception {
		AllTabActivity tabs = startToTabs();
		// No one is logged in, so publishing opens the login screen.
		view(tabs, R.id.btn_publish).performClick();
		next(LoginActivity.class);
		TabHost host = tabs.findViewById(android.R.id.tabhost);
		((RadioButton) view(tabs, R.id.rb_found)).setChecked(true);
		assertEquals("found", host.getCurrentTabTag());
		// Broadcast delivery is posted to the main looper, so each send is followed by an idle
		// before the tab tag is read; index 1 selects "message" and index 0 selects "one".
		tabs.sendBroadcast(new Intent("CHECHTAB").putExtra("index", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("message", host.getCurrentTabTag());
		tabs.sendBroadcast(new Intent("CHECHTAB").putExtra("index", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("one", host.getCurrentTabTag());

		// back in front twice, the tabs still act once on a broadcast
		android.app.Instrumentation life = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
		// Two full pause-to-resume cycles; if each resume added another receiver, the broadcast
		// below would start the login screen more than once.
		for (int i = 0; i < 2; i++) {
			life.callActivityOnPause(tabs);
			life.callActivityOnStop(tabs);
			life.callActivityOnRestart(tabs);
			life.callActivityOnStart(tabs);
			life.callActivityOnResume(tabs);
		}
		// Index 5 needs a logged-in user here, so the single expected result is one login screen
		// and no further started activity.
		tabs.sendBroadcast(new Intent("CHECHTAB").putExtra("index", 5));
		shadowOf(Looper.getMainLooper()).idle();
		next(LoginActivity.class);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theInviteCodeIsSharedWithTheUsersCode() throws Exception {
		addUser("13800000001", "secret", "小明");
		AllTabActivity tabs = startToTabs();
		((RadioButton) view(tabs, R.id.rb_mine)).setChecked(true);
		logIn(tabView(tabs, R.id.rb_login), "13800000001", "secret");
		// Registers a sign-in identity for the WEIXIN platform so the share can complete inside
		// the test; finally clears it for later tests.
		UMSocialService.setSignInIdentity(SharePlatform.WEIXIN, "wx1", new HashMap<String, Object>());
		try {
			tabView(tabs, R.id.ll_mine_get_money).performClick();
			HowActivity how = next(HowActivity.class);
			// The invite code shown contains the user's mobile.
			assertTrue(((TextView) view(how, R.id.tv_how_code)).getText().toString().contains("13800000001"));
			view(how, R.id.tv_how_weixin).performClick();
			// String.valueOf turns a missing toast into the text "null", so the comparison can't
			// throw before any toast appears.
			waitUntil("the share result", () -> "分享成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		} finally {
			UMSocialService.setSignInIdentity(SharePlatform.WEIXIN, null, null);
		}
	}

	@Test
	public void backOnceWarnsAndTwiceWithinASecondLeaves() throws Exception {
		AllTabActivity tabs = startToTabs();
		tabs.onBackPressed();
		// The first back press only shows the warning toast.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// An empty checkPermission allows every other operation; without it the default
			// manager could refuse ordinary calls made during the test.
			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			tabs.onBackPressed();
			// Reached only if the second back press returned without calling exit.
			throw new AssertionError("the app did not leave");
		} catch (SecurityException e) {
			// The app exits with status 1, after finishing the tabs activity.
			assertEquals("exit 1", e.getMessage());
			assertTrue(tabs.isFinishing());
		} finally {
			// The previous manager is put back even when an assertion fails.
			System.setSecurityManager(before);
		}
	}
}
