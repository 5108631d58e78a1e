/*
 * Common base for the app's screens. onCreate removes the title bar, locks portrait and registers
 * the activity with the SysInfoApp application object. It also builds the loading dialog, image
 * cache and a configured RequestSender, which subclasses reach through public fields, so
 * subclasses must call super.onCreate before setContentView. The helpers open screens with a
 * bundle under "INTENT_BUNDLE", fill the title views of the subclass layout, and let only one
 * touched view count as pressed at a time.
 */
package com.gartenix.Quick.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.common.SysInfoApp;

import unnamed.AppSettings;
import unnamed.Constants;
import unnamed.ImageCache;
import unnamed.LoadingDialog;
import android.support.v4.app.FragmentActivity;
import unnamed.RequestSender;

public class BaseActivity extends FragmentActivity implements View.OnTouchListener{

	public ImageCache requestHelper;
	public LoadingDialog loadingDialog;
	public RequestSender httpClient;
	private SysInfoApp sysInfoApp;
	
	/**
	 * The view currently held down according to onTouch, or null when no press is active.
	 */
	private View touchedView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, which is why
		// subclasses call super.onCreate ahead of their own setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		sysInfoApp = (SysInfoApp) getApplication();
		sysInfoApp.addActivity(this);
		loadingDialog = new LoadingDialog(BaseActivity.this, "正在加载......", R.style.LoadingDialog);
		loadingDialog.setCancelable(true);// 按返回键是否能取消
		loadingDialog.setCanceledOnTouchOutside(false);// 点击屏幕其他地方是否能取消
		// A value already present in the public field is kept; otherwise the shared ImageCache
		// instance is used.
		if(requestHelper == null){
			requestHelper = ImageCache.getInstance();
		}
		ImageCache.setDebugEnabled(false);
		initHttpClient();
	}
	
	/**
	 * Each activity gets its own RequestSender bound to this context, with 10000 ms connect and
	 * socket timeouts and a fixed API base URL.
	 */
	private void initHttpClient() {
		this.httpClient = new RequestSender(this);
		RequestSender.setDebug(false);
		this.httpClient.setConnectionTimeout(10000);
		this.httpClient.setSocketTimeout(10000);
		this.httpClient.setUrl("http://api2.app.example/api21");
	}
	
	
	
	/**
	 * Measures the display on every call and returns {widthPixels, heightPixels}; unlike
	 * getScreenWidth it stores nothing.
	 */
	public int[] getScreenSize(Context context){
		int[] wianW = null;
		//只返回长宽
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int windowWidth = dm.widthPixels;
		int windowHeight = dm.heightPixels;
		wianW = new int[]{windowWidth,windowHeight};
		return wianW;
	}
	
	/**
	 * The width is kept in the shared static Constants.offsetX. The first call, with offsetX at 0
	 * or below, measures the display and stores the width; later calls return the stored value
	 * cast to int, and this method never measures again once it is set.
	 */
	public int getScreenWidth(Context context){
		int windowWidth = 0;
		if( Constants.offsetX > 0 ){
			windowWidth = (int)Constants.offsetX;
		}else{
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			Constants.offsetX = dm.widthPixels;
			windowWidth = dm.widthPixels;
		}
		return windowWidth;
	}
	
	public void openActivity(Context packageContext, Class<?> cls){  
		startActivity(new Intent(packageContext, cls));  
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}  
	
	/**
	 * The bundle is put even when null, whereas openActivityForResult below skips a null bundle.
	 */
	public void openActivityWithBundle(Context packageContext, Class<?> cls, Bundle bundle){  
		Intent intent = new Intent(packageContext, cls);
		intent.putExtra("INTENT_BUNDLE", bundle);
		startActivity(intent);  
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}  
	
	public void openActivityForResult(Context packageContext, Class<?> cls, Bundle bundle, int requestCode){
		Intent intent = new Intent(packageContext, cls);
		if(bundle !=null) {
			intent.putExtra("INTENT_BUNDLE", bundle);
		}
		startActivityForResult(intent, requestCode);  
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * Launching through getParent() delivers the result to the parent's onActivityResult, so this
	 * activity must be hosted inside a parent or getParent() returns null.
	 */
	public void openParentActivityForResult(Context packageContext, Class<?> cls, Bundle bundle, int requestCode){
		Intent intent = new Intent(packageContext, cls);
		intent.putExtra("INTENT_BUNDLE", bundle);
		getParent().startActivityForResult(intent, requestCode);  
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	public void openActivityWithAnim(Context packageContext, Class<?> cls, int in, int out){
		startActivity(new Intent(packageContext, cls));  
		overridePendingTransition(in, out);
	}
	
	public void openActivityWithBundleAnim(Context packageContext, Class<?> cls, Bundle bundle, int in, int out){
		Intent intent = new Intent(packageContext, cls);
		intent.putExtra("INTENT_BUNDLE", bundle);
		startActivity(intent);  
		overridePendingTransition(in, out);
	}
	
	/**
	 * Only btn_back is handled here, going back with the push_right animations;
	 * CoinRechargeActivity overrides this, calls super first and then handles its own ids.
	 */
	public void onClick_Event(View v){
		switch(v.getId()){
		case R.id.btn_back://返回
			BaseActivity.this.onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
	
	/**
	 * Replaces Activity.setTitle so the text goes into tv_title of the current layout; a layout
	 * without tv_title makes findViewById return null.
	 */
	@Override
	public void setTitle(int title_id){
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(title_id);
	}
	
	public void setTitleAndRightButton(int title_id, int right_id){
		this.setTitle(title_id);
		Button btn_right = (Button)findViewById(R.id.btn_right);
		btn_right.setText(right_id);
	}
	
	public void setTitleText(String titleString){
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(titleString);
	}
	
	public void setTitleTextAndRightButton(String titleString, int right_id){
		this.setTitleText(titleString);
		Button btn_right = (Button)findViewById(R.id.btn_right);
		btn_right.setText(right_id);
	}
	
	/**
	 * Both methods below act on the SysInfoApp that onCreate registered this activity with through
	 * addActivity.
	 */
	public void registerSysInfo() {
		sysInfoApp.exitApp();
	}
	
	public void unregisterSysInfo() {
		sysInfoApp.finishAllSilently();
	}

	@Override
	protected void onResume() {
		// Every subclass inherits these overrides, so AppSettings hears each resume and pause of
		// each screen built on this class.
		super.onResume();
		AppSettings.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AppSettings.onPause(this);	
	}
	
    /**
     * Press guard: the first view to get ACTION_DOWN is remembered until its up or cancel, and
     * touches on any other view meanwhile are swallowed.
     */
    @Override
    public boolean onTouch(View ve, MotionEvent event){
    	//已有其他视图处于按下状态时拦截本次触摸，避免多次响应点击事件
    	if(touchedView != null && !ve.equals(touchedView)){
    		// Example: with button A held (touchedView = A), a touch on B returns true, so B's
    		// event is consumed and B cannot click until A is released.
    		return true;
    	}
    	switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			touchedView = ve;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchedView = null;
			break;
		default:
			break;
		}
		// Returning false lets the view run its normal handling, so press state and clicks still
		// work for the accepted view.
		return false;
    }
    
    /**
     * Clears the guard from outside, for a press that never receives its up or cancel and would
     * otherwise block every other view.
     */
    public void clearTouchedView(){
    	touchedView = null;
    }
	
}
