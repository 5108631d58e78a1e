/*
 * After the base class handles a successful reply, forwards it with its tag to the tracking
 * activity's position handler. onStart and onFinish are overridden with empty bodies and do not
 * call the base methods.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.TrackingActivity;

public class TrackingRequestCallback extends RequestCallback {
    public TrackingRequestCallback(TrackingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    final TrackingActivity activity;

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String response, int tag) {
        super.onSuccess(response, tag);
        TrackingActivity.onPositionResponse(this.activity, tag, response);
    }
}
