/*
 * Routes request results back to a MyComplaintListFragment. Action 1 successes go to its response
 * parser. Failures switch the empty view to the no-network text and end whichever pull gesture is
 * open, chosen from the fragment's current page.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class ComplaintCallback extends RequestCallback {
    final MyComplaintListFragment fragment;

    ComplaintCallback(MyComplaintListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result, int action) {
        super.onSuccess(result, action);
        switch (action) {
            case 1:
                fragment.handleResponse(result);
                break;

            default:
                break;
        }
    }
    @Override
    public void onFailure(String msg) {
        super.onFailure(msg);
        fragment.noDataView.setVisibility(View.GONE);
        fragment.noNetView.setVisibility(View.VISIBLE);
        fragment.listView.setEmptyView(fragment.emptyView);
        // Page 1 means the request came from the first load or a refresh, so the header is closed;
        // any later page closes the load-more footer.
        if (fragment.page == 1) {
            fragment.listView.finishRefreshing();
        } else {
            fragment.listView.finishLoading();
        }
    }
}
