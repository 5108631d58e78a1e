/*
 * Feeds server responses for the event details screen back into EventDetailsActivity, choosing the
 * handler by service code, and shows the activity's loading dialog from request start until
 * finish.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.EventDetailsActivity;

public class EventDetailsCallback extends RequestCallback {

    final EventDetailsActivity activity;

    public EventDetailsCallback(EventDetailsActivity eventDetailsActivity, Context context) {
        super(context);
        activity = eventDetailsActivity;
    }

    @Override
    public void onSuccess(String responseStr, int serviceCode) {
        super.onSuccess(responseStr, serviceCode);
        // Code 1 is task details and code 2 the join switch result; codes 3 and 5 share one
        // handler, which also receives the code to tell them apart. Any other code does nothing
        // here.
        switch (serviceCode) {
            case 1:
                EventDetailsActivity.dispatchTaskDetails(activity, responseStr);
                break;
            case 2:
                EventDetailsActivity.dispatchJoinSwitchResult(activity, responseStr);
                break;
            case 3:
            case 5:
                EventDetailsActivity.dispatchOperateSwitchResult(activity, responseStr, serviceCode);
                break;
        }

    }


    /**
     * 请求中
     */
    @Override
    public void onStart() {
        activity.loadingDialog.show();

    }

    /**
     * 请求完成
     */
    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
    }

}
