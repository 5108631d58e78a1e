/*
 * Receives FoundPeopleFragment's network results: request id 1 goes to the user-list parser and id
 * 2 to the follow parser. The loading dialog is shown on start and dismissed on finish.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class FoundPeopleRequestCallback extends RequestCallback {
	final FoundPeopleFragment fragment;

	FoundPeopleRequestCallback(FoundPeopleFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.loadingDialog.show();
	}

	@Override
	public void onSuccess(String response, int id) {
		super.onSuccess(response, id);
		switch (id) {
		case 1:   //用户列表
			FoundPeopleFragment.onUserListResult(fragment, response);
			break;
		case 2:   //关注用户
			fragment.parseFollowResult(response);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish() {
		fragment.loadingDialog.dismiss();
	}

	/**
	 * On failure the no-network text replaces the no-data one, and both indicators close, because
	 * the request may have come from either pull direction.
	 */
	@Override
	public void onFailure(String response) {
		super.onFailure(response);
		fragment.tvNoData.setVisibility(View.GONE);
		fragment.tvNoNet.setVisibility(View.VISIBLE);
		fragment.listView.setEmptyView(fragment.llEmpty);
		fragment.refreshView.onHeaderRefreshComplete();
		fragment.refreshView.onFooterRefreshComplete();
	}
}
