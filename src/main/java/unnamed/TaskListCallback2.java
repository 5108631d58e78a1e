/*
 * Callback for the task list's requests. It shows the fragment's loading dialog on start and
 * dismisses it on finish. It passes action 1 replies to handleResponse, and on failure switches
 * the empty view to the no-network text.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class TaskListCallback2 extends RequestCallback {
    final MyTaskListFragment fragment;

    TaskListCallback2(MyTaskListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result, int action) {
        super.onSuccess(result, action);
        // Only action 1, the code loadTasks sends, reaches handleResponse; other codes get only
        // the base handling.
        switch (action) {
            case 1:
                fragment.handleResponse(result);
                break;

            default:
                break;
        }
    }
    @Override
    public void onStart() {
        fragment.loadingDialog.show();
    }
    @Override
    public void onFinish() {
        fragment.loadingDialog.dismiss();
    }
    @Override
    public void onFailure(String msg) {
        super.onFailure(msg);
        fragment.noDataView.setVisibility(View.GONE);
        fragment.noNetView.setVisibility(View.VISIBLE);
        fragment.listView.setEmptyView(fragment.emptyView);

    }
}
