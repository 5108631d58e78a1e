/*
 * Drives sign-in for the app, by phone number and password or through a QQ, WeChat or Sina
 * account. A phone login sends one request. A success broadcasts LOGIN, starts GPSService and
 * closes the screen with result 9. A third-party login first authorizes the platform through the
 * share controller and collects an open id, nickname and image path into fields. It then sends a
 * partner login request, and after that either opens a profile-completion screen or fetches user
 * details into Constants.currentUser. All requests go through httpClient with the same
 * loginCallback, told apart by the tags 1, 3 and 4.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;
import com.gartenix.aafoundation.packet.UserLoginRequest;
import com.gartenix.aafoundation.packet.UserLoginResponse;
import com.gartenix.aafoundation.packet.UserPartnerLoginRequest;
import com.gartenix.aafoundation.packet.UserPartnerLoginResponse;
import com.gartenix.amap.GPSService;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AuthCancelListener;
import unnamed.AuthLoginListener;
import unnamed.ActivityResultHandler;
import unnamed.LoginMessageHandler;
import unnamed.LoginUmDataListener;
import unnamed.Md5Util;
import unnamed.PlatformInstallChecker;
import unnamed.QQSsoHandler;
import unnamed.QZoneSsoHandler;
import unnamed.RequestCallback;
import unnamed.ShareControllerFactory;
import unnamed.SharePlatform;
import unnamed.SinaSsoHandler;
import unnamed.ToastUtil;
import unnamed.WeixinShareContent;
import unnamed.Constants;

public class LoginActivity extends BaseActivity {
    private EditText mobileInput;
    private EditText passwordInput;
    private Button rightButton;// 设置按钮
    /**
     * Each flag is set in initShareSdk from PlatformInstallChecker and chooses the branch a
     * platform button takes: false goes to authorizeWithSso, true to authorizePlatform.
     */
    private boolean sinaAuthorized , qqAuthorized , weixinAuthorized;
    private String openId;
    /**
     * Stays -1 until setPartner is called, so a partner request sent earlier carries -1.
     */
    private int partner = -1;
    private String nickname;
    /**
     * Defaults to an empty string rather than null, so the partner request and the profile bundle
     * get an empty value when no image path was set.
     */
    private String imagePath = ""; 
    private UMSocialService shareController;
    
    /**
     * One handler serves every request this screen sends; the integer tag given to dispatchRequest
     * (1, 3 or 4) marks which request a reply belongs to.
     */
    RequestCallback loginCallback = new LoginMessageHandler(this,this);
    SocializeListeners.UMDataListener dataListener = new LoginUmDataListener(this);

	/**
	 * Set by authorizePlatform before it asks for platform data and read back through
	 * getCurrentPlatform, so it holds the last platform tried.
	 */
	private SharePlatform currentPlatform;

	

    private SocializeListeners.SocializeClientListener clientListener = new AuthCancelListener(this);

	/**
	 * These static methods reach private fields and handlers through an explicit instance
	 * argument, so code outside this class can store partner data and move the login flow on.
	 */
	public static SharePlatform getCurrentPlatform(LoginActivity a) {
		return a.currentPlatform;
	}
	public static void setSinaAuthorized(LoginActivity a, boolean b) {
		a.sinaAuthorized = b;
	}
	public static void setQqAuthorized(LoginActivity a, boolean b) {
		a.qqAuthorized = b;
	}
	public static void setWeixinAuthorized(LoginActivity a, boolean b) {
		a.weixinAuthorized = b;
	}
	public static void setOpenId(LoginActivity a, String openId) {
		a.openId = openId;
	}
	public static void setPartner(LoginActivity a, int partner) {
		a.partner = partner;
	}
	public static void setNickname(LoginActivity a, String nickname) {
		a.nickname = nickname;
	}
	public static void setImagePath(LoginActivity a, String imagePath) {
		a.imagePath = imagePath;
	}
	public static void startPartnerLogin(LoginActivity a) {
		a.requestPartnerLogin();
	}
	public static void authorizePlatform(LoginActivity a, SharePlatform platform) {
		a.authorizePlatform(platform);
	}
	public static void fetchPlatformInfo(LoginActivity a, SharePlatform platform) {
		a.fetchPlatformInfo(platform);
	}
	/**
	 * Each of these three hooks takes the raw response string and hands it to the private parser
	 * for the matching request.
	 */
	public static void onLoginResponse(LoginActivity a, String response) {
		a.handleLoginResponse(response);
	}
	public static void onPartnerLoginResponse(LoginActivity a, String response) {
		a.handlePartnerLoginResponse(response);
	}
	public static void onUserDetailsResponse(LoginActivity a, String response) {
		a.handleUserDetailsResponse(response);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views are looked up before the share controller is set up, and both steps finish before
        // any click can reach onClick_Event.
        initViews();
        initShareSdk();
    }
    private void initViews() {
    	mobileInput = (EditText)findViewById(R.id.et_login_mobile);
    	passwordInput = (EditText)findViewById(R.id.et_login_password);
    	rightButton = (Button) findViewById(R.id.btn_right);
        setTitleText("登录");
        rightButton.setText("设置");
    }
    private void initShareSdk(){
        shareController = ShareControllerFactory.getUMSocialService("com.umeng.login");
        shareController.getConfig().b(Constants.WEIBO_CALLBACK_URL);
        // The flags are read once here and are only changed later through the static setters.
        sinaAuthorized = PlatformInstallChecker.isInstalled(this, SharePlatform.SINA);
        qqAuthorized = PlatformInstallChecker.isInstalled(this, SharePlatform.QQ);
        weixinAuthorized = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN);
    }
    
	/**
	 * The base handler runs first, and then the switch acts on the ids of this layout.
	 */
	@ Override
	public void onClick_Event(View v){
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.btn_login:
			// The checks run in order and each one breaks out with a toast. For example "12345"
			// passes the empty check but fails the 11-character check, and only input that passes
			// all three reaches requestLogin.
			if (mobileInput.getText().toString().trim().equals("")) {
				ToastUtil.show(LoginActivity.this,R.string.fillin_mobile);
                break;
			}else if(mobileInput.getText().toString().trim().length()!=11){
				ToastUtil.show(LoginActivity.this,R.string.mobile_err);
				break;
			}else if (passwordInput.getText().toString().trim().length()<6||passwordInput.getText().toString().trim().length()>31) {
				ToastUtil.show(LoginActivity.this,R.string.pass_nonull);
				break;
			}
			requestLogin();
		break;
		// Register and forgot-password both open RegisterActivity with request code 1; only the
		// "state" extra (1 or 3) tells them apart.
		case R.id.tv_login_register:
			Intent registrintent = new Intent(this,RegisterActivity.class);
			registrintent.putExtra("state", 1 );
			startActivityForResult(registrintent,1);
			break;
		case R.id.tv_login_forget:
			Intent forgetintent = new Intent(this,RegisterActivity.class);
			forgetintent.putExtra("state", 3 );
			startActivityForResult(forgetintent,1);
			break;
		// The three platform buttons follow the same rule and differ only in the platform they
		// pass on.
		case R.id.btn_login_qq:
			if(!qqAuthorized){
				authorizeWithSso(SharePlatform.QQ);
			}else{
				authorizePlatform(SharePlatform.QQ);
			}
			break;
		case R.id.btn_login_weixin:
			if(!weixinAuthorized){
				authorizeWithSso(SharePlatform.WEIXIN);
			}else{
				authorizePlatform(SharePlatform.WEIXIN);
			}
			break;
		case R.id.btn_login_sina:
			if(!sinaAuthorized){
				authorizeWithSso(SharePlatform.SINA);
			}else{
				authorizePlatform(SharePlatform.SINA);
			}
			break;
		// The settings screen gets "from" so it knows which screen opened it, and its result comes
		// back through onActivityResult.
		case R.id.btn_right:
			Bundle bundle = new Bundle();
            bundle.putString("from", "LoginActivity");
            openActivityForResult(this, SetActivity.class, bundle,1);
			break;
		default:
			break;
		}
	}
	/**
	 * Exceptions are caught and printed only, so a failure while building the request leaves the
	 * loading dialog up with no request sent.
	 */
	private void requestLogin() {
        try {
        	loadingDialog.show("正在登录.......");
            UserLoginRequest request = new UserLoginRequest();
            Query query = new Query();
            query.setAction(1);
            query.setName(mobileInput.getText().toString());
            // Only the MD5 digest of the password goes into the query, never the plain text.
            query.setPassword(Md5Util.md5(passwordInput.getText().toString()));
            request.setQuery(query);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", json);
            httpClient.dispatchRequest(params, loginCallback,1);
        } catch (Exception e) {
            e.printStackTrace();
            
        }
    }
    /**
     * A reply with status 0 is a success. It sends the LOGIN broadcast, starts GPSService, sets
     * result 9 and finishes. Any other status shows the server's description in a toast and leaves
     * the screen open.
     */
    private void handleLoginResponse(String response) {
        try {
        	loadingDialog.show("正在登录......");
            JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
            UserLoginResponse loginResponse = new UserLoginResponse();
            loginResponse = (UserLoginResponse) loginResponse.valueFromDictionary(jsonObject, loginResponse);
            if (loginResponse.getQuery().getStatus() == 0) {
            	Intent brocast = new Intent();
            	brocast.setAction("LOGIN");
            	sendBroadcast(brocast);
            	// 启动GPS服务
				this.startService(new Intent(getApplicationContext(), GPSService.class));
                // Result 9 is the success code that onActivityResult also watches for, so a caller
                // that started this screen for a result can see the login.
                setResult(9);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                Toast.makeText(this, loginResponse.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Packs the open id, partner, nickname and image path stored by the static setters into the
     * request's user. They must be set before startPartnerLogin is called.
     */
    private void requestPartnerLogin() {
        try {
        	loadingDialog.show("正在获取第三方信息......");
            UserPartnerLoginRequest request = new UserPartnerLoginRequest();
            // This uses the query the request already holds and does not create a new one as
            // requestLogin does.
            Query query = request.getQuery();
            User user = new User();
            user.setOpenId(openId);
            user.setPartner(partner);
            user.setNickname(nickname);
            user.setImagePath(imagePath);
            query.setUser(user);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", json);
            httpClient.dispatchRequest(params, loginCallback,3);
        } catch (Exception e) {
            e.printStackTrace();
            
        }
    }
    /**
     * Status 0 with id 0 opens PerfectInformationActivity. Status 0 with any other id goes on to
     * fetch user details. A non-zero status shows a toast.
     */
    private void handlePartnerLoginResponse(String response) {
    	try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
            UserPartnerLoginResponse loginResponse = new UserPartnerLoginResponse();
            loginResponse = (UserPartnerLoginResponse) loginResponse.valueFromDictionary(jsonObject, loginResponse);
            if (loginResponse.getQuery().getStatus() == 0) {
            	// id 为 0 时跳转完善资料页面
            	if(loginResponse.getQuery().getId()==0){
            		Bundle bundle = new Bundle();
            		bundle.putString("state", "UserPartnerLogin");
            		bundle.putInt("partner", partner);
            		bundle.putString("imagePath", imagePath);
            		bundle.putString("openId", openId);
            		bundle.putString("nickname", nickname);
            		// The same four partner values sent to the server are passed on, so the next
            		// screen can finish registration without authorizing again.
            		openActivityForResult(getApplicationContext(), PerfectInformationActivity.class , bundle,1);
            	}else{
            		initHttpClient();
            	}
            } else {
                Toast.makeText(this, loginResponse.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    	
	}
	/**
	 * Sends the details request with no query fields set, under tag 4, so its reply reaches
	 * handleUserDetailsResponse.
	 */
	public void initHttpClient() {
    	try {
    		loadingDialog.show("正在加载.......");
    	    UserDetailsRequest request = new UserDetailsRequest();
    	    HashMap<String,Object> params = new HashMap<String,Object>();
    	    String json = request.valueToDictionary(request);
    	    params.put("json", json);
    	    httpClient.dispatchRequest(params, loginCallback,4);
    	} catch (Exception e) {
    	    e.printStackTrace();
    	}

    }
	/**
	 * On status 0 it stores the returned user in the shared Constants.currentUser and closes with
	 * result 9. It does not send the LOGIN broadcast that the phone login sends.
	 */
	private void handleUserDetailsResponse(String response) {
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
            UserDetailsResponse loginResponse = new UserDetailsResponse();
            loginResponse = (UserDetailsResponse) loginResponse.valueFromDictionary(jsonObject, loginResponse);
            if (loginResponse.getQuery().getStatus() == 0) {
                Constants.currentUser = loginResponse.getQuery().getUser();
                setResult(9);
                finish();

            } else {
                Toast.makeText(this, loginResponse.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Registers a handler for the chosen platform in the share config, then starts authorization.
	 * Both WeChat cases use the same app id and secret and differ only in setToCircle, and the QQ
	 * and QZone handlers share one app id and key.
	 */
	private void authorizeWithSso(SharePlatform platform){
        if(platform == SharePlatform.WEIXIN) {
            WeixinShareContent mWeixinSC = new WeixinShareContent(this, Constants.WECHAT_APP_ID, Constants.WECHAT_APP_SECRET);
            shareController.getConfig().a(mWeixinSC);
        }else if(platform == SharePlatform.WEIXIN_CIRCLE){
            WeixinShareContent mWeixinSC = new WeixinShareContent(this, Constants.WECHAT_APP_ID, Constants.WECHAT_APP_SECRET);
            mWeixinSC.setToCircle(true);
            shareController.getConfig().a(mWeixinSC);
        }else if(platform == SharePlatform.QQ){
            QQSsoHandler qqSsoHandler = new QQSsoHandler(this, Constants.QQ_APP_ID, Constants.QQ_APP_KEY);
            shareController.getConfig().a(qqSsoHandler);
        }else if(platform == SharePlatform.QZONE){
            QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, Constants.QQ_APP_ID, Constants.QQ_APP_KEY);
            shareController.getConfig().a(qZoneSsoHandler);
        }else if(platform == SharePlatform.SINA){
            shareController.getConfig().a(new SinaSsoHandler());
        }
        // This runs for every platform, including ones that matched no branch above, and
        // AuthLoginListener gets the result.
        shareController.a(LoginActivity.this , platform , new AuthLoginListener(this));
         
    }
	/**
	 * The platform is stored before the call, so the listener can read it through
	 * getCurrentPlatform even if the call throws.
	 */
	private void authorizePlatform(SharePlatform platform) {
        this.currentPlatform = platform;
        try {
            shareController.a(this, platform, dataListener);
        }catch (Exception e){
            // 获取失败时重新授权
            authorizeWithSso(platform);
        }
    }
    /**
     * Limits the config to this one platform before the call, so clientListener gets the result
     * for it alone.
     */
    private void fetchPlatformInfo(SharePlatform platform) {
        shareController.getConfig().b(new SharePlatform[]{platform});
        shareController.a(this, platform, clientListener);
    }
	/**
	 * The share controller looks for an SSO handler by request code, so platform authorization
	 * results go to that handler first. After that, result 9 from a child screen is passed on.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler cbHandler = shareController.getConfig().getSsoHandler(requestCode);
        if (cbHandler != null) {
        	cbHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Result 9 from register, profile completion or settings counts as a login: the LOGIN
        // broadcast is sent again and code 9 is passed up to this screen's caller.
        if(9 == resultCode){
        	Intent brocast = new Intent();
        	brocast.setAction("LOGIN");
        	sendBroadcast(brocast);
        	setResult(resultCode);
        	finish();
        	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        	
        }
    }
	
}
