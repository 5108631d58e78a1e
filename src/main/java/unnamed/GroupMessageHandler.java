package unnamed;

import android.content.Context;

/**
 * 消息处理<br>
 */
class GroupMessageHandler extends ResponseCallback {
    final TaskListFragment owner;
    GroupMessageHandler(TaskListFragment taskListFragment, Context context) {
        super(context);
        owner = taskListFragment;
    }

    /**
     * Routes response statuses to the fragment; statuses other than 2 and 3 get only the base
     * handling.
     */
    @Override
    public void onStatus(String tag, int status) {
        // Base handling runs first for every status.
        super.onStatus(tag, status);
        switch (status) {
            case 2:
                owner.handleStatus(tag);
                break;
            case 3:
                TaskListFragment.access$1700(owner, tag, status);
                break;
            default:
                break;
        }
    }

}
