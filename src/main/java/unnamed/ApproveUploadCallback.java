/*
 * Request callback for uploads from ApproveActivity. It shows the loading dialog with an uploading
 * message while the request runs and dismisses it on finish. A success with action 4 is passed to
 * handleUploadResponse. When the base class reports that a login is needed, LoginActivity is
 * opened.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.gartenix.Quick.ui.ApproveActivity;
import com.gartenix.Quick.ui.LoginActivity;

public class ApproveUploadCallback extends RequestCallback {

    final ApproveActivity  activity;

    public ApproveUploadCallback(final ApproveActivity activity, final Context context) {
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
