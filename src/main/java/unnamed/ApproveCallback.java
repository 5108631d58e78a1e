/*
 * Connects request callbacks to ApproveActivity. It shows the loading dialog while a request runs
 * and hides it afterwards, and it routes a successful response by action code: 513 goes to
 * handleUserDetails and 514 goes to handleUserUpdate.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.ApproveActivity;

public class ApproveCallback extends RequestCallback {

    final ApproveActivity activity;

    public ApproveCallback(ApproveActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(String json, int action) {
        // The base class sees the response first, and other action codes are ignored.
        super.onSuccess(json, action);
        switch (action) {
            case 513:
                ApproveActivity.handleUserDetails(activity, json);
                break;
            case 514:
                ApproveActivity.handleUserUpdate(activity, json);
                break;
        }
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
    }
}
