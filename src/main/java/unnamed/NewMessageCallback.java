/*
 * Connects request events to a NewMessageActivity. Successes with request code 1 go to the
 * activity's static handleResponse. The loading dialog is shown at start and dismissed at finish.
 * A failure switches the empty layout to its no-network text.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.gartenix.Quick.ui.NewMessageActivity;

public class NewMessageCallback extends RequestCallback {


	final NewMessageActivity activity;
	
	public NewMessageCallback(NewMessageActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		super.onSuccess(json, requestCode);
		switch (requestCode) {
		case 1:
			NewMessageActivity.handleResponse(activity, json);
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
	public void onFailure(String error) {
		super.onFailure(error);
		activity.noDataText.setVisibility(View.GONE);
		activity.noNetText.setVisibility(View.VISIBLE);
		activity.listView.setEmptyView(activity.emptyLayout);
		 
	}
}
