package unnamed;

import android.content.Context;

/**
 * Sends responses to the adapter by tag: 2 is join and 3 is operate. Other tags are ignored after
 * the base handling.
 */
class TaskCallback extends ResponseCallback {
    final TaskAdapter owner;

    TaskCallback(TaskAdapter taskAdapter, Context context) {
        super(context);
        this.owner = taskAdapter;
    }

    @Override
    public void onResponse(String r, int tag) {
        super.onResponse(r, tag);
        switch (tag) {
            case 2:
                owner.handleJoinSwitchResponse(r);
                return;
            case 3:
                owner.handleOperateResponse(r);
                return;
            default:
                return;
        }
    }
}
