package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quickserver.QuickServer;
import unnamed.Constants;
import unnamed.QuickDatabaseHelper;

/**
 * Base of the app's tests: the server stand-in runs and starts empty, the app's data folder exists
 * as after an install, and no state of an earlier test is left in the app's statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Set once per JVM run and never cleared, so only the first test of a run deletes the database
	 * file; later tests reuse the open helper.
	 */
	private static boolean installed;

	@Before
	public void freshApp() throws Exception {
		QuickServer.start();
		// The reset comes only after this wait, so the server is emptied once it has gone quiet
		// rather than while an earlier test's requests are still arriving.
		QuickServer.awaitQuiet(500, 5000);
		QuickServer.reset();
		// The database is copied anew once per run; later tests only empty its caches, since
		// threads of an earlier test may still hold it.
		File data = new File(QuickDatabaseHelper.DATA_PATH);
		if (!installed) {
			data.mkdirs();
			new File(data, QuickDatabaseHelper.DATABASE_NAME).delete();
			// Drops the helper singleton, so the getInstance call below opens the fresh file
			// instead of one already deleted.
			setStatic(QuickDatabaseHelper.class, "instance", null);
			installed = true;
		}
		android.database.sqlite.SQLiteDatabase db = QuickDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
		db.delete("packet_tasklist", null, null);
		db.delete("packet_details", null, null);
		setStatic(unnamed.RequestSender.class, "sessionJson", null);
		((java.util.List<?>) getStatic(unnamed.RequestSender.class, "queue")).clear();
		// Cleared so every test starts logged out and without a session; startToTabs waits for
		// session_id to become non-null, which would pass at once if one were left over.
		ComomnUtil.session_id = null;
		Constants.currentUser = null;
		// The tab bar hosts the main screen through a LocalActivityManager, whose launch asks the
		// SDK sandbox about the intent when this flag is on; Robolectric's host can't answer that.
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				new com.android.sdksandbox.flags.FeatureFlagsImpl());
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		setStatic(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
	}

	/**
	 * Only for static fields. A misspelt name throws NoSuchFieldException instead of passing
	 * silently.
	 */
	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	static Object getStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** Runs the main looper, where replies and timers land, until the condition holds. */
	static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// 400 rounds of 50 ms looper time plus 25 ms of real sleep: up to 20 s on the looper
		// clock, about 10 s of wall time.
		for (int i = 0; i < 400; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			// The real sleep gives threads off the main looper, such as the server's replies, time
			// to post their results.
			Thread.sleep(25);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The next activity the app started, waited for, and started in turn from its intent. */
	static <T extends Activity> T next(Class<T> type) throws InterruptedException {
		Intent[] intent = new Intent[1];
		// The one-element array lets the lambda hand the intent out. getNextStartedActivity takes
		// the intent off the queue, so each started activity is seen only once.
		waitUntil(type.getSimpleName(), () -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, intent[0]).setup().get();
	}

	/** Every shown text under a view, joined with "|". */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A hidden view is skipped along with all its children. Empty texts are skipped too, so
		// the result never holds "||".
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** The device reports a GPS fix here to whoever listens. */
	static void locate(double latitude, double longitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	static <T extends View> T view(Activity activity, int id) {
		T v = activity.findViewById(id);
		assertNotNull(v);
		return v;
	}
}
