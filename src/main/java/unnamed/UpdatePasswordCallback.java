/*
 * Ties a password-update request to its activity. The loading dialog shows when the request starts
 * and is dismissed when it finishes, and a successful reply with tag 1 goes to onUpdateResponse.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.UpdatePasswordActivity;

public class UpdatePasswordCallback extends RequestCallback {
    public UpdatePasswordCallback(UpdatePasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    final UpdatePasswordActivity activity;

    @Override
    public void onSuccess(String response, int tag) {
        super.onSuccess(response, tag);
        switch (tag) {
            case 1:
                UpdatePasswordActivity.onUpdateResponse(activity, response);
                break;
        }
    }

    /**
     * Replaces the base start handling instead of adding to it, since super is not called;
     * onFinish does the same.
     */
    @Override
    public void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
    }
}
