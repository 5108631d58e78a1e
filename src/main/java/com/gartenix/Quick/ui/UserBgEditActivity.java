package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;
import com.gartenix.aafoundation.packet.UserUpdateRequest;
import com.gartenix.aafoundation.packet.UserUpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.UserBgEditCallback;
import unnamed.UserBgItemClickListener;
import unnamed.RequestCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PhotoPreviewAdapter;
import unnamed.Constants;

/**
 * 更换背景图
 * 
 * 
 */
public class UserBgEditActivity extends BaseActivity {

	/**
	 * requestCodeUpdate and requestCodeDetails tag the two requests this class dispatches.
	 */
	private static final int requestCodeSelect = 0x202;
	private static final int requestCodePreview = 0x203;
	private static final int requestCodeInit = 0x201;
	private static final int requestCodeDetails = 0x204;
	private static final int requestCodeUpdate = 0x205;

	private ImageView currentBgView;

	/** 预览列表 */
	private GridView previewGrid;
	private PhotoPreviewAdapter bgAdapter;
	/**
	 * Index into bgImages; it starts as the user's stored value, so saving without tapping resends
	 * that value.
	 */
	private int selectedBackground;

	/**
	 * The order fixes the index: position 0 is bg01 and position 5 is bg06.
	 */
	private int[] bgResIds = { R.drawable.homepage_img_bg01,
			R.drawable.homepage_img_bg02, R.drawable.homepage_img_bg03,
			R.drawable.homepage_img_bg04, R.drawable.homepage_img_bg05,
			R.drawable.homepage_img_bg06 };
	private List<String> bgImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_bg);
		setTitle(R.string.title_user_bg);
		bindViews();
		setupViews();
	}

	public static ImageView getCurrentBgView(UserBgEditActivity activity) {
		return activity.currentBgView;
	}

	public static void setSelectedBackground(UserBgEditActivity activity,
			int position) {
		activity.selectedBackground = position;
	}

	private void bindViews() {
		currentBgView = (ImageView) findViewById(R.id.img_current_select_bg);
		previewGrid = (GridView) findViewById(R.id.grid_photo_preview);
	}

	private void setupViews() {

		// 当前背景
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) Constants.offsetX, (int) Constants.offsetX * 9 / 16);
		currentBgView.setLayoutParams(params);
		bgImages = new ArrayList<String>();
		for (int bgResId : bgResIds) {
			String url = "drawable://" + bgResId;
			bgImages.add(url);
		}


		// Constants.currentUser must be non-null here.
		int backgroundImage = Constants.currentUser.getBackgroundImage();
		ImageLoader.getInstance().displayImage(resolveBgPath(backgroundImage), currentBgView,
				Constants.defaultImageOptions);
		bgAdapter = new PhotoPreviewAdapter(getApplicationContext(), bgImages,
				1);
		selectedBackground = backgroundImage;
		previewGrid.setAdapter(bgAdapter);
		previewGrid.setHorizontalSpacing(10);
		previewGrid.setVerticalSpacing(10);

		previewGrid.setOnItemClickListener(new UserBgItemClickListener(this));

	}

	@Override
	public void onClick_Event(View args) {
		super.onClick_Event(args);
		switch (args.getId()) {
		case R.id.btn_right:
			initHttpClient();
			break;
		default:
			break;
		}
	}

	public void initHttpClient() {
		try {
			UserUpdateRequest mUserUpdateRequest = new UserUpdateRequest();
			Query query = mUserUpdateRequest.getQuery();
			query.setAction(5);
			User user = new User();
			// The new User carries only the background index; the update is sent as action 5.
			user.setBackgroundImage(selectedBackground);
			query.setUser(user);
			mUserUpdateRequest.setQuery(query);
			String requestParam = mUserUpdateRequest
					.valueToDictionary(mUserUpdateRequest);
			HashMap<String, Object> requestParamMap = new HashMap<String, Object>();
			requestParamMap.put("json", requestParam);
			httpClient.dispatchRequest(requestParamMap, requestCallback,
					requestCodeUpdate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求回调
	 */
	RequestCallback requestCallback = new UserBgEditCallback(this,
			UserBgEditActivity.this);

	/**
	 * 保存回调
	 * 
	 * @param userBgEditActivity
	 * @param response
	 */
	public static void onUpdateResponse(
			UserBgEditActivity userBgEditActivity, String response) {
		userBgEditActivity.handleUpdateResponse(response);
	}

	/**
	 * 处理保存回调
	 * 
	 * @param response
	 */
	private void handleUpdateResponse(String response) {
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(response)
					.nextValue();
			UserUpdateResponse mUserUpdateResponse = new UserUpdateResponse();
			UserUpdateResponse result = (UserUpdateResponse) mUserUpdateResponse
					.valueFromDictionary(jsonObject, mUserUpdateResponse);
			if (result.getQuery().getStatus() == 0) {
				// After a successful save, the details request refreshes the cached user.
				requestDetails();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 背景路径 */
	public static String getBgPath(UserBgEditActivity activity, int index) {
		return activity.resolveBgPath(index);
	}

	private String resolveBgPath(int backgroundImage) {

		// In-range indexes map to bgImages, e.g. 3 gives the bg04 URI; 6 or more falls back to the
		// default drawable URI, as does any index when bgImages is not yet built.
		if (this.bgImages != null && backgroundImage < this.bgImages.size()) {
			return this.bgImages.get(backgroundImage);
		}
		return "drawable://2130837662";

	}

	public void requestDetails() {

		try {
			UserDetailsRequest mUserDetailsRequest = new UserDetailsRequest();
			String requestParam = mUserDetailsRequest
					.valueToDictionary(mUserDetailsRequest);
			HashMap<String, Object> requestParamMap = new HashMap<String, Object>();
			requestParamMap.put("json", requestParam);
			httpClient.dispatchRequest(requestParamMap, requestCallback,
					requestCodeDetails);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 回调
	 * 
	 * @param userBgEditActivity
	 * @param response
	 */

	public static void onDetailsResponse(
			UserBgEditActivity userBgEditActivity, String response) {
		userBgEditActivity.handleDetailsResponse(response);
	}

	/**
	 * 处理回调
	 * 
	 * @param response
	 */
	private void handleDetailsResponse(String response) {
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(response)
					.nextValue();
			UserDetailsResponse mUserDetailsResponse = new UserDetailsResponse();
			UserDetailsResponse result = (UserDetailsResponse) mUserDetailsResponse
					.valueFromDictionary(jsonObject, mUserDetailsResponse);
			if (result.getQuery().getStatus() == 0) {
				// Replacing the global user lets other screens see the new background; RESULT_OK
				// tells the caller to refresh.
				Constants.currentUser = result.getQuery().getUser();
				Intent i = new Intent();
				this.setResult(this.RESULT_OK, i);
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
