/*
 * Splash screen that records screen metrics, registers for push and runs a chain of startup
 * requests. onCreate saves settings, starts SplashRunnable on its own thread and sends a session
 * request through initHttpClient. Responses come back through networkCallback into the static
 * dispatch methods, which parse the JSON. A successful first session response triggers six more
 * requests: user details, the ad list and four operate lists. Their results are stored in static
 * fields of Constants and ComomnUtil, which other screens read. If the ad list fails, the newest
 * cached ad is used instead, and uiHandler is notified. onStart skips its first call and
 * afterwards opens either the guide or the main tabs.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Ad;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.packet.AdListRequest;
import com.gartenix.aafoundation.packet.AdListResponse;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.SessionRequest;
import com.gartenix.aafoundation.packet.SessionResponse;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;
import com.gartenix.aafoundation.packet.UserOperateListRequest;
import com.gartenix.aafoundation.packet.UserOperateListResponse;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.DeviceTokenCallback;
import unnamed.WelcomeRequestCallback;
import unnamed.WelcomeHandler;
import unnamed.SplashRunnable;
import unnamed.AdsSaveTask;
import unnamed.RequestCallback;
import unnamed.Md5Util;
import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.AppSettings;
import unnamed.Constants;
import unnamed.QuickDatabaseHelper;

public class WelcomeActivity extends BaseActivity {
	/**
	 * The first initHttpClient call sends with sessionRequestCode and clears this flag, so later
	 * calls use userRequestCode. Only the session code triggers the follow-up requests.
	 */
	private boolean needsSession  = true;// 是否需要获取session
	private final int sessionRequestCode  =1;//获取session的请求码
	private final int userRequestCode  =2;
	/**
	 * Loaded from the "IS_Welcome" preference in onCreate; onStart uses it to choose the next
	 * screen.
	 */
	private boolean hasSeenWelcome = false;// 是否看过欢迎引导页
	/**
	 * False until the first onStart, which only sets it; navigation happens from the second
	 * onStart onward.
	 */
	private boolean firstResume;
	private XGIOperateCallback pushCallback = new DeviceTokenCallback(this);
	/**
	 * Replaced in initHttpClient by the stored "deviceToken"; an empty value or "-1" counts as
	 * having no push token.
	 */
	private String deviceToken ="";//推送注册成功后返回的token
	
	/**
	 * Static accessors let helper classes that hold this activity reach its private state.
	 */
	public static String getDeviceToken(WelcomeActivity welcomeActivity){
		return welcomeActivity.deviceToken;
	}
	public static void setDeviceToken(WelcomeActivity welcomeActivity,String deviceToken){
		welcomeActivity.deviceToken =deviceToken;
	}
	
	public static boolean isWelcomeSeen(WelcomeActivity welcomeActivity){
		return welcomeActivity.hasSeenWelcome;
	}
	
	public static ImageView getAdImageView(WelcomeActivity welcomeActivity){
		return welcomeActivity.adImageView;
	}
	
	public static DisplayImageOptions getImageLoaderOptions(WelcomeActivity welcomeActivity){
		return welcomeActivity.imageLoaderOptions;
	}
	
	public static QuickDatabaseHelper getAdCacheDb(WelcomeActivity welcomeActivity){
		return welcomeActivity.adCacheDb;
	}
	
	public static String getAdImageUrl(WelcomeActivity welcomeActivity){
		return welcomeActivity.adImageUrl;
	}
	
	public static void setAdImageUrl(WelcomeActivity welcomeActivity,String adImageUrl){
		welcomeActivity.adImageUrl = adImageUrl;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		initScreenMetrics();
		XGPushManager.registerPush(getApplicationContext(), pushCallback);
		// 关闭Debug调试开关
		XGPushConfig.enableDebug(this, false);
		
		adImageView = (ImageView) findViewById(R.id.iv_welcome_ad);
		hasSeenWelcome = AppUtils.getBoolean(this, "IS_Welcome");
		
		
		adCacheDb = QuickDatabaseHelper.getInstance(getApplicationContext());
		
		// SplashRunnable runs off the main thread.
		new Thread(new SplashRunnable(this)).start();
		
		boolean vibrate = AppUtils.getBoolean(this, "vibrate");
		boolean sound = AppUtils.getBoolean(this, "sound");
		
		// Each setting maps on to 2 and off to 1: sound on with vibrate off saves (2, 1).
		AppUtils.saveStyle(this, sound ? 2 : 1, vibrate ? 2 : 1);
		// White is shown while loading, for an empty URI and on failure; images are cached both in
		// memory and on disk.
		imageLoaderOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.white).showImageForEmptyUri(R.color.white).showImageOnFail(R.color.white)
		.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
		.build();
		// Runs last so that adCacheDb, which parseAdListResponse reads, is already assigned.
		initHttpClient();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// These settings are applied on every start, including the skipped first one.
		AppSettings.updateOnlineConfig(this);
		AppSettings.setCatchUncaughtExceptions(false);
		AppSettings.setDebugMode(false);
		// On launch, onCreate is followed by the first onStart, which returns here. Returning to
		// this screen later starts AllTabActivity if the guide has been seen, and GuideActivity if
		// not.
		if(!firstResume){
			firstResume =true;
			return;
		}
		
		if (hasSeenWelcome) { // 已经看过引导页
			Intent mainIntent = new Intent(getApplicationContext(), AllTabActivity.class);
			startActivity(mainIntent);
		} else { // 没有看过引导页，需要显示引导页
			Intent guideIntent = new Intent(getApplicationContext(), GuideActivity.class);
			startActivity(guideIntent);
		}
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.welcome, menu);
		return true;
	}
	
	private void initScreenMetrics() {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// initHttpClient writes the same three values again.
		Constants.offsetX = metrics.widthPixels;
		Constants.offsetY = metrics.heightPixels;
		Constants.scale = metrics.density;
	}
	
	/**
	 * Concatenating onto "" turns a null device id into "null" before hashing. The result is the
	 * MD5 of the id plus "Quick", or "" if encoding fails.
	 */
	public static String getEncodedDeviceId(Context ctx) {
		String id = "";
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		id += tm.getDeviceId();
		String token = "";
		try {
			token = Md5Util.md5(id + "Quick");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return token;
	}
	
	@SuppressLint("HandlerLeak")
	public Handler uiHandler = new WelcomeHandler(this);
	
	private ImageView adImageView;//广告图片
	private QuickDatabaseHelper adCacheDb;
	private String adImageUrl;//广告图片地址
	private DisplayImageOptions imageLoaderOptions;
	
	/**
	 * Returns null on any lookup failure, and the query then carries a null version.
	 */
	private String getVersionName() {
		try {
			PackageManager packageManager = this.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			return packInfo.versionName;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Shared by every request this class sends; the request code passed with each is all that
	 * tells them apart.
	 */
	RequestCallback networkCallback = new WelcomeRequestCallback(this, this);
	
	public void initHttpClient() {

		String deviceId = getEncodedDeviceId(this);
		deviceToken =AppUtils.getString(this, "deviceToken");
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		DecimalFormat df = new DecimalFormat("0.#");

		Constants.offsetX = metrics.widthPixels;
		Constants.offsetY = metrics.heightPixels;
		Constants.scale = metrics.density;
		
		double x = Math.pow(metrics.widthPixels, 2);
		double y = Math.pow(metrics.heightPixels, 2);
		// This is the diagonal in pixels. Dividing by 160 × density below gives inches: 1080×1920
		// at density 3 gives about 2202.9 / 480 ≈ 4.59, formatted as "4.6".
		double screenInches = Math.sqrt(x + y);// 屏幕对角线像素数
		float dpi =metrics.density;// 屏幕密度
		
		try {
			SessionRequest request = new SessionRequest();
			Query query = new Query();
			query.setLang(2502);
			query.setModel(Build.MODEL);// 机器型号
			query.setVersion(getVersionName());// 版本号
			query.setScreenSize(df.format((screenInches / (160 * dpi))));// 屏幕尺寸
			query.setResolution(metrics.widthPixels + "*" + metrics.heightPixels);// 分辨率
			query.setInfo(android.os.Build.VERSION.RELEASE);// android版本号
		
			// Without a usable push token, the hashed device id is sent in its place, with a
			// different device type.
			if(TextUtils.isEmpty(deviceToken)||deviceToken.equals("-1")){
				query.setDeviceToken(deviceId);// device_token(deviceID)
				query.setDeviceType(32);
			}else{
				query.setDeviceToken(this.deviceToken);
				query.setDeviceType(2);
			}
			request.setQuery(query);
			// The serialized request travels as the single "json" parameter.
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			if(needsSession){
				httpClient.dispatchRequest(params,networkCallback, sessionRequestCode);
				needsSession = false;
			}else{
				httpClient.dispatchRequest(params, networkCallback, userRequestCode);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析获取session的响应
	 * @param welcomeActivity
	 * @param response
	 * @param requestCode
	 */
	public static void dispatchSessionResponse(WelcomeActivity welcomeActivity,String response,int requestCode){
		welcomeActivity.parseSessionResponse(response,requestCode);
		
	}
	
	/**
	 * On status 0 the session id is stored globally. Only a response with sessionRequestCode sends
	 * the follow-up requests, so a response under userRequestCode just refreshes the session. A
	 * reply that is not a JSON object fails the cast and is caught.
	 */
	private void parseSessionResponse(String response,int requestCode) {
		try {
			JSONTokener tokener = new JSONTokener(response);
			JSONObject root = (JSONObject) tokener.nextValue();
			SessionResponse responseModel = new SessionResponse();
			responseModel = (SessionResponse) responseModel.valueFromDictionary(root,responseModel);
			int status = responseModel.getQuery().getStatus();
			// 响应成功
			if (status == 0) {
				ComomnUtil.session_id = responseModel.getSession();
				//获取session成功后获取用户信息等数据
				if(requestCode == sessionRequestCode ){
					// Sent only after session_id has been stored.
					requestUserDetails();
					requestAdList();
					// Actions 1, 2, 3 and 5 produce request codes 5, 6, 7 and 9, which
					// parseOperateListResponse matches.
					requestUserOperateList(1);
					requestUserOperateList(1+1);
					requestUserOperateList(1+2);
					requestUserOperateList(1+4);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 请求获取用户信息的消息
	 * */
	public void requestUserDetails(){
		try {
			UserDetailsRequest request = new UserDetailsRequest();
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			// Request code 3 marks the user details request.
			httpClient.dispatchRequest(params,networkCallback, 0+3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析获取用户信息的消息的响应
	 * @param welcomeActivity
	 * @param response
	 */
	public static void dispatchUserDetailsResponse(WelcomeActivity welcomeActivity,String response) {
		welcomeActivity.parseUserDetailsResponse(response);
	}
	private void parseUserDetailsResponse(String response) {
		try {
			JSONTokener tokener = new JSONTokener(response);
			JSONObject root = (JSONObject) tokener.nextValue();
			UserDetailsResponse responseModel = new UserDetailsResponse();
			responseModel = (UserDetailsResponse) responseModel.valueFromDictionary(root,responseModel);
			int status = responseModel.getQuery().getStatus();
			// 响应成功
			if (status == 0) {
				// Constants.currentUser is what WebViewActivity uses for the id in ad URLs; a
				// non-zero status leaves it unchanged.
				Constants.currentUser = responseModel.getQuery().getUser();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	//发送请求用户操作列表的消息
	public void requestUserOperateList(int action){
		
		try {
			UserOperateListRequest request = new UserOperateListRequest();
			request.getQuery().setAction(action);
			String json = request.valueToDictionary(request);
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			// The request code is 4 + action: action 3 gives 7, whose ids go to
			// Constants.pathList.
			httpClient.dispatchRequest(params,networkCallback, 0+4+action);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//解析处理请求用户操作列表的响应
	public static void dispatchOperateListResponse(WelcomeActivity welcomeActivity,String response,int requestCode) {
		welcomeActivity.parseOperateListResponse(response, requestCode);
	}
	
	private void parseOperateListResponse(String response,int requestCode) {
		try {
			JSONTokener tokener = new JSONTokener(response);
			JSONObject root = (JSONObject) tokener.nextValue();
			UserOperateListResponse responseModel = new UserOperateListResponse();
			responseModel = (UserOperateListResponse) responseModel.valueFromDictionary(root,responseModel);
			int status = responseModel.getQuery().getStatus();
			
			// 响应成功
			if (status == 0) {
				// Each code picks the Constants list to overwrite; any other code is ignored.
				switch (requestCode) {
				case 5:
					Constants.imageList = responseModel.getQuery().getIds();
					break;
				case 6:
					Constants.photoList = responseModel.getQuery().getIds();
					break;
				case 7:
					Constants.pathList = responseModel.getQuery().getIds();
					break;
				case 9:
					Constants.pendingUploads = responseModel.getQuery().getIds();
					break;
					
				default:
					break;
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//发送请求广告列表的消息
	public void requestAdList(){
		// The timestamp of the last successful list is sent only when one is stored, so the first
		// run sends none.
		String latestTimestamp = AppUtils.getString(this, "adListLastTimestamp");
		try {
			AdListRequest request = new AdListRequest();
			if(!TextUtils.isEmpty(latestTimestamp)){
				request.setTimestampLatest(latestTimestamp);
			}
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params,networkCallback, 0+2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//解析处理请求广告列表的响应
	public static void dispatchAdListResponse(WelcomeActivity welcomeActivity,String response) {
		welcomeActivity.parseAdListResponse(response);
	}
	private void parseAdListResponse(String response) {
		try {
			JSONTokener tokener = new JSONTokener(response);
			JSONObject root = (JSONObject) tokener.nextValue();
			AdListResponse responseModel = new AdListResponse();
			responseModel = (AdListResponse) responseModel.valueFromDictionary(root,responseModel);
			int status = responseModel.getQuery().getStatus();
			
			// 响应成功
			if (status == 0) {
				ArrayList<Ad> adList = responseModel.getQuery().getAds();
				String namespace  = responseModel.getNamespace();
				String latestTimestamp = responseModel.getQuery().getTimestamp();
				// The cache write runs on a separate thread, while the timestamp is saved at once
				// so the next request starts from it.
				if(adList!=null){
					//保存该命名空间和时间戳下的广告列表
					new Thread(new AdsSaveTask(this,namespace,adList,root,latestTimestamp)).start();
					AppUtils.putString(this, "adListLastTimestamp", responseModel.getQuery().getTimestamp());
				}
			}else{
				//检查缓存，如果有缓存,则显示最新的一条广告
				Cursor cursor =adCacheDb.queryTasksByNamespaceAndAction(responseModel.getNamespace(), 101);
				cursor.moveToLast();
				// moveToLast fails on an empty cursor and leaves it before the first row, so an
				// empty cache skips this block.
				if(!cursor.isBeforeFirst()){
					Ad ad = new Ad();
					try {
						String jsonString = cursor.getString(cursor.getColumnIndexOrThrow("json_string"));
						JSONObject jsonObject = new JSONObject(jsonString);
						ad =(Ad) ad.valueFromDictionary(jsonObject, ad);
						if(ad!=null){
							// adImageUrl is set before the message is sent, so it is ready when
							// uiHandler handles message 1.
							adImageUrl = "http://picture.app.example/uploadfiles/"+ad.getImagePath();
							uiHandler.sendEmptyMessage(1);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				// The inner try catches bad cached JSON, so the cursor is still closed.
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return the newest one.
		setIntent(intent);
	}

}
