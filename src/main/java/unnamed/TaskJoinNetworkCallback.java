/*
 * Routes successful responses with request code 1 to the task join fragment for parsing, after the
 * base class's own success handling; other codes are ignored.
 */
package unnamed;

import android.content.Context;

class TaskJoinNetworkCallback extends RequestCallback {

    final TaskJoinFragment fragment;

    TaskJoinNetworkCallback(TaskJoinFragment taskJoinFragment, Context context) {
        super(context);
        this.fragment = taskJoinFragment;
    }

    @Override
    public void onSuccess(String json, int what) {
        super.onSuccess(json, what);

        switch (what) {

            case 1:
                TaskJoinFragment.dispatchResponse(fragment, json);
                break;

            default:
                break;
        }

    }

}
