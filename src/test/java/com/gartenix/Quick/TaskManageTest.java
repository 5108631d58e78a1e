package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.MyTaskListActivity;
import com.gartenix.Quick.ui.TaskManageActivity;
import com.gartenix.Quick.ui.WelcomeActivity;
import com.gartenix.aafoundation.packet.ComomnUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quickserver.QuickServer;
import quickserver.TaskSpace;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.Md5Util;

/** Issue 7: my tasks, choosing and paying helpers, evaluation, complaints, reminders, tracking. */
public class TaskManageTest extends AppTest {

	static final String A = "13800000001", B = "13800000002", C = "13800000003";

	/** Publisher A (100 coins, task "取快递" for 5 coins × 1 helper, status 2) with B and C signed up; returns the task id. */
	static long seed() throws Exception {
		for (String m : new String[] { A, B, C }) {
			QuickServer.addUser(m, Md5Util.md5("123456")).put("nickname", "用户" + m.substring(10)).put("statMoney", m == A ? 100 : 0);
		}
		long id = TaskSpace.addTask(QuickServer.user(A).getLong("id"), 1, "帮忙取快递", 5, 1, 30.5, 114.3, "一号楼");
		for (String m : new String[] { B, C }) {
			TaskSpace.joins(id).add(new JSONObject().put("id", id * 10 + TaskSpace.joins(id).size()).put("userId", QuickServer.user(m).getLong("id"))
					.put("timestamp", "2026-12-13 10:00:00").put("sign", 0).put("selected", 0).put("payStatus", 0).put("markStatus", 0)
					.put("evaluateStatus", 0));
		}
		TaskSpace.task(id).put("status", 2).put("statJoin", 2);
		return id;
	}

	/** The app started past the guide, signed in on the mine tab's login screen; the tabs show the mine tab. */
	static AllTabActivity signIn(String mobile) throws Exception {
		AppUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_Welcome", true);
		ComomnUtil.session_id = null;
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		AllTabActivity tabs = next(AllTabActivity.class);
		waitUntil("the session", () -> ComomnUtil.session_id != null);
		((RadioButton) view(tabs, R.id.rb_mine)).setChecked(true);
		view(tabs, R.id.rb_login).performClick();
		LoginActivity login = next(LoginActivity.class);
		((EditText) view(login, R.id.et_login_mobile)).setText(mobile);
		((EditText) view(login, R.id.et_login_password)).setText("123456");
		view(login, R.id.btn_login).performClick();
		waitUntil("signed in", () -> Constants.currentUser != null && mobile.equals(Constants.currentUser.getMobile()));
		return tabs;
	}

	/** The first row of the list whose texts contain the text, waited for. */
	static View row(Activity a, int list, String text) throws Exception {
		View[] found = new View[1];
		waitUntil("a row with " + text, () -> {
			ListView l = a.findViewById(list);
			for (int i = 0; l != null && i < l.getChildCount(); i++) {
				if (texts(l.getChildAt(i)).contains(text)) {
					found[0] = l.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	@Test
	public void publisherChoosesAHelperFromMyTasks() throws Exception {
		long id = seed();
		AllTabActivity tabs = signIn(A);
		view(tabs, R.id.rb_task).performClick();
		MyTaskListActivity mine = next(MyTaskListActivity.class);
		View task = row(mine, R.id.listview_mytasklist, "帮忙取快递");
		assertTrue(texts(task), texts(task).contains("报名中") && texts(task).contains("任务管理"));
		task.findViewById(R.id.linear_manager).performClick();
		TaskManageActivity manage = next(TaskManageActivity.class);
		row(manage, R.id.listview_taskmanage, "用户3");

		// More than the limit of 1 is refused before anything is sent.
		row(manage, R.id.listview_taskmanage, "用户2").findViewById(R.id.ck_choose).performClick();
		row(manage, R.id.listview_taskmanage, "用户3").findViewById(R.id.ck_choose).performClick();
		view(manage, R.id.btn_right).performClick();
		assertEquals(manage.getString(R.string.cant_choose_people), ShadowToast.getTextOfLatestToast());
		row(manage, R.id.listview_taskmanage, "用户3").findViewById(R.id.ck_choose).performClick();
		view(manage, R.id.btn_right).performClick();
		waitUntil("the choice sent", manage::isFinishing);
		assertEquals(3, TaskSpace.task(id).getInt("status"));
		assertEquals(1, TaskSpace.joins(id).get(0).getInt("selected"));
		assertEquals(0, TaskSpace.joins(id).get(1).getInt("selected"));
	}
}
