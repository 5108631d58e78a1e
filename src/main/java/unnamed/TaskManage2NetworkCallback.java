/*
 * Routes network results for the second task manage activity by request code. Code 1 goes to the
 * join handler, codes 4 and 8 go to the status handler with the code passed along, and other codes
 * are ignored. The activity's loading dialog is shown when a request starts and dismissed when it
 * finishes.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.TaskManageActivity2;

public class TaskManage2NetworkCallback extends RequestCallback {

    final TaskManageActivity2 activity;

    public TaskManage2NetworkCallback(TaskManageActivity2 taskManageActivity, Context mActivity) {
        super(mActivity);
        this.activity = taskManageActivity;
    }

    @Override
    public void onSuccess(String json, int what) {
        super.onSuccess(json, what);

        switch (what) {
            case 1:
                TaskManageActivity2.handleJoinResponse(activity, json);
                break;

            case 4:
            case 8:
                TaskManageActivity2.handleStatusResponse(activity, json, what);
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
