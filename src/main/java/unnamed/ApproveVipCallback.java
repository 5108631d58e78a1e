/*
 * Routes request results to ApproveVipActivity by action code. Codes 513 and 515 share
 * dispatchUserDetails, which also receives the code, and 514 goes to dispatchUpdate. Start and
 * finish do nothing, so no loading dialog is shown.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.ApproveVipActivity;

public class ApproveVipCallback extends RequestCallback {

    final ApproveVipActivity activity;

    public ApproveVipCallback(ApproveVipActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String json, int action) {
        switch (action) {
            case 513:
            case 515:
                ApproveVipActivity.dispatchUserDetails(activity, action, json);
                break;
            case 514:
                ApproveVipActivity.dispatchUpdate(activity, json);
                break;
        }
    }

    @Override
    public void onFinish() {
    }

}
