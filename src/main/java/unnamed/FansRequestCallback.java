/*
 * Routes network results for FansActivity by request id: 1 delivers the user list and 2 the follow
 * result, and other ids are ignored. The activity's loading dialog is shown in onStart and
 * dismissed in onFinish.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.gartenix.Quick.ui.FansActivity;

public class FansRequestCallback extends RequestCallback {
    final FansActivity activity;
	public FansRequestCallback(FansActivity activity, Context context) {
		super(context);
        this.activity = activity;
	}

	@Override
	public void onStart() {
        activity.loadingDialog.show();
	}

	@Override
	public void onSuccess(String response, int id) {
		super.onSuccess(response, id);
		switch (id) {
		case 1:   //请求用户列表
            FansActivity.onUserListResponse(activity, response);
			break;
		case 2:  //关注用户
            FansActivity.onFollowResponse(activity, response);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish() {
        activity.loadingDialog.dismiss();
	}

	@Override
	public void onFailure(String response) {
		super.onFailure(response);
		FansActivity.getNoDataView(activity).setVisibility(View.GONE);
        FansActivity.getNoNetView(activity).setVisibility(View.VISIBLE);
        FansActivity.getListView(activity).setEmptyView(FansActivity.getEmptyLayout(activity));
		// On failure only the matching indicator ends: page index 1 means the request came from a
		// pull-to-refresh, and any other page means a load-more.
		if (FansActivity.getPageIndex(activity)==1) {
	        FansActivity.getListView(activity).finishRefreshing();
		}else{
	        FansActivity.getListView(activity).finishLoading();
		}
	}
}
