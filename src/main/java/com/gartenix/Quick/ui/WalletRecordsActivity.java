/*
 * Shows wallet records in a tabbed pager with one RecordListFragment per entry in titles, linked
 * to a TabPageIndicator whose page changes go to WalletRecordsPageListener.
 */
package com.gartenix.Quick.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.gartenix.Quick.R;
import com.gartenix.viewpagerindicator.TabPageIndicator;

import unnamed.SwitchableFragmentPagerAdapter;
import unnamed.WalletRecordsPageListener;
import unnamed.RecordListFragment;
import android.support.v4.app.FragmentManager;

public class WalletRecordsActivity extends BaseActivity {

	private static final String[] titles = {"应币记录", "积分记录"};

	public void initHttpClient() {
		setTitle(R.string.title_wallet_records);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_records);
		initHttpClient();
		RecordsPagerAdapter pagerAdapter = new RecordsPagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// The listener is set on the indicator, which is bound to the pager just above.
		indicator.setOnPageChangeListener(new WalletRecordsPageListener(this));
	}

	class RecordsPagerAdapter extends SwitchableFragmentPagerAdapter {

		public RecordsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the array; for example, 3 maps to titles[1].
			return titles[position % titles.length];
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment, told its title under "arg" and its index, 0 or 1,
			// under "status".
			Fragment f = new RecordListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("arg", titles[position]);
			bundle.putInt("status", position);
			f.setArguments(bundle);
			return f;
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}
	
}
