package com.gartenix.Quick;

import android.widget.TabHost;

import com.gartenix.Quick.ui.AllTabActivity;

import org.junit.Test;

/**
 * The start command (README): boots the server stand-in, launches the launcher activity under
 * Robolectric, lets the start run to the main tabs and prints what the screen shows.
 */
public class QuickStart extends AppTest {

	@Test
	public void start() throws Exception {
		// Starts as a returning user, so the screen printed is the main tab rather than the guide.
		AllTabActivity tabs = StartTest.startToTabs();
		TabHost host = tabs.findViewById(android.R.id.tabhost);
		System.out.println("Quick: " + tabs.getClass().getSimpleName() + ", tab " + host.getCurrentTabTag());
		System.out.println("main tab: " + texts(host.getCurrentView()));
		System.out.println("tab bar: " + texts(tabs.findViewById(R.id.radioGroup)));
	}
}
