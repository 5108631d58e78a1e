/*
 * Confirm handler for a dialog. When built with a non-null string, it asks the activity to update
 * the task's status to 4. It then dismisses the dialog in either case.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.TaskManageActivity2;

public class TaskManage2ConfirmClickListener implements View.OnClickListener {

    public TaskManage2ConfirmClickListener(TaskManageActivity2 taskManage2Activity, final String s, final Dialog dialog) {
        activity = taskManage2Activity;
        tag = s;
        this.dialog = dialog;
    }

    final TaskManageActivity2 activity;
    private final String tag;
    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        if (tag != null) {
            TaskManageActivity2.updateStatus(activity, TaskManageActivity2.getTaskId(activity), 4);
        }
        dialog.dismiss();

    }
}
