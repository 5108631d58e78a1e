package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.PerfectInformationActivity;
import com.gartenix.Quick.ui.WelcomeActivity;
import com.gartenix.aafoundation.packet.ComomnUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import quickserver.QuickServer;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.Md5Util;

/** Issue 11: the mine tab and the profile screens. */
public class ProfileTest extends AppTest {

	static final String MOBILE = "13800000001";

	/** A registered user whose profile is complete. */
	static JSONObject completeUser() throws Exception {
		return QuickServer.addUser(MOBILE, Md5Util.md5("secret1")).put("nickname", "小明").put("imagePath", "head.jpg")
				.put("schoolId", 1).put("sex", 1);
	}

	/** A later start of the app (the guide already seen), on the mine tab. */
	static AllTabActivity mineTab() throws Exception {
		AppUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_Welcome", true);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitUntil("the session", () -> ComomnUtil.session_id != null);
		AllTabActivity tabs = next(AllTabActivity.class);
		((RadioButton) view(tabs, R.id.rb_mine)).setChecked(true);
		return tabs;
	}

	/** Logs in from the mine tab's login button. */
	static void login(AllTabActivity tabs) throws Exception {
		view(tabs, R.id.rb_login).performClick();
		LoginActivity login = next(LoginActivity.class);
		((EditText) view(login, R.id.et_login_mobile)).setText(MOBILE);
		((EditText) view(login, R.id.et_login_password)).setText("secret1");
		view(login, R.id.btn_login).performClick();
		waitUntil("my details", () -> Constants.currentUser != null
				&& view(tabs, R.id.loginLayout).getVisibility() == View.VISIBLE);
	}

	static AllTabActivity loggedIn() throws Exception {
		AllTabActivity tabs = mineTab();
		login(tabs);
		return tabs;
	}

	@Test
	public void mineTabOffersLoginThenShowsMySummary() throws Exception {
		JSONObject me = completeUser().put("description", "爱跑步").put("statTask", 2).put("statJoin", 3)
				.put("statMoney", 12.5).put("statPoint", 300).put("auditStatus", 2);
		QuickServer.operateIds(me.getLong("id"), 2).add("42");
		AllTabActivity tabs = mineTab();
		assertEquals(View.VISIBLE, view(tabs, R.id.unLoginLayout).getVisibility());
		login(tabs);
		String shown = texts(view(tabs, R.id.loginLayout));
		assertTrue(shown, shown.contains("小明|爱跑步|"));
		assertTrue(shown, shown.contains("5\n任务"));
		assertTrue(shown, shown.contains("应币：12.5、冻结：0、积分：300"));
		assertEquals(View.VISIBLE, view(tabs, R.id.vip).getVisibility());
		waitUntil("praised tasks", () -> Constants.photoList != null && Constants.photoList.contains("42"));
	}

	@Test
	public void incompleteProfileIsSentToCompletion() throws Exception {
		QuickServer.addUser(MOBILE, Md5Util.md5("secret1")).put("nickname", "小明");
		AllTabActivity tabs = mineTab();
		view(tabs, R.id.rb_login).performClick();
		LoginActivity login = next(LoginActivity.class);
		((EditText) view(login, R.id.et_login_mobile)).setText(MOBILE);
		((EditText) view(login, R.id.et_login_password)).setText("secret1");
		view(login, R.id.btn_login).performClick();
		PerfectInformationActivity perfect = next(PerfectInformationActivity.class);
		assertEquals("RegisterSubmit", perfect.getIntent().getBundleExtra("INTENT_BUNDLE").getString("state"));
	}
}
