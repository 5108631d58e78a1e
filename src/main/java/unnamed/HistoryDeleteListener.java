/*
 * Handles a tap on a search-history row's delete icon. It removes that entry from the store,
 * reloads the whole history into the owning activity's adapter, and then resizes the history
 * panel. The panel is at most three rows tall. With more than three entries the extra button
 * appears so the list can be expanded, and with no entries both the panel and the button are
 * hidden.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**@classname: HistoryDeleteListener
   @description: 删除搜索历史记录
 */
class HistoryDeleteListener implements View.OnClickListener{
 
	/**
	 * Row adapter whose history list and outer activity give access to the store, the panel views
	 * and the row height.
	 */
	final TaskSearchActivity.HistoryAdapter adapter;
	private final int position;
	
	HistoryDeleteListener(TaskSearchActivity.HistoryAdapter adapter,int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// position indexes the adapter's list as it was when this row was built, so the id is read
		// before the reload below replaces that list.
		adapter.activity.historyStore.delete(adapter.history.get(position).getId());
		adapter.activity.historyList = adapter.activity.historyStore.findAll(); 
		adapter.activity.adapter.setHistory(adapter.activity.historyList);
		adapter.activity.adapter.notifyDataSetChanged();
	 
		if (adapter.activity.historyList.size() > 0)
		{
			adapter.activity.historyContainer.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp = adapter.activity.historyContainer.getLayoutParams();
			if (adapter.activity.historyList.size() <= 3) {
				adapter.activity.clearButton.setVisibility(View.GONE);
				// Example: itemHeight 60 with two entries gives a 120 px panel. Four entries take
				// the other branch and are capped at 180 px.
				lp.height = adapter.activity.itemHeight * adapter.activity.historyList.size();
			}else{
				lp.height = adapter.activity.itemHeight * 3;
				adapter.activity.clearButton.setVisibility(View.VISIBLE);
				adapter.activity.clearButton.setText("全部搜索记录");
			}
			adapter.activity.historyContainer.setLayoutParams(lp);
		}else{
			adapter.activity.historyContainer.setVisibility(View.GONE);
			adapter.activity.clearButton.setVisibility(View.GONE);
		}
	}
}
