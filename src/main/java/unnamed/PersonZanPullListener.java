package unnamed;

import android.widget.GridView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.PersonZanActivity;

 /**
  * State 1 loads user pages and state 2 loads weibo praises, 50 items a page.
  */
 public class PersonZanPullListener implements PullRefreshView.PullListener<GridView>{

	final PersonZanActivity activity;
	
	public PersonZanPullListener(PersonZanActivity activity) {
		this.activity = activity;
	}

	// 下拉时回调
	@Override
	public void onPullDown(PullRefreshView<GridView> refreshView) {
		// The page is reset first so the reply starts the grid again.
		activity.page = 1;
		if (activity.state == 1) {
			activity.loadUserPage(activity.page);
		} else if (activity.state == 2) {
			activity.requestWeiboPraise(activity.weiboId);
		}
	}

	// 上拉时回调
	@Override
	public void onPullUp(PullRefreshView<GridView> refreshView) {
		// With total 120, page 2 moves to page 3 because 120 > 100; on page 3, 120 > 150 fails, so
		// the toast shows and the refresh ends.
		if (activity.total > activity.page * 50) {
			activity.page++;
			if (activity.state == 1) {
				activity.loadUserPage(activity.page);
			} else if (activity.state == 2) {
				activity.requestWeiboPraise(activity.weiboId);
			}
		} else {
			ToastUtil.show(activity.getApplicationContext(), R.string.noData);
			activity.pullRefreshGrid.onRefreshComplete();
		}
	}

}
