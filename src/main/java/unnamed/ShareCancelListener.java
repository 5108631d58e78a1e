/*
 * Clears the selected platform's authorised flag when revoking authorisation returns status 200.
 * It logs the outcome in debug mode and refreshes the activity's views whatever the outcome.
 */
package unnamed;

import android.util.Log;

import com.gartenix.Quick.ui.ThirtyAuthorizeActivity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareCancelListener implements SocializeListeners.SocializeClientListener {
    final ThirtyAuthorizeActivity activity;

    public ShareCancelListener(ThirtyAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, ShareResponse shareReponse) {
        if (status == 200) {
            if(RequestSender.isDebug()) {
                Log.w("applog", "取消授权成功！");
            }
            // Only QZONE, WEIXIN and SINA are handled; with any other selected platform no flag
            // changes.
            if (ThirtyAuthorizeActivity.getSelectedPlatform(this.activity) == SharePlatform.QZONE) {
                ThirtyAuthorizeActivity.setQzoneAuthorized(this.activity, false);
            } else if (ThirtyAuthorizeActivity.getSelectedPlatform(this.activity) == SharePlatform.WEIXIN) {
                ThirtyAuthorizeActivity.setWeixinAuthorized(this.activity, false);
            } else if (ThirtyAuthorizeActivity.getSelectedPlatform(this.activity) == SharePlatform.SINA) {
                ThirtyAuthorizeActivity.setSinaAuthorized(this.activity, false);
            }
        } else {
            if(RequestSender.isDebug()) {
                Log.w("applog", "取消授权失败！");
            }
        }
        // Runs on both outcomes, so the views always show the current flags.
        ThirtyAuthorizeActivity.refreshViews(this.activity);
    }
}
