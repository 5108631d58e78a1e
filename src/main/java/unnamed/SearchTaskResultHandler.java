/*
 * Routes successful responses with request code 1 to the search-task activity's label parser after
 * the base handling; other codes are ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.SearchTaskActivity;

public class SearchTaskResultHandler extends RequestCallback {
	final SearchTaskActivity activity;

	public SearchTaskResultHandler(SearchTaskActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		super.onSuccess(result, requestCode);
		switch (requestCode) {
		case 1:
			SearchTaskActivity.handleLabelResponse(activity, result);
			break;
		default:
			break;
		}
	}
}
