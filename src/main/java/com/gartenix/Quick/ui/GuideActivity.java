/*
 * Shows a three-page intro pager and sends a logout request for the stored session as soon as the
 * screen is created. The first two pages are full-screen images; the last is a welcome layout
 * holding the enter button. Tapping enter starts AllTabActivity and finishes this activity. A
 * reply reaches handleLogoutResponse only through the static dispatchLogoutResponse, which takes
 * the activity as an argument. A reply with status 0 clears Constants.currentUser.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.UserLogoutRequest;
import com.gartenix.aafoundation.packet.UserLogoutResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.Constants;
import unnamed.GuideResponseHandler;
import unnamed.RequestCallback;

/**
 * define the GuideActivity, it shows the guide pages and starts AllTabActivity when the enter button is clicked.
 * 
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
	// define the ViewPager
	private ViewPager viewPager;
	// define the Adapter of all the pages
	private GuidePagerAdapter pagerAdapter;
	private View introView;
	private Button enterButton;
	private List<View> pageViews;// 定义要切换的界面
	private View wellcomeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initHttpClient();
		requestLogout();
	}

	/**
	 * Builds the three guide pages and binds them to the pager; it does no network setup itself.
	 */
	public void initHttpClient() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		wellcomeView = LayoutInflater.from(this).inflate(R.layout.wellcome_view3, null);
		introView = wellcomeView.findViewById(R.id.view);
		
		// The intro area's height is two thirds of Constants.offsetY minus one twentieth of it;
		// for example, offsetY 1200 gives 800 - 60 = 740 pixels.
		int height = (int) (Constants.offsetY / 3f * 2f - Constants.offsetY / 20f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		introView.setLayoutParams(lp);
		ImageView viewFirst = new ImageView(this);
		viewFirst.setBackgroundResource(R.drawable.introduction_01);
		ImageView viewSecond = new ImageView(this);
		viewSecond.setBackgroundResource(R.drawable.introduction_02);
		
		// One LayoutParams instance is shared by both image pages, so both fill the pager.
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		viewFirst.setLayoutParams(param);
		viewSecond.setLayoutParams(param);

		enterButton = (Button) wellcomeView.findViewById(R.id.btn_into);
		enterButton.setOnClickListener(this);

		// 向数组集里增加要切换的工具
		pageViews = new ArrayList<View>();
		pageViews.add(viewFirst);
		pageViews.add(viewSecond);
		// The welcome view is added last, so the enter button appears only on the final page.
		pageViews.add(wellcomeView);

		// 实例化适配器
		pagerAdapter = new GuidePagerAdapter(pageViews);
		// 绑定Adapter
		viewPager.setAdapter(pagerAdapter);
		// 将ViewPager的当前条目定位到第一页
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		// The only view given this listener is enterButton, and the id check limits the action to
		// it.
		if (v.getId() == R.id.btn_into) {
			Intent intent = new Intent(GuideActivity.this, AllTabActivity.class);
			this.startActivity(intent);
			GuideActivity.this.finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest intent instead of the
		// launching one.
		this.setIntent(intent);
	}

	// define the Adapter of guide pages.
	public class GuidePagerAdapter extends PagerAdapter {
		private List<View> pageViews;// 定义要切换的界面

		public GuidePagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public int getCount() {
			// 在此返回界面的个数
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same three view objects are reused rather than inflated per call. Each is added
			// at index 0 and returned itself, so the identity test in isViewFromObject matches it.
			container.addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same stored view that instantiateItem added; the view stays in pageViews
			// for reuse.
			container.removeView(pageViews.get(position));
		}

	}

	/**
	 * The field initializer runs when the activity is constructed, so the callback already exists
	 * when onCreate calls requestLogout.
	 */
	RequestCallback callback = new GuideResponseHandler(this, this);

	/**
	 * request for server,when user logout.
	 */
	public void requestLogout() { 
		try {
			// The request carries namespace "UserLogout" and the current ComomnUtil.session_id. It
			// is serialised to a JSON string and sent under the single "json" parameter.
			UserLogoutRequest logout = new UserLogoutRequest();
			logout.setNameSpace("UserLogout");
			logout.setSession(ComomnUtil.session_id);
			String json = logout.valueToDictionary(logout);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, callback, 2);

		} catch (Exception e) {
			// Any exception while building or dispatching is only printed, so no request goes out
			// and the screen carries on.
			e.printStackTrace();
		}
	}

	/**
	 * Static entry point that lets code holding only the activity reference deliver the logout
	 * reply to the private handler.
	 */
	public static void dispatchLogoutResponse(GuideActivity self, String content) {
		self.handleLogoutResponse(content);
	}

	/**
	 * process the response from server,when logout.
	 * 
	 * @param content
	 */
	private void handleLogoutResponse(String content) {
		try {
			// If the content is not a JSON object, the cast or the parse throws into the catch
			// below and currentUser is left unchanged.
			JSONObject paramJsonObject = (JSONObject) new JSONTokener(content).nextValue();
			UserLogoutResponse response = new UserLogoutResponse();
			response = (UserLogoutResponse) response.valueFromDictionary(paramJsonObject, response);
			// Only status 0 clears the logged-in user; any other status leaves
			// Constants.currentUser as it was.
			if (response.getQuery().getStatus() == 0) {
				Constants.currentUser = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
