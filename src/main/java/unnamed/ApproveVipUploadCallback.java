/*
 * Request callback for uploads from ApproveVipActivity. While the request runs, the loading dialog
 * shows an uploading message, and it is dismissed on finish. A successful action 4 response goes
 * to handleUploadResponse. When the base class signals that login is required, LoginActivity is
 * started from the activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.gartenix.Quick.ui.ApproveVipActivity;
import com.gartenix.Quick.ui.LoginActivity;

public class ApproveVipUploadCallback extends RequestCallback {

    final ApproveVipActivity  activity;

    public ApproveVipUploadCallback(final ApproveVipActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingDialog.setMessage("正在上传......");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(final String json, final int action) {
        super.onSuccess(json, action);
        switch (action) {
            case 4:
                activity.handleUploadResponse(json);
                break;
        }
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onLoginRequired() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
