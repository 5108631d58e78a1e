package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.SearchTaskActivity;

public class SearchTaskResultHandler extends ResponseCallback {
	final SearchTaskActivity activity;

	public SearchTaskResultHandler(SearchTaskActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleResult(String result, int requestCode) {
		super.handleResult(result, requestCode);
		switch (requestCode) {
		case 1:
			SearchTaskActivity.handleLabelResponse(activity, result);
			break;
		default:
			break;
		}
	}
}
