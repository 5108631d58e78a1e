/*
 * Routes network results for the task manage activity by request code. Code 1 goes to the join
 * list handler, code 4 to the status update handler, and other codes are ignored. The activity's
 * loading dialog is shown when a request starts and dismissed when it finishes.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.TaskManageActivity;

public class TaskManageNetworkCallback extends RequestCallback {

    final TaskManageActivity activity;

    public TaskManageNetworkCallback(TaskManageActivity taskManageActivity, Context mActivity) {
        super(mActivity);
        this.activity = taskManageActivity;
    }

    @Override
    public void onSuccess(String json, int what) {
        super.onSuccess(json, what);

        switch (what) {
            case 1:
                TaskManageActivity.handleJoinListResponse(activity, json);
                break;
            case 4:
                TaskManageActivity.handleStatusUpdate(activity, json);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
    }
}
