package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Callback for the record-list request. On success it parses only request code 513. On failure it
 * stops whichever list indicator is running, empties the list and shows the network-error state.
 * It shows a progress dialog on start and dismisses it on finish.
 */
class RecordListCallback extends RequestCallback {

	RecordListCallback(RecordListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	final RecordListFragment fragment;

	@Override
	public void onSuccess(String json, int requestCode) {
		super.onSuccess(json, requestCode);
		switch (requestCode) {

		// 513 is the fragment's REQUEST_CODE_RECORDS (0x201); other codes are ignored.
		case 513:
			fragment.parseRecords(json);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(String methodType) {
		super.onFailure(methodType);

		// Page 1 means a pull-to-refresh was running; any later page means a load-more was.
		if (fragment.page == 1) {
			fragment.listView.finishRefreshing();
		} else {
			fragment.listView.finishLoading();
		}
		fragment.records.clear();
		fragment.adapter.notifyDataSetChanged();
		fragment.showEmptyState(2);

	}

	@Override
	public void onStart() {
		// The dialog is built once, on the first request, and reused afterwards.
		if (fragment.progressDialog == null) {
			fragment.progressDialog = new ProgressDialog(fragment.getActivity());
			fragment.progressDialog.setMessage("正在加载......");
		}
		fragment.progressDialog.show();

	}

	@Override
	public void onFinish() {
		super.onFinish();

		fragment.progressDialog.dismiss();
	}
}
