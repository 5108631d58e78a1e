/*
 * Deletes one search-history entry when its control is tapped, then reloads all history from the
 * DAO into both the activity and the adapter. It then resizes the history container to fit what
 * remains. The outer activity and its DAO, list, adapter, container, label and item height are all
 * reached through SearchTaskActivity's static accessors.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.gartenix.Quick.ui.SearchTaskActivity;

public class SearchHistoryClickListener implements View.OnClickListener {

	/**
	 * Index fixed when the row was bound; it is looked up in the adapter's items at click time.
	 */
	private final int position;
	final SearchTaskActivity.HistoryAdapter host;

	public SearchHistoryClickListener(SearchTaskActivity.HistoryAdapter host,final int position) {
		super();
		this.host = host;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// get the clicked item
		SearchHistory item = (SearchHistory) SearchTaskActivity.HistoryAdapter.getItems(host).get(position);
		// delete this item from history
		SearchTaskActivity.getHistoryDao(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).delete(item.getKeyword());
		// refresh items
		SearchTaskActivity.setHistoryItems(SearchTaskActivity.HistoryAdapter.getOuterActivity(host), SearchTaskActivity.getHistoryDao(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).findAll());
		// The reloaded list is handed to the adapter before notifyDataSetChanged, so the entry
		// just removed from storage leaves the list.
		SearchTaskActivity.getHistoryAdapter(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).setItems(SearchTaskActivity.getHistoryItems(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)));
		SearchTaskActivity.getHistoryAdapter(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).notifyDataSetChanged();
		// rearrange view height
			// has items
			if ( SearchTaskActivity.getHistoryItems(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).size() > 0) {
				SearchTaskActivity.getHistoryContainer(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams lp = SearchTaskActivity.getHistoryContainer(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).getLayoutParams();
				// 3 items or less
				if ( SearchTaskActivity.getHistoryItems(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).size() <= 3) {
					SearchTaskActivity.getDeleteText(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).setVisibility(View.GONE);
					lp.height = SearchTaskActivity.getItemHeight(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)) * SearchTaskActivity.getHistoryItems(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).size();
				// or more than 3 items
				} else {
					lp.height = SearchTaskActivity.getItemHeight(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)) * 3;
					SearchTaskActivity.getDeleteText(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).setVisibility(View.VISIBLE);
					SearchTaskActivity.getDeleteText(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).setText("全部搜索记录");
				}
				SearchTaskActivity.getHistoryContainer(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).setLayoutParams(lp);
			// no items
			} else {
				// With no entries left, both the container and the label are hidden.
				SearchTaskActivity.getHistoryContainer(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).setVisibility(View.GONE);
				SearchTaskActivity.getDeleteText(SearchTaskActivity.HistoryAdapter.getOuterActivity(host)).setVisibility(View.GONE);
			}
			
	}

}
