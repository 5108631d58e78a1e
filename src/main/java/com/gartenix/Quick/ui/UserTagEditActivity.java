/*
 * Lets the user edit the current user's tag labels and submit them. Setup copies the labels of
 * Constants.currentUser into selectedLabels, shows them in a grid through LabelAdapter, and starts
 * a UserTagEditLoader thread. The static accessors give helper classes outside this activity
 * access to its private fields and its handler. Confirming sends an update request. A successful
 * update triggers a user-details request, and a successful details response replaces
 * Constants.currentUser, returns RESULT_OK and closes the screen. Both requests share one callback
 * object, and the static dispatch methods feed their response text back into the private handlers.
 */
package com.gartenix.Quick.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Label;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;
import com.gartenix.aafoundation.packet.UserUpdateRequest;
import com.gartenix.aafoundation.packet.UserUpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.UserTagEditHandler;
import unnamed.UserTagEditUploadCallback;
import unnamed.UserTagEditLoader;
import unnamed.RequestCallback;
import unnamed.LabelAdapter;
import unnamed.LabelPagerAdapter;
import unnamed.Constants;
import unnamed.QuickDatabaseHelper;

public class UserTagEditActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/** 换出标签 */
	private static final int REQUEST_UPDATE_TAGS = 0x0201;
	/**
	 * Request code for the follow-up details request; it differs from REQUEST_UPDATE_TAGS so the
	 * two dispatches carry distinct codes.
	 */
	private static final int REQUEST_USER_DETAILS = 0x0202;
	
	private ViewPager viewPager;
	private int currentPage = 0;
	/**
	 * One indicator dot per page. It stays null until createDots runs and is indexed by page
	 * position in TagPageListener.
	 */
	private ImageView[] dots;
	private ViewGroup dotContainer;
	private GridView tagGrid;
	private LabelAdapter tagAdapter;
	private ArrayList<Label> selectedLabels;
	private TextView groupNameView;
	private QuickDatabaseHelper dbHelper;
	private LabelPagerAdapter labelHelper;
	/**
	 * Created empty in initData and reachable elsewhere only through getLabelsByGroup and
	 * getGroupNames; groupNames needs one name per pager page, because onPageSelected looks names
	 * up by position.
	 */
	private Map<Integer, List<Label>> labelsByGroup;
	private List<String> groupNames;
	/**
	 * Created at field initialization with this activity, so it exists before onCreate runs and
	 * before initData hands it to the adapter.
	 */
	private Handler handler = new UserTagEditHandler(this);

	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_tag);
		setTitleAndRightButton(R.string.title_user_tag, R.string.confirm);
		bindViews();
		initData();
	}

	private void bindViews() {
		dotContainer = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tagGrid = (GridView) findViewById(R.id.grid_user_tag);
		groupNameView = (TextView) findViewById(R.id.tv_group_label_name);
	}

	private void initData() {
		labelsByGroup = new HashMap<Integer, List<Label>>();
		groupNames = new ArrayList<String>();
		
		// A separate list holding the same Label objects, so adding or removing entries leaves the
		// list on Constants.currentUser untouched.
		selectedLabels = new ArrayList<Label>();
		ArrayList<Label> list = Constants.currentUser.getLabels();
		selectedLabels.addAll(list);
		
		// The adapter receives selectedLabels itself, which is the same list initHttpClient
		// uploads.
		tagAdapter = new LabelAdapter(getApplicationContext(), selectedLabels, 1);
		tagAdapter.setHandler(handler);
		
		tagGrid.setAdapter(tagAdapter);
		tagGrid.setOnItemClickListener(this);

		// Started only after the lists, adapter and handler exist, since the loader receives this
		// activity and can reach those fields through the static accessors.
		new Thread(new UserTagEditLoader(this)).start();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public class TagPageListener implements ViewPager.OnPageChangeListener  {
		private int lastPage = 0;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Moves the filled dot from lastPage to the new position and shows that page's group name.
		 * lastPage starts at 0, matching the dot createDots fills first. For example, selecting
		 * page 2 from page 0 fills dots[2], empties dots[0] and sets lastPage to 2. Both dots and
		 * groupNames must cover every position.
		 */
		public void onPageSelected(int position) {
			currentPage = position;
			dots[position].setBackgroundResource(R.drawable.index_img_circle01);
			dots[lastPage].setBackgroundResource(R.drawable.index_img_circle02);
			lastPage = position;
			groupNameView.setText(groupNames.get(position));
		}

	}

	/**
	 * Static entry point so code outside the activity can build the page indicator for a given
	 * page count.
	 */
	public static void setDotCount(UserTagEditActivity activity, int dotCount) {
		activity.createDots(dotCount);
	}

	/**
	 * Appends count dots of 10 by 10 pixels, with 6-pixel side margins, to dotContainer without
	 * removing existing children; only dots[0] starts with the filled background. A count of zero
	 * leaves an empty array.
	 */
	private void createDots(int count) {
		dots = new ImageView[count];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.leftMargin = 6;
			params.rightMargin = 6;
			dots[i].setLayoutParams(params);

			//此出设置每小点默认的背景（实心或空心）
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.index_img_circle01);
			} else {
				dots[i].setBackgroundResource(R.drawable.index_img_circle02);
			}
			dotContainer.addView(dots[i]);
		}
	}
	
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		// The right title button, labelled confirm in onCreate, submits the edited labels.
		case R.id.btn_right:
			initHttpClient();
			break;
		}
	}
	
	public static ViewPager getViewPager(UserTagEditActivity recommendationsActivity) {
		return recommendationsActivity.viewPager;
	}
	
	public static LabelAdapter getTagAdapter(UserTagEditActivity recommendationsActivity) {
		return recommendationsActivity.tagAdapter;
	}
	
	public static ArrayList<Label> getSelectedLabels(UserTagEditActivity recommendationsActivity) {
		return recommendationsActivity.selectedLabels;
	}

	public static void setLabelHelper(UserTagEditActivity recommendationsActivity, LabelPagerAdapter labelHelper) {
		recommendationsActivity.labelHelper = labelHelper;
	}
	
	public static LabelPagerAdapter getLabelHelper(UserTagEditActivity recommendationsActivity) {
		return recommendationsActivity.labelHelper;
	}
	
	public static Map getLabelsByGroup(UserTagEditActivity recommendationsActivity) {
		return recommendationsActivity.labelsByGroup;
	}
	
	public static List getGroupNames(UserTagEditActivity recommendationsActivity) {
		return recommendationsActivity.groupNames;
	}
	
	public static TextView getGroupNameView(UserTagEditActivity recommendationsActivity) {
		return recommendationsActivity.groupNameView;
	}

	public static void setDbHelper(UserTagEditActivity recommendationsActivity, QuickDatabaseHelper dbHelper) {
		recommendationsActivity.dbHelper = dbHelper;
	}
	
	public static QuickDatabaseHelper getDbHelper(UserTagEditActivity recommendationsActivity) {
		return recommendationsActivity.dbHelper;
	}
	
	public static Handler getHandler(UserTagEditActivity activity) {
		return activity.handler;
	}
	
	RequestCallback callback = new UserTagEditUploadCallback(this, this);
	
	/**
	 * 换出标签
	 */
	public void initHttpClient() {
		try {
			UserUpdateRequest request = new UserUpdateRequest();
			Query query = request.getQuery();
			query.setAction(7);
			// A fresh User carrying only selectedLabels is sent rather than Constants.currentUser,
			// so no other user field is set here.
			User user = new User();
			user.setLabels(selectedLabels);
			query.setUser(user);
			request.setQuery(query);
			
			// The request serializes itself to JSON, which is sent as the single "json" parameter.
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, callback, REQUEST_UPDATE_TAGS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//回调方法
	public static void dispatchUpdateResponse(UserTagEditActivity activity, String json) {
		activity.handleUpdateResponse(json);
	}
	
	/**
	 * Parses the update reply, and only status 0 moves on to reloading the user. Any other status,
	 * a reply that is not a JSON object (the cast fails) or a parse error ends here with no
	 * feedback, leaving the screen open.
	 */
	private void handleUpdateResponse(String json) {
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			UserUpdateResponse response = new UserUpdateResponse();
			response = (UserUpdateResponse) response.valueFromDictionary(jsonObject, response);
			if (response.getQuery().getStatus() == 0) {
				// The user record is fetched again rather than kept locally, so
				// Constants.currentUser ends up as whatever the server returns.
				loadUserDetails();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void loadUserDetails() {
		try {
			// No query fields are set on this request here.
			UserDetailsRequest request = new UserDetailsRequest();
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, callback, REQUEST_USER_DETAILS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public static void dispatchDetailsResponse(UserTagEditActivity activity, String json){
		activity.handleDetailsResponse(json);
	}
	
	/**
	 * Last step of the save chain. On status 0 the returned user replaces Constants.currentUser,
	 * and the activity finishes with RESULT_OK and an empty Intent, so the caller gets nothing
	 * beyond the result code.
	 */
	private void handleDetailsResponse(String json) {
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			UserDetailsResponse response = new UserDetailsResponse();
			response = (UserDetailsResponse) response.valueFromDictionary(jsonObject, response);
			if (response.getQuery().getStatus() == 0) {
				Constants.currentUser = response.getQuery().getUser();
				Intent data = new Intent();
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
