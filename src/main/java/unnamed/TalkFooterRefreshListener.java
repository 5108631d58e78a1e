/*
 * Loads the next page of letters when the talk screen's pull-to-refresh view reports a header
 * refresh, at 10 letters per page. Example: total 25 on page 2 passes because 25 > 20, so page 3
 * is loaded. On page 3, 25 > 30 fails, so a no-data toast appears and the footer indicator is
 * stopped.
 */
package unnamed;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.TalkActivity;
import com.gartenix.Quick.widgets.PullToRefreshView;

public class TalkFooterRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {

  
	final TalkActivity activity;
	
	public TalkFooterRefreshListener(TalkActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (TalkActivity.getTotal(activity) > TalkActivity.getPage(activity) * 10) {
		    TalkActivity.setPage(activity, TalkActivity.getPage(activity) + 1);
		    if (TalkActivity.getUser(activity) != null)
		    {
		    	activity.loadLetters(TalkActivity.getUser(activity).getId());
		    }else
		    {
		    	// With no user nothing is requested, so the indicator is ended here rather than
		    	// waiting for a response. The page number has already been advanced.
		    	TalkActivity.getRefreshView(activity).onFooterRefreshComplete();
		    }
		    
		}
		else {
			ToastUtil.show(activity.getApplicationContext(), R.string.noData);
			TalkActivity.getRefreshView(activity).onFooterRefreshComplete();
		}
	}
}
