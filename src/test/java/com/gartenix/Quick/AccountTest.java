/*
 * Robolectric tests that drive the account screens from end to end against QuickServer, whose
 * stored users the tests read directly. They cover registering with an SMS code, logging in,
 * resetting and changing passwords, binding a phone, and third-party sign-in. The static helpers
 * walk from the launcher into the mine tab, type and click, press dialog buttons, read toasts, and
 * pass each finished screen's result back by hand. Each test then checks both what the mine tab
 * shows and what the server stored, and any check that depends on a server reply waits for a
 * condition rather than asserting at once.
 */
package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartenix.Quick.ui.AccountSetActivity;
import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.GuideActivity;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.MineFragment;
import com.gartenix.Quick.ui.PerfectInformationActivity;
import com.gartenix.Quick.ui.RegisterActivity;
import com.gartenix.Quick.ui.SchoolChooseActivity;
import com.gartenix.Quick.ui.UpdatePasswordActivity;
import com.gartenix.Quick.ui.WelcomeActivity;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quickserver.QuickServer;
import unnamed.Constants;
import unnamed.Md5Util;
import unnamed.SharePlatform;

/** Register, log in, passwords, third-party sign-in, profile completion. */
public class AccountTest extends AppTest {
	/**
	 * Image bytes that completeProfile writes to a temp .png file and returns as the gallery pick.
	 */
	static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==");

	/** From the launcher to the tabs, on the mine tab. */
	static AllTabActivity mineTab() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Waits for the welcome screen to obtain a session id before looking for the guide screen.
		waitUntil("the session", () -> ComomnUtil.session_id != null);
		GuideActivity guide = next(GuideActivity.class);
		((ViewPager) view(guide, R.id.viewpager)).setCurrentItem(2);
		// The pager is moved to page index 2, and the main looper is idled so the page change is
		// processed before the enter button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		view(guide, R.id.btn_into).performClick();
		AllTabActivity tabs = next(AllTabActivity.class);
		((RadioButton) view(tabs, R.id.rb_mine)).setChecked(true);
		return tabs;
	}

	static View mine(int id) {
		View v = MineFragment.getInstance().getView().findViewById(id);
		// Asserting here makes a missing view fail at the lookup rather than as a
		// NullPointerException at its first use.
		assertNotNull(v);
		return v;
	}

	/** Hands a finished screen's result to the screen that started it, as the system does. */
	static void back(Activity from, Activity to) throws Exception {
		// Waits for finishing first, because the result code and intent are complete only once the
		// screen has finished; the finished screen's own intent is passed as the request that
		// started it.
		waitUntil(from.getClass().getSimpleName() + " to finish", from::isFinishing);
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static void type(Activity a, int id, String text) {
		((EditText) view(a, id)).setText(text);
	}

	static String toast() {
		// Idling the main looper first lets a toast posted by the click appear; use this only for
		// checks that need no server reply, and waitToast for the rest.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitToast(String text) throws InterruptedException {
		// Polls until the latest toast equals the text, for messages that are shown after a server
		// reply.
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Presses a button of the dialog on top. */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Idles after the click so the dialog's listener, and anything it posts, have run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static void click(Activity a, int id) {
		view(a, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Asks for the SMS code for the mobile and types the one the server sent. */
	static void smsCode(RegisterActivity register, String mobile) throws Exception {
		type(register, R.id.et_register_mobile, mobile);
		click(register, R.id.btn_register_getcode);
		// Waiting for the countdown before asking QuickServer for the code makes the read come
		// after the code request.
		waitUntil("the countdown", () -> view(register, R.id.tv_register_countdown).getVisibility() == View.VISIBLE);
		type(register, R.id.et_register_smscode, QuickServer.smsCode(mobile));
	}

	/** Logs in from the mine tab and waits for the tab to show the user. */
	static void logIn(AllTabActivity tabs, String mobile, String password) throws Exception {
		mine(R.id.rb_login).performClick();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.et_login_mobile, mobile);
		type(login, R.id.et_login_password, password);
		click(login, R.id.btn_login);
		back(login, tabs);
		// Both conditions are needed: the current user object and the logged-in layout.
		waitUntil("the mine tab to show the user", () -> Constants.currentUser != null
				&& mine(R.id.loginLayout).getVisibility() == View.VISIBLE);
	}

	/** Fills the profile screen: gender, avatar from the gallery, school from the local list. */
	static void completeProfile(PerfectInformationActivity perfect, String nickname) throws Exception {
		type(perfect, R.id.et_nickname, nickname);
		click(perfect, R.id.tv_gender);
		// The positive button of the gender dialog gives 帅哥, which the registration test later
		// finds stored on the server as sex 1.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("帅哥", ((TextView) view(perfect, R.id.tv_gender)).getText().toString());

		click(perfect, R.id.iv_avatar);
		// The negative button of the avatar dialog opens the gallery pick, whose intent is read
		// next.
		press(DialogInterface.BUTTON_NEGATIVE);
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File image = File.createTempFile("avatar", ".png");
		Files.write(image.toPath(), PNG);
		// Returns the temp image as the gallery result, given as a file URI.
		shadowOf(perfect).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

		click(perfect, R.id.tv_school);
		SchoolChooseActivity school = next(SchoolChooseActivity.class);
		ListView list = view(school, R.id.choose_school_list);
		// Waits until the city's schools are listed before clicking the first row.
		waitUntil("the schools of the city", () -> list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		back(school, perfect);
		// The first listed school is 深圳大学, which the tests below find stored as schoolId 13.
		assertEquals("深圳大学", ((TextView) view(perfect, R.id.tv_school)).getText().toString());
	}

	@Test
	public void registerWithSmsCodeThenCompleteProfileShowsOnMineTab() throws Exception {
		AllTabActivity tabs = mineTab();
		// Before registering, the mine tab shows the logged-out layout.
		assertEquals(View.VISIBLE, mine(R.id.unLoginLayout).getVisibility());
		mine(R.id.rb_register).performClick();
		RegisterActivity register = next(RegisterActivity.class);
		smsCode(register, "13800000001");
		type(register, R.id.et_register_password, "secret1");
		click(register, R.id.btn_register_submit);
		PerfectInformationActivity perfect = next(PerfectInformationActivity.class);
		JSONObject user = QuickServer.user("13800000001");
		// The server stores the MD5 of the typed password, not the text itself.
		assertEquals(Md5Util.md5("secret1"), user.getString("password"));

		completeProfile(perfect, "小明");
		click(perfect, R.id.btn_right);
		// Results go back one screen at a time: from the profile screen to register, then from
		// register to the tabs.
		back(perfect, register);
		back(register, tabs);
		waitUntil("the mine tab to show the user", () -> "小明".equals(((TextView) mine(R.id.tv_mine_name)).getText().toString()));
		assertEquals(View.GONE, mine(R.id.unLoginLayout).getVisibility());
		// the wallet line shows only for a complete profile
		assertTrue(texts(MineFragment.getInstance().getView()).contains("积分：0"));
		user = QuickServer.user("13800000001");
		assertEquals("小明", user.getString("nickname"));
		assertEquals(1, user.getInt("sex"));
		assertEquals(13, user.getInt("schoolId"));
		// The avatar picked in completeProfile was uploaded and is stored under the user's
		// imagePath.
		assertNotNull(QuickServer.file(user.getString("imagePath")));
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		QuickServer.addUser("13800000002", Md5Util.md5("secret1")).put("nickname", "小红");
		AllTabActivity tabs = mineTab();
		mine(R.id.rb_login).performClick();
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.btn_login);
		// An empty mobile is refused locally, so its toast is read at once with toast().
		assertEquals(str(R.string.fillin_mobile), toast());
		type(login, R.id.et_login_mobile, "13800000002");
		click(login, R.id.btn_login);
		assertEquals(str(R.string.pass_nonull), toast());
		type(login, R.id.et_login_password, "wrong12");
		click(login, R.id.btn_login);
		// A wrong password is refused by the server, so the test waits for the toast.
		waitToast("密码错误");
		type(login, R.id.et_login_password, "secret1");
		click(login, R.id.btn_login);
		back(login, tabs);
		waitUntil("the mine tab to show the user", () -> "小红".equals(((TextView) mine(R.id.tv_mine_name)).getText().toString()));
		// The session id the app keeps belongs to the logged-in user on the server.
		assertEquals(QuickServer.user("13800000002").getLong("id"), QuickServer.sessionUser(ComomnUtil.session_id));
	}

	@Test
	public void resetForgottenPasswordThenLogInWithTheNewOne() throws Exception {
		QuickServer.addUser("13800000003", Md5Util.md5("oldpass1")).put("nickname", "小刚");
		AllTabActivity tabs = mineTab();
		mine(R.id.rb_login).performClick();
		LoginActivity login = next(LoginActivity.class);
		click(login, R.id.tv_login_forget);
		RegisterActivity reset = next(RegisterActivity.class);
		assertEquals("忘记密码", ((TextView) view(reset, R.id.tv_title)).getText().toString());
		smsCode(reset, "13800000003");
		String code = ((EditText) view(reset, R.id.et_register_smscode)).getText().toString();
		type(reset, R.id.et_register_password, "newpass1");
		// Picks a code certain to differ from the real one, so the first submit must fail.
		type(reset, R.id.et_register_smscode, code.equals("111111") ? "222222" : "111111");
		click(reset, R.id.btn_register_submit);
		waitToast("验证码错误");
		type(reset, R.id.et_register_smscode, code);
		click(reset, R.id.btn_register_submit);
		// A password reset returns to the login screen, not to the tabs.
		back(reset, login);
		assertEquals(Md5Util.md5("newpass1"), QuickServer.user("13800000003").getString("password"));
		type(login, R.id.et_login_mobile, "13800000003");
		type(login, R.id.et_login_password, "newpass1");
		click(login, R.id.btn_login);
		back(login, tabs);
		waitUntil("the mine tab to show the user", () -> "小刚".equals(((TextView) mine(R.id.tv_mine_name)).getText().toString()));
	}

	@Test
	public void bindNewPhoneAndChangePasswordFromMineTab() throws Exception {
		QuickServer.addUser("13800000004", Md5Util.md5("secret1")).put("nickname", "小李");
		AllTabActivity tabs = mineTab();
		logIn(tabs, "13800000004", "secret1");
		mine(R.id.ll_mine_bindphone).performClick();
		RegisterActivity bind = next(RegisterActivity.class);
		assertEquals("绑定手机", ((TextView) view(bind, R.id.tv_title)).getText().toString());
		smsCode(bind, "13900000004");
		type(bind, R.id.et_register_password, "secret1");
		click(bind, R.id.btn_register_submit);
		back(bind, tabs);
		// After binding, the server holds the new mobile for the logged-in user, and the later
		// password check reads the user by that new mobile.
		assertEquals("13900000004", QuickServer.userById(Constants.currentUser.getId()).getString("mobile"));

		mine(R.id.ll_mine_password).performClick();
		UpdatePasswordActivity update = next(UpdatePasswordActivity.class);
		type(update, R.id.et_update_password, "secret1");
		type(update, R.id.et_update_password_new, "12345");
		click(update, R.id.btn_update_submit);
		// A five-character new password is refused locally, with the pass_new_nonull message.
		assertEquals(str(R.string.pass_new_nonull), toast());
		type(update, R.id.et_update_password, "wrong12");
		type(update, R.id.et_update_password_new, "newpass1");
		click(update, R.id.btn_update_submit);
		// A wrong old password is refused by the server.
		waitToast("原密码错误");
		type(update, R.id.et_update_password, "secret1");
		click(update, R.id.btn_update_submit);
		waitUntil("the password screen to close", update::isFinishing);
		assertEquals(Md5Util.md5("newpass1"), QuickServer.user("13900000004").getString("password"));
	}

	@Test
	public void accountSettingsButtonsOpenBindAndPasswordScreens() throws Exception {
		// Built directly with an explicit intent; the test needs no login and only checks which
		// screens the buttons start.
		AccountSetActivity account = Robolectric.buildActivity(AccountSetActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AccountSetActivity.class)).setup().get();
		click(account, R.id.btn_binding_mobile);
		RegisterActivity bind = next(RegisterActivity.class);
		// The bind mode is recognised by the hint on the mobile field.
		assertEquals("关联新的手机号", ((EditText) view(bind, R.id.et_register_mobile)).getHint().toString());
		click(account, R.id.btn_update_password);
		next(UpdatePasswordActivity.class);
	}

	@Test
	public void thirdPartySignInCompletesProfileFirstThenSignsInDirectly() throws Exception {
		HashMap<String, Object> info = new HashMap<>();
		info.put("nickname", "微信阿杰");
		info.put("openid", "wx-1");
		info.put("headimgurl", "http://wx.example/head.png");
		// Sets the WEIXIN identity that the social sign-in returns during this test; the finally
		// block clears it so it does not carry over into other tests.
		UMSocialService.setSignInIdentity(SharePlatform.WEIXIN, "wx-1", info);
		try {
			AllTabActivity tabs = mineTab();
			mine(R.id.rb_login).performClick();
			LoginActivity login = next(LoginActivity.class);
			click(login, R.id.btn_login_weixin);
			PerfectInformationActivity perfect = next(PerfectInformationActivity.class);
			// The profile screen starts with the nickname taken from the sign-in info.
			assertEquals("微信阿杰", ((EditText) view(perfect, R.id.et_nickname)).getText().toString());
			assertEquals(0, QuickServer.userCount()); // no account before the profile
			completeProfile(perfect, "阿杰"); // and a head image from the gallery
			click(perfect, R.id.btn_right);
			back(perfect, login);
			back(login, tabs);
			waitUntil("the mine tab to show the user", () -> "阿杰".equals(((TextView) mine(R.id.tv_mine_name)).getText().toString()));
			JSONObject user = QuickServer.userById(Constants.currentUser.getId());
			assertEquals("wx-1", user.getString("openId"));
			// partner 2 is the value the server stores for this sign-in platform.
			assertEquals(2, user.getInt("partner"));
			assertEquals(13, user.getInt("schoolId"));
			assertTrue(QuickServer.file(user.getString("imagePath")).length > 0);

			// The next sign-in finds the account and skips the profile screen.
			Constants.currentUser = null;
			// Clearing the current user and opening a fresh login screen repeats the sign-in, this
			// time with the account already on the server.
			login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			click(login, R.id.btn_login_weixin);
			waitUntil("the sign-in", login::isFinishing);
			// The login screen finishes with result code 9 and no profile screen, and no second
			// account is created.
			assertEquals(9, shadowOf(login).getResultCode());
			assertEquals("阿杰", Constants.currentUser.getNickname());
			assertEquals(1, QuickServer.userCount());
		} finally {
			UMSocialService.setSignInIdentity(SharePlatform.WEIXIN, null, null);
		}
	}
}
