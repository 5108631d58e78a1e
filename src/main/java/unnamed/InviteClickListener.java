/*
 * Click handler with no state of its own: it asks JoinListActivity to update the current task's
 * status, passing the fixed code 4 and -1L as the last argument.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.JoinListActivity;

public class InviteClickListener implements View.OnClickListener {

    final JoinListActivity activity;

    public InviteClickListener(JoinListActivity joinListActivity) {
        activity = joinListActivity;
    }

    @Override
    public void onClick(View v) {
        JoinListActivity.updateTaskStatus(activity,
                JoinListActivity.getTaskId(activity), 4, -1L);
    }
}
