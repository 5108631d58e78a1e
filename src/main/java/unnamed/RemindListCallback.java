/*
 * Request callback for the reminder list: the loading dialog shows while a request runs, flag 1
 * responses go to list handling and flag 2 to removal handling, and a failure switches the empty
 * view to a no-network state.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.gartenix.Quick.ui.RemindListActivity;

public class RemindListCallback extends RequestCallback {

	final RemindListActivity activity;
	
	public RemindListCallback(RemindListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response, int flag) {
		super.onSuccess(response, flag);
		switch (flag){
		case 1:
			RemindListActivity.handleRemindList(this.activity, response);
			break;
		case 2:
			RemindListActivity.handleRemoveResult(this.activity, response);
			break;
		}
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onFailure(String errorMsg) {
		super.onFailure(errorMsg);
		// The empty text is hidden and the no-network text shown before the empty layout is
		// attached, so an empty list displays the no-network message instead of the plain empty
		// one.
		RemindListActivity.getEmptyText(activity).setVisibility(View.GONE);
		RemindListActivity.getNoNetText(activity).setVisibility(View.VISIBLE);
		RemindListActivity.getListView(activity).setEmptyView(RemindListActivity.getEmptyLayout(activity));
	}
	
}
