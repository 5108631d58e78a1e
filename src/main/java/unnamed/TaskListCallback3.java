/*
 * Bridges request results to MyTaskListFragment2. Code 1 replies go to handleResponse, and the
 * fragment's loading dialog covers the request. A failure makes the empty view show the no-network
 * text instead of no-data.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class TaskListCallback3  extends RequestCallback {
	final  MyTaskListFragment2 fragment;

	TaskListCallback3(MyTaskListFragment2 fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		super.onSuccess(json, requestCode);
		switch (requestCode) {
		case 1:
			fragment.handleResponse(json);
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
	public void onFailure(String error) {
		super.onFailure(error);
		
		fragment.noDataView.setVisibility(View.GONE);
		fragment.noNetView.setVisibility(View.VISIBLE);
		// Setting the empty view again makes the list show it while the adapter has no rows.
		fragment.listView.setEmptyView(fragment.emptyView);
		 
	}
}
