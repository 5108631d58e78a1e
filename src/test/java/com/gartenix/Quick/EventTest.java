package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.MainActivity;
import com.gartenix.Quick.ui.WelcomeActivity;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.packet.ComomnUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import quickserver.QuickServer;
import quickserver.TaskSpace;
import unnamed.AppUtils;

/** Issue 8: events — the list, details and joining, my events, the radar. */
public class EventTest extends AppTest {

	/** From the launcher to the main tab (started from the intent its tab holds) on its event switch. */
	static MainActivity startToEvents() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		AppUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_Welcome", true);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitUntil("the session", () -> ComomnUtil.session_id != null);
		AllTabActivity tabs = next(AllTabActivity.class);
		TabHost host = view(tabs, android.R.id.tabhost);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(shadowOf(host).getSpecByTag("one")).getContentAsIntent()).setup().get();
		((RadioButton) view(main, R.id.radio_event)).performClick();
		return main;
	}

	/** A finger drags the view down by half its height and lets go. */
	static void pull(View v) {
		int x = v.getWidth() / 2, h = v.getHeight();
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 10 + h / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 10 + h / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 10 + h / 2, 0));
	}

	/** The events the list holds (its rows without header and footer). */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void browseEventsNearMeRefreshNextPageAndTheCacheOffline() throws Exception {
		long owner = QuickServer.addUser("13800000001", "x").getLong("id");
		for (int i = 1; i <= 21; i++) {
			TaskSpace.addTask(owner, 2, "活动" + i, 0, 0, 30.5, 114.3, "珞珈山");
		}
		MainActivity main = startToEvents();
		ListView list = view(main, R.id.listview_event);
		waitUntil("the first page", () -> list.getAdapter() != null && rows(list) == 20);
		assertTrue(texts(list).contains("活动21|"));

		TaskSpace.addTask(owner, 2, "新活动", 0, 0, 30.5, 114.3, "珞珈山");
		pull(in(main, R.id.pull));
		waitUntil("the refreshed page", () -> texts(list).contains("新活动|"));
		assertEquals(20, rows(list));

		TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		waitUntil("the second page", () -> rows(list) == 22);
		assertEquals("活动1", event(list, 21).getContent());
		footer.performClick();
		waitUntil("the end of the list", () -> footer.getText().equals("没有更多了"));

		QuickServer.stop();
		pull(in(main, R.id.pull));
		waitUntil("the cached first page", () -> rows(list) == 20);
		assertTrue(texts(list).contains("活动"));
	}

	@Test
	public void withNothingCachedAFailedLoadShowsTheNoNetworkView() throws Exception {
		MainActivity main = startToEvents();
		ListView list = view(main, R.id.listview_event);
		waitUntil("the empty first page", () -> list.getAdapter() != null);
		QuickServer.stop();
		pull(in(main, R.id.pull));
		waitUntil("the no-network view", () -> in(main, R.id.tv_no_net).getVisibility() == View.VISIBLE);
	}

	/** A view of the event tab's fragment (the task tab holds views of the same ids). */
	static <T extends View> T in(MainActivity main, int id) {
		T v = main.findViewById(R.id.event).findViewById(id);
		assertNotNull(v);
		return v;
	}

	static Task event(ListView list, int row) {
		return (Task) list.getAdapter().getItem(list.getHeaderViewsCount() + row);
	}
}
