/*
 * Reloads the search history from its store on click, hands it to the history adapter and, when
 * any history exists, sizes the history container to show at most three rows, with a link to the
 * full history when there are more.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.gartenix.Quick.ui.SearchTaskActivity;

public class SearchTaskExpandClickListener implements View.OnClickListener {
	final SearchTaskActivity activity;

	public SearchTaskExpandClickListener(SearchTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SearchTaskActivity.setHistoryItems(activity,SearchTaskActivity.getHistoryDao(activity).findAll());
		SearchTaskActivity.getHistoryAdapter(activity).setItems(SearchTaskActivity.getHistoryItems(activity));
		SearchTaskActivity.getHistoryAdapter(activity).notifyDataSetChanged();

		// A null or empty history leaves the container's visibility as it was.
		if (SearchTaskActivity.getHistoryItems(activity) != null && SearchTaskActivity.getHistoryItems(activity).size() > 0) {
			SearchTaskActivity.getHistoryContainer(activity).setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = SearchTaskActivity.getHistoryContainer(activity).getLayoutParams();
			// Up to three items size the box to fit them and hide the link; for example, with an
			// item height of 60, two items give 120, while five give 180 and show the full-history
			// text.
			if (SearchTaskActivity.getHistoryItems(activity).size() <= 3) {
				SearchTaskActivity.getDeleteText(activity).setVisibility(View.GONE);
				params.height = SearchTaskActivity.getItemHeight(activity) * SearchTaskActivity.getHistoryItems(activity).size();
			} else {
				params.height = SearchTaskActivity.getItemHeight(activity) * 3;
				SearchTaskActivity.getDeleteText(activity).setVisibility(View.VISIBLE);
				SearchTaskActivity.getDeleteText(activity).setText("全部搜索记录");
			}
			SearchTaskActivity.getHistoryContainer(activity).setLayoutParams(params);
		}

	}
}
