/*
 * Receives replies for TaskListAdapter's requests. After the base class's onSuccess runs, operate
 * code 2 goes to the join-switch handler, 3 and 4 go to the operate-switch handler, and other
 * codes are ignored. A failure opens the no-network screen with a slide animation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.NoNetActivity;

class TaskNetCallback extends RequestCallback {
    final TaskListAdapter adapter;

    TaskNetCallback(TaskListAdapter taskListAdapter, Context context) {
        super(context);
        adapter = taskListAdapter; 
    }

    @Override
    public void onSuccess(String responses, int operate) {
        super.onSuccess(responses, operate);
        switch (operate) {
            case 2: {
                adapter.handleJoinSwitchResponse(responses);
            }
            break;
            case 3: {
                adapter.handleOperateSwitchResponse(responses, operate);
            }
            break;
            case 4: {
                adapter.handleOperateSwitchResponse(responses, operate);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String notice) {
        if (adapter.context != null) {
            final Intent intent = new Intent(adapter.context, NoNetActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
            ((Activity) adapter.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
