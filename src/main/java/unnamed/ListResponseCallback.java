package unnamed;

import android.content.Context;
import android.view.View;

import com.gartenix.Quick.ui.AppraiseListActivity;

/**
 * Sends request code 2 replies to the reminder list; on failure the empty layout shows the no-net
 * text.
 */
public class ListResponseCallback extends RequestCallback {
	final AppraiseListActivity activity;

	public ListResponseCallback(AppraiseListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		super.onSuccess(json, requestCode);
		if (requestCode == 2) {
			AppraiseListActivity.handleResponse(activity, json);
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
	public void onFailure(String error) {
		super.onFailure(error);
		AppraiseListActivity.getEmptyView(activity).setVisibility(View.GONE);
		AppraiseListActivity.getNoNetView(activity).setVisibility(View.VISIBLE);
		AppraiseListActivity.getListView(activity).setEmptyView(AppraiseListActivity.getEmptyLayout(activity));
	}
}
