/*
 * After the base success handling, passes responses with request code 1 to the search-label
 * activity's label parser and ignores all other codes.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.SearchLabelActivity;

public class SearchLabelResultHandler extends RequestCallback {
	final SearchLabelActivity activity;

	public SearchLabelResultHandler(SearchLabelActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		super.onSuccess(result, requestCode);
		switch (requestCode) {
		case 1:
			SearchLabelActivity.handleLabelResponse(activity, result);
			break;
		default:
			break;
		}
	}
}
