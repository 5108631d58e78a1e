/*
 * Dialog button handler that asks JoinListActivity to run switchOperate on the current task with
 * the fixed arguments 3 and 2. It does so only when a phone number was supplied, and it closes the
 * dialog either way.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.JoinListActivity;

public class CallConfirmClickListener implements View.OnClickListener {

    final JoinListActivity activity;
    private final Dialog dialog;
    private final String phone;

    public CallConfirmClickListener(JoinListActivity joinListActivity,
            String phone, Dialog dialog) {
        activity = joinListActivity;
        this.phone = phone;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null phone skips the request, but the dialog below is still dismissed.
        if (this.phone != null) {
            JoinListActivity.switchOperate(activity,
                    JoinListActivity.getTaskId(activity), 3, 2);
        }
        this.dialog.dismiss();
    }

}
