/*
 * Shows a list for choosing a school, department or major, depending on the "state" int in the
 * "INTENT_BUNDLE" extra. onCreate binds the list, side bar, filter box and adapter, then starts
 * one worker thread whose runnable matches that state. The helper listener, runnable and handler
 * classes receive this activity, and they reach its private fields and fetch methods through
 * static bridge methods.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.ClearEditText;
import com.gartenix.Quick.widgets.SideBar;

import unnamed.Constants;
import unnamed.QuickDatabaseHelper;
import unnamed.SchoolAdapter;
import unnamed.SchoolChooseHandler;
import unnamed.SchoolEditorActionListener;
import unnamed.SchoolFilterRunnable;
import unnamed.SchoolItemClickListener;
import unnamed.SchoolLoadRunnable;
import unnamed.SchoolNameLoadRunnable;
import unnamed.SchoolSearchRunnable;
import unnamed.SchoolSideBarListener;

public class SchoolChooseActivity extends BaseActivity {
	/**
	 * These match the "state" extra in the onCreate switch.
	 */
	public static final int STATE_SCHOOL = 1;
	public static final int STATE_DEPARTMENT = 2;
	public static final int STATE_MAJOR = 3;
	private SchoolAdapter adapter;
	private ListView listView;
	private SideBar sideBar;
	private TextView dialogText;
	private ClearEditText filterEdit;
	private QuickDatabaseHelper dataManager;
	private int state;
	private int schoolId;
	SideBar.OnTouchingLetterChangedListener sideBarListener = new SchoolSideBarListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new SchoolItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_choose);
		// Binds the views and the adapter before any loader thread starts, so the helpers find
		// them set.
		initHttpClient();
		dataManager = QuickDatabaseHelper.getInstance(this);
		Bundle bundle = this.getIntent().getBundleExtra("INTENT_BUNDLE");
		// getInt returns 0 for a missing key. Since 0 matches no case, the title stays as set in
		// initHttpClient and no load starts.
		state = bundle.getInt("state");
		schoolId = bundle.getInt("schoolId");
		switch (state) {
		case STATE_SCHOOL:
			setTitleText("选择学校");
			// A six-character code that does not end in "00" gets its last two characters
			// replaced. For example, "123456" becomes "123400". A code ending in "00", or of any
			// other length, is kept as it is.
			String districtCode = Constants.DEFAULT_CITY_CODE;
			if (!districtCode.endsWith("00")) {
				if (districtCode != null && districtCode.length() == 6) {
					districtCode = districtCode.substring(0, 4) + "00";
				}
			}
			fetchDistrictSchools(districtCode);
			break;
		case STATE_DEPARTMENT:
			setTitleText("选择院系");
			// The empty string is passed as the department argument. The major case below does the
			// same.
			fetchDepartments("");
			break;
		case STATE_MAJOR:
			setTitleText("选择专业");
			fetchMajors("");
			break;
		}
	}

	/**
	 * Each fetch starts its own new thread. Repeated calls run side by side, and nothing cancels
	 * them.
	 */
	private void fetchSchools(String filter) {
		new Thread(new SchoolFilterRunnable(this, filter)).start();
	}

	private void fetchDistrictSchools(String districtCode) {
		new Thread(new SchoolLoadRunnable(this, districtCode)).start();
	}

	private void fetchMajors(String department) {
		new Thread(new SchoolSearchRunnable(this, department)).start();
	}

	private void fetchDepartments(String school) {
		new Thread(new SchoolNameLoadRunnable(this, school)).start();
	}

	private void initHttpClient() {
		listView = (ListView) findViewById(R.id.choose_school_list);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		// The side bar is given dialogText to display the touched letter.
		sideBar.setTextView(dialogText);
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		setTitleText("选择学校");
		adapter = new SchoolAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		sideBar.setOnTouchingLetterChangedListener(sideBarListener);
		filterEdit.setOnEditorActionListener(new SchoolEditorActionListener(this));
	}

	public static QuickDatabaseHelper getDataManager(SchoolChooseActivity schoolChooseActivity) {
		return schoolChooseActivity.dataManager;
	}

	public static int getSchoolId(SchoolChooseActivity schoolChooseActivity) {
		return schoolChooseActivity.schoolId;
	}

	public static ListView getListView(SchoolChooseActivity schoolChooseActivity) {
		return schoolChooseActivity.listView;
	}

	public static SchoolAdapter getAdapter(SchoolChooseActivity schoolChooseActivity) {
		return schoolChooseActivity.adapter;
	}

	public static ClearEditText getFilterEdit(SchoolChooseActivity schoolChooseActivity) {
		return schoolChooseActivity.filterEdit;
	}
	/**
	 * Built during construction, before onCreate, and given this activity. The annotation silences
	 * the lint warning about handler leaks.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new SchoolChooseHandler(this);

	/**
	 * Static bridges like these let the helper classes call the private fetch methods.
	 */
	public static void fetchSchools(SchoolChooseActivity schoolChooseActivity, String string) {
		schoolChooseActivity.fetchSchools(string);
	}

	public static int getState(SchoolChooseActivity schoolChooseActivity) {
		return schoolChooseActivity.state;
	}

	public static void fetchDepartments(SchoolChooseActivity schoolChooseActivity, String string) {
		schoolChooseActivity.fetchDepartments(string);
	}

	public static void fetchMajors(SchoolChooseActivity schoolChooseActivity, String string) {
		schoolChooseActivity.fetchMajors(string);
	}
}
