/*
 * Shows results for the keyword passed under "searchKey" in the INTENT_BUNDLE extra: the keyword
 * becomes the title, and a MyTaskListFragment3 set up with it is added to the result frame.
 */
package com.gartenix.Quick.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.gartenix.Quick.R;

import unnamed.MyTaskListFragment3;

public class SearchTaskListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchtasklist);
		String searchKey = getIntent().getBundleExtra("INTENT_BUNDLE").getString("searchKey");
		((TextView) findViewById(R.id.tv_title)).setText(searchKey);
		MyTaskListFragment3 fragment = new MyTaskListFragment3();
		fragment.setSearchKey(searchKey);
		getSupportFragmentManager().beginTransaction().add(R.id.frame_search_result, fragment).commit();
	}
}
