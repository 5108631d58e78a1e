/*
 * Confirms a join or leave action from a dialog. When a token is present, the join button's
 * current label decides which switch request EventDetailsActivity sends, and the dialog is closed
 * in every case.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.EventDetailsActivity;

public class SignUpClickListener implements View.OnClickListener {
    final EventDetailsActivity activity;
    private final String token;
    private final Dialog dialog;

    /**
     * 构造方法
     *
     * @param dialog1 对话框
     */
    public SignUpClickListener(EventDetailsActivity eventDetailsActivity, String tokenStr,
                               Dialog dialog1) {
        activity = eventDetailsActivity;
        dialog = dialog1;
        token = tokenStr;
    }

    /**
     * 报名或取消报名后关闭对话框
     */
    @Override
    public void onClick(View view) {
        if (token != null) {
            // The label is compared with two fixed texts: the first sends action 1 for the task,
            // the second sends action 2, and any other label sends nothing.
            if (EventDetailsActivity.getTextJoin(activity).getText().equals("立即报名")) {
                EventDetailsActivity.dispatchJoinSwitch(activity, EventDetailsActivity.getTaskId(activity), 1);
            }
            if (EventDetailsActivity.getTextJoin(activity).getText().equals("取消报名")) {
                EventDetailsActivity.dispatchJoinSwitch(activity, EventDetailsActivity.getTaskId(activity), 2);
            }
        }
        dialog.dismiss();

    }
}
