/*
 * Request callback for TaskListFragment: after the base class handles a success, the response text
 * is routed by status. Status 2 goes to handleJoinSwitch, 3 goes to handleOperateSwitch, and any
 * other status is ignored here.
 */
package unnamed;

import android.content.Context;

/**
 * 消息处理<br>
 */
class GroupMessageHandler extends RequestCallback {
    final TaskListFragment owner;
    GroupMessageHandler(TaskListFragment taskListFragment, Context context) {
        super(context);
        owner = taskListFragment;
    }

    @Override
    public void onSuccess(String tag, int status) {
        // The base handling runs first for every status, including those the switch ignores.
        super.onSuccess(tag, status);
        switch (status) {
            case 2:
                owner.handleJoinSwitch(tag);
                break;
            case 3:
                owner.handleOperateSwitch(tag, status);
                break;
            default:
                break;
        }
    }

}
