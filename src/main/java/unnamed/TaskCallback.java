/*
 * Receives successful replies to TaskAdapter's requests and, after the base class's handling,
 * routes them by tag: 2 goes to the join switch handler, 3 to the operate handler, and any other
 * tag is ignored.
 */
package unnamed;

import android.content.Context;

class TaskCallback extends RequestCallback {
    final TaskAdapter owner;

    TaskCallback(TaskAdapter taskAdapter, Context context) {
        super(context);
        this.owner = taskAdapter;
    }

    @Override
    public void onSuccess(String r, int tag) {
        super.onSuccess(r, tag);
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
