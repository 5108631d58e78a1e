/*
 * Receives third-party login profile data from the Umeng social SDK and copies it into
 * LoginActivity. With status 200 and a non-null map, it scans every entry and stores the nickname,
 * open id and avatar address under whichever key name the platform uses. It then sets a partner
 * code from the current platform and starts the partner login. Any other status is only logged,
 * and only when RequestSender.isDebug() is true.
 */
package unnamed;

import android.util.Log;

import com.gartenix.Quick.ui.LoginActivity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * 监听器，用来监听取得的数据
 */
public class LoginUmDataListener implements SocializeListeners.UMDataListener {
	final LoginActivity activity;

	public LoginUmDataListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (RequestSender.isDebug()) {
            Log.w("exampleco", "状态码：" + status + " info=" + info);
        }
        if (status == 200 && info != null) {
            // Each field accepts two key spellings, such as screen_name or nickname; if both are
            // present, the one seen later in the iteration wins.
            for (Map.Entry<String, Object> entry : info.entrySet()) {
                String key = entry.getKey();

                if (key.equals("screen_name") || key.equals("nickname")) {
                    LoginActivity.setNickname(activity, (String) entry.getValue());
                }
                
                if (key.equals("uid") || key.equals("openid")) {
                    if (LoginActivity.getCurrentPlatform(activity) == SharePlatform.SINA) {
                        try {
                            // For SINA the uid may arrive as a Long or an Integer. The Long cast
                            // is tried first, and on failure the Integer cast is used; both end as
                            // a decimal string.
                            long temp = ((Long) entry.getValue()).longValue();
                            LoginActivity.setOpenId(activity, String.valueOf(temp));
                        } catch (Exception e) {
                            int temp = ((Integer) entry.getValue()).intValue();
                            LoginActivity.setOpenId(activity, String.valueOf(temp));
                        }
                    } else if (LoginActivity.getCurrentPlatform(activity) == SharePlatform.QQ) {
                        // For QQ and WEIXIN the value is cast to String. A failed cast is
                        // swallowed, so setOpenId is not called and the open id keeps its previous
                        // value.
                        try {
                            String temp = (String) entry.getValue();
                            LoginActivity.setOpenId(activity, temp);
                        } catch (Exception e) {
                        }
                    } else if (LoginActivity.getCurrentPlatform(activity) == SharePlatform.WEIXIN) {
                        try {
                            String temp = (String) entry.getValue();
                            LoginActivity.setOpenId(activity, temp);
                        } catch (Exception e) {
                        }
                    }
                  
                }

                if (key.equals("profile_image_url") || key.equals("headimgurl")) {
                    LoginActivity.setImagePath(activity, (String) entry.getValue());
                }
            }
              // Partner codes: SINA gives 4, WEIXIN and QZONE give 2, and QQ gives 1; any other
              // platform leaves the partner unchanged.
              if (LoginActivity.getCurrentPlatform(activity) == SharePlatform.SINA) {
                  LoginActivity.setPartner(activity, 4);
              } else if (LoginActivity.getCurrentPlatform(activity) == SharePlatform.WEIXIN) {
                  LoginActivity.setPartner(activity, 2);
              } else if (LoginActivity.getCurrentPlatform(activity) == SharePlatform.QZONE) {
                  LoginActivity.setPartner(activity, 2);
              } else if (LoginActivity.getCurrentPlatform(activity) == SharePlatform.QQ) {
                  LoginActivity.setPartner(activity, 1);
              }
              // This runs only after every entry has been read, so nickname, open id and image
              // path are already set when the partner login starts.
              LoginActivity.startPartnerLogin(activity);
        } else {
            if (RequestSender.isDebug()) {
                Log.w("ExampleCoLogin", "发生错误：" + status);
            }
        }
    }
}
