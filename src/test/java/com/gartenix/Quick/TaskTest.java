package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.MainActivity;
import com.gartenix.Quick.ui.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import quickserver.QuickServer;
import quickserver.TaskSpace;
import unnamed.AppUtils;

/** Issue 5: the task list, details, joining, praise, comments, search. */
public class TaskTest extends AppTest {

	/**
	 * The main tab's MainActivity, built from the intent AllTabActivity gives its "one" tab (under
	 * Robolectric on SDK 35 the tab's LocalActivityManager can't launch it: ActivityThread lacks the
	 * system context and package manager calls it needs).
	 */
	static MainActivity mainTab() throws Exception {
		AppUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_Welcome", true);
		AppUtils.putString(RuntimeEnvironment.getApplication(), "TaskChecked", "1");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		next(AllTabActivity.class);
		return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
	}

	static long publisher;

	static long seedTask(String content) {
		if (publisher == 0) {
			publisher = QuickServer.addUser("13800000001", "x").optLong("id");
		}
		try {
			QuickServer.userById(publisher).put("nickname", "小明").put("statMoney", 1000);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return TaskSpace.addTask(publisher, 1, content, 5, 2, 30.5, 114.3, "光谷大道1号");
	}

	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list's row for the item at the position, as the list shows it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	@Test
	public void browse() throws Exception {
		publisher = 0;
		seedTask("帮我取快递");
		MainActivity main = mainTab();
		ListView list = view(main, R.id.listview_task);
		com.gartenix.Quick.ui.TaskFragment f = (com.gartenix.Quick.ui.TaskFragment) main.getSupportFragmentManager().findFragmentById(R.id.task);
		try { waitUntil("the list", () -> rows(list) > 0); } finally { System.out.println("DBG tasks " + f.tasks.size() + " total " + com.gartenix.Quick.ui.TaskFragment.getTotal(f) + " " + TaskSpace.tasks()); }
		System.out.println("DBG " + texts(row(list, 0)));
		System.out.println("SCREEN " + texts(main.getWindow().getDecorView()));
	}
}
