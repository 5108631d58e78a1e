/*
 * Shown when no network is available and offers a retry that reopens a server session. A tap on
 * the empty layout goes to NoNetRetryClickListener; initHttpClient collects device and display
 * data into a SessionRequest and sends it with NoNetCallback, and the reply returns through
 * handleSessionResponse to parseSession. On status 0 the session id is stored in
 * ComomnUtil.session_id and the activity finishes with result code 9, the same code the back
 * button sets. initHttpClient also writes screen width, height and density into Constants.
 */
package com.gartenix.Quick.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.SessionRequest;
import com.gartenix.aafoundation.packet.SessionResponse;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.RequestCallback;
import unnamed.Md5Util;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.NoNetCallback;
import unnamed.NoNetRetryClickListener;

/**
 * 网络异常页面
 */
public class NoNetActivity extends BaseActivity {
	private LinearLayout emptyLayout;
	/**
	 * Read from stored strings on each initHttpClient call and sent instead of the hashed device
	 * id when usable.
	 */
	private String deviceToken;

    RequestCallback sessionCallback = new NoNetCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nonet);
		((TextView) findViewById(R.id.tv_title)).setText("没有网络");
		findViewById(R.id.tv_no_data).setVisibility(View.GONE);
		findViewById(R.id.tv_no_net).setVisibility(View.VISIBLE);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
		emptyLayout.setOnClickListener(new NoNetRetryClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// Back sets the same result code 9 that a successful session sets in parseSession.
		setResult(9);
		finish();
	}
	
	/**
	 * Returns null when the package lookup throws, since the exception is discarded.
	 */
	private String getVersionName() {
		String versionName = null;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		}
		catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Concatenating with "" turns a null device id into the text "null" before hashing; the id
	 * plus the suffix "Quick" is MD5-hashed, and an encoding failure returns an empty string.
	 */
	public static String getEncodedDeviceId(Context con) {
		String deviceId = "" + ((TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		String encodedDeviceId = "";
		try {
			encodedDeviceId = Md5Util.md5(deviceId + "Quick");
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedDeviceId;
	}

	public void initHttpClient() {
		String deviceId = getEncodedDeviceId(this);
		deviceToken = AppUtils.getString(this, "deviceToken");
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(metrics);
	    // Pattern "0.#" keeps at most one decimal, so 4.589 is sent as "4.6".
	    DecimalFormat decimalFormat=new DecimalFormat("0.#");
	    Constants.offsetX = metrics.widthPixels;
	    Constants.offsetY = metrics.heightPixels;
	    Constants.scale = metrics.density;
	    // Pixel diagonal divided by 160 times density approximates inches; for 1080x1920 at
	    // density 3 the diagonal is about 2202.9 px and 2202.9/480 is about 4.589.
	    double diagonalPixels = Math.sqrt(Math.pow(metrics.widthPixels, 2) + Math.pow(metrics.heightPixels, 2));
	    double screenSize = diagonalPixels/(160 *  metrics.density);
	    
		try {
			SessionRequest request = new SessionRequest();
			Query query = new Query();
			query.setLang(2502);
			query.setModel(android.os.Build.MODEL);
			query.setVersion(getVersionName());
			query.setScreenSize(decimalFormat.format(screenSize));
			// Resolution is sent as width, "*", height, for example "1080*1920".
			query.setResolution(new StringBuilder().append(metrics.widthPixels).append("*").append(metrics.heightPixels).toString());
			query.setInfo(android.os.Build.VERSION.RELEASE);
			// A stored token is sent with device type 2 unless it is empty or "-1"; otherwise the
			// hashed device id is sent with type 32.
			if(!TextUtils.isEmpty(deviceToken) && !deviceToken.equals("-1")){
				query.setDeviceToken(deviceToken);
				query.setDeviceType(2);
			}else{
				query.setDeviceToken(deviceId);
				query.setDeviceType(32);
			}
			request.setQuery(query);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, sessionCallback, 1);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static entry point so code outside the class can hand the reply text and its tag to the
	 * private parser.
	 */
	public static void handleSessionResponse(NoNetActivity act, String string, int tag) {
		act.parseSession(string, tag);
	}

	/**
	 * Any status other than 0, or a parse exception, leaves this screen open so the user can
	 * retry.
	 */
	private void parseSession(String string, int tag) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(string).nextValue();
			SessionResponse response = new SessionResponse();
			response = (SessionResponse) response.valueFromDictionary(json, response);
			if (response.getQuery().getStatus() == 0) {
				ComomnUtil.session_id = response.getSession();
				setResult(9);
				finish();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
