package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.SearchLabelActivity;

public class SearchLabelResultHandler extends ResponseCallback {
	final SearchLabelActivity activity;

	public SearchLabelResultHandler(SearchLabelActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleResult(String result, int requestCode) {
		super.handleResult(result, requestCode);
		switch (requestCode) {
		case 1:
			SearchLabelActivity.handleLabelResponse(activity, result);
			break;
		default:
			break;
		}
	}
}
