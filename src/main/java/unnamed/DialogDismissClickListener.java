/*
 * Click handler that only dismisses the dialog given at construction; the activity reference it
 * also stores is not read anywhere in this class.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.TaskManageActivity2;

public class DialogDismissClickListener implements View.OnClickListener {

    public DialogDismissClickListener(TaskManageActivity2 taskManage2Activity, final Dialog dialog) {
        activity = taskManage2Activity;
        this.dialog = dialog;
    }

    final TaskManageActivity2 activity;
    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
