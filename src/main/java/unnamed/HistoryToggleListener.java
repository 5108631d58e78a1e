/*
 * Reloads history from the store whenever the search field is clicked and shows the history panel.
 * The panel's height is itemHeight times the entry count, capped at three rows. Beyond three
 * entries the extra button is shown with its expand label. A null or empty list leaves the panel
 * and the button as they were.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

class HistoryToggleListener implements View.OnClickListener {
 
	final TaskSearchActivity activity;
	
	HistoryToggleListener(TaskSearchActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.historyList = activity.historyStore.findAll();
	 
		if (activity.historyList != null && activity.historyList.size() > 0)
		{
			activity.historyContainer.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp = activity.historyContainer.getLayoutParams();
			if (activity.historyList.size() <= 3) {
				activity.clearButton.setVisibility(View.GONE);
				lp.height = activity.itemHeight * activity.historyList.size();
			}else{
				lp.height = activity.itemHeight * 3;
				activity.clearButton.setVisibility(View.VISIBLE);
				activity.clearButton.setText("全部搜索记录");
			}
			activity.historyContainer.setLayoutParams(lp);
		}	
	}
}
