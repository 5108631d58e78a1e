package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.gartenix.Quick.ui.SearchLabelActivity;

/**
 * Each change of the label search box reloads the labels from page 1 for the typed text.
 */
public class LabelSearchTextWatcher implements TextWatcher {
	final SearchLabelActivity activity;

	public LabelSearchTextWatcher(SearchLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Paging is reset before page 1 is requested, on every change. The text is trimmed, so
		// changes to spaces alone repeat the same query.
		SearchLabelActivity.resetPaging(activity);
		SearchLabelActivity.requestLabelPage(activity, 1, s.toString().trim());
	}
}
