/*
 * Routes successful replies by tag after the base handling: tag 1 goes to the tracking activity's
 * task-details handler and tag 2 to its join-list handler. Other tags are ignored here.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.TrackingActivity;

public class TrackingStatusCallback  extends RequestCallback {
    public TrackingStatusCallback(TrackingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    final TrackingActivity activity;

    @Override
    public void onSuccess(String response, int tag) {
        super.onSuccess(response, tag);
        switch (tag) {
            case 1:
                TrackingActivity.onTaskDetails(activity, response);
                break;
            case 2:
                TrackingActivity.onJoinList(activity, response);
                break;
        }
    }
}
