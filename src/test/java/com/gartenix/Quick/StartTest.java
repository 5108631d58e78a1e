package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.GuideActivity;
import com.gartenix.Quick.ui.WelcomeActivity;
import com.gartenix.aafoundation.packet.ComomnUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 3: from the launcher to the main tabs. */
public class StartTest extends AppTest {

	@Test
	public void firstStartPassesTheGuideThenTheTabsShow() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitUntil("the session", () -> ComomnUtil.session_id != null);
		GuideActivity guide = next(GuideActivity.class);
		((ViewPager) view(guide, R.id.viewpager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		view(guide, R.id.btn_into).performClick();
		AllTabActivity tabs = next(AllTabActivity.class);
		TabHost host = tabs.findViewById(android.R.id.tabhost);
		assertEquals("one", host.getCurrentTabTag());
		assertTrue(((RadioButton) view(tabs, R.id.rb_main)).isChecked());
		((RadioButton) view(tabs, R.id.rb_mine)).setChecked(true);
		assertEquals("mine", host.getCurrentTabTag());
		assertNotNull(host.getCurrentView());
		System.out.println("SCREEN " + texts(tabs.getWindow().getDecorView()));

		// A second start skips the guide.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		next(AllTabActivity.class);
	}
}
