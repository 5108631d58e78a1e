/*
 * Handles the user-info reply that follows a third-party platform authorisation. On status 200
 * with a non-null map, it copies selected profile fields into the authorisation activity and
 * converts the gender text to a code. It then marks the selected platform authorised, saves the
 * nickname to preferences, shows it and sets a pending code. Any other status, or a null map, is
 * only logged. The platform selected earlier on the activity decides which branch runs.
 */
package unnamed;

import android.util.Log;

import com.gartenix.Quick.ui.ThirtyAuthorizeActivity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

public class ShareAuthListener implements SocializeListeners.UMDataListener {
    final ThirtyAuthorizeActivity activity;

    public ShareAuthListener(ThirtyAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        Log.w("applog", "状态码：" + status + " info=" + info);
        if (status == 200 && info != null) {
            // Each pair of keys fills one field, so either spelling in the reply is accepted. The
            // screen name or nickname goes to setSinaUid, the gender text to setWeixinUid and the
            // avatar URL to setTencentUid; other keys are skipped.
            for (Map.Entry<String, Object> entry : info.entrySet()) {
                String k = entry.getKey();
                if (k.equals("screen_name") || k.equals("nickname")) {
                    ThirtyAuthorizeActivity.setSinaUid(this.activity, (String)entry.getValue());
                } else if (k.equals("uid") || k.equals("openid")) {
                    // A uid or openid is stored, through setQzoneUid, only while SINA is the
                    // selected platform.
                    if (ThirtyAuthorizeActivity.getSelectedPlatform(this.activity) == SharePlatform.SINA) {
                        ThirtyAuthorizeActivity.setQzoneUid(this.activity, entry.getValue().toString());
                    }
                } else if (k.equals("sex") || k.equals("gender")) {
                    ThirtyAuthorizeActivity.setWeixinUid(this.activity, entry.getValue().toString());
                } else if (k.equals("profile_image_url") || k.equals("headimgurl")) {
                    ThirtyAuthorizeActivity.setTencentUid(this.activity, (String)entry.getValue());
                }
            }
            // 转换前：男或者女，转换后：1或者2
            if (ThirtyAuthorizeActivity.getWeixinUid(this.activity).equals("男")) {
                ThirtyAuthorizeActivity.setWeixinUid(this.activity, "1");
            } else if (ThirtyAuthorizeActivity.getWeixinUid(this.activity).equals("女")) {
                ThirtyAuthorizeActivity.setWeixinUid(this.activity, "2");
            }
            // Each platform gets its own pending code: SINA 4, WEIXIN 3, QZONE 2, QQ 1. Each
            // branch saves the value held by getSinaUid under a platform-specific preference key.
            if (ThirtyAuthorizeActivity.getSelectedPlatform(this.activity) == SharePlatform.SINA) {
                ThirtyAuthorizeActivity.setSinaAuthorized(this.activity, true);
                ThirtyAuthorizeActivity.setPendingCode(this.activity, 4);
                AppUtils.putString(this.activity.getApplicationContext(), "sinaNickname", ThirtyAuthorizeActivity.getSinaUid(this.activity));
                ThirtyAuthorizeActivity.getSinaNicknameView(this.activity).setText(ThirtyAuthorizeActivity.getSinaUid(this.activity));
            } else if (ThirtyAuthorizeActivity.getSelectedPlatform(this.activity) == SharePlatform.WEIXIN) {
                ThirtyAuthorizeActivity.setWeixinAuthorized(this.activity, true);
                AppUtils.putString(this.activity.getApplicationContext(), "weixinNickname", ThirtyAuthorizeActivity.getSinaUid(this.activity));
                ThirtyAuthorizeActivity.getWeixinNicknameView(this.activity).setText(ThirtyAuthorizeActivity.getSinaUid(this.activity));
                ThirtyAuthorizeActivity.setPendingCode(this.activity, 3);
            } else if (ThirtyAuthorizeActivity.getSelectedPlatform(this.activity) == SharePlatform.QZONE) {
                ThirtyAuthorizeActivity.setQzoneAuthorized(this.activity, true);
                AppUtils.putString(this.activity.getApplicationContext(), "qzoneNickname", ThirtyAuthorizeActivity.getSinaUid(this.activity));
                ThirtyAuthorizeActivity.getQzoneNicknameView(this.activity).setText(ThirtyAuthorizeActivity.getSinaUid(this.activity));
                ThirtyAuthorizeActivity.setPendingCode(this.activity, 2);
            }  else if (ThirtyAuthorizeActivity.getSelectedPlatform(this.activity) == SharePlatform.QQ) {
                ThirtyAuthorizeActivity.setQzoneAuthorized(this.activity, true);
                AppUtils.putString(this.activity.getApplicationContext(), "qqNickname", ThirtyAuthorizeActivity.getSinaUid(this.activity));
                ThirtyAuthorizeActivity.setPendingCode(this.activity, 1);
            }
            // Views are refreshed only on the success path; the error path just logs the status.
            ThirtyAuthorizeActivity.refreshViews(this.activity);
            return;
        }
        Log.w("authlog", "发生错误：" + status);
    }
}
