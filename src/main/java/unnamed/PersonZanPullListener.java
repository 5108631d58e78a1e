/*
 * Drives paging for the PersonZanActivity grid from pull gestures, reading and writing the
 * activity's page, total and state through static accessors. State 1 loads the user list, and
 * state 2 requests the praise list for the activity's weibo id. Any other state requests nothing.
 */
package unnamed;

import android.widget.GridView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.PersonZanActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

 public class PersonZanPullListener implements PullToRefreshBase.OnRefreshListener2<GridView>{

	final PersonZanActivity activity;
	
	public PersonZanPullListener(PersonZanActivity activity) {
		this.activity = activity;
	}

	// 下拉时回调
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-down always restarts at page 1 before reloading the list that state selects.
		PersonZanActivity.setPage(activity, 1);
		if (PersonZanActivity.getState(activity) == 1) {
			PersonZanActivity.loadUserPage(activity, PersonZanActivity.getPage(activity));
		} else if (PersonZanActivity.getState(activity) == 2) {
			activity.requestWeiboPraise(PersonZanActivity.getWeiboId(activity));
		}
	}

	// 上拉时回调
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pages hold 50 items. With total 120 at page 2, 120 > 100 holds, so page 3 is loaded. At
		// page 3, 120 > 150 fails and the no-data branch runs.
		if (PersonZanActivity.getTotal(activity) > PersonZanActivity.getPage(activity) * 50) {
			PersonZanActivity.setPage(activity, PersonZanActivity.getPage(activity) + 1);
			if (PersonZanActivity.getState(activity) == 1) {
				PersonZanActivity.loadUserPage(activity, PersonZanActivity.getPage(activity));
			} else if (PersonZanActivity.getState(activity) == 2) {
				activity.requestWeiboPraise(PersonZanActivity.getWeiboId(activity));
			}
		} else {
			// With no further page no request is sent, so the spinner must be completed here.
			ToastUtil.show(activity.getApplicationContext(), R.string.noData);
			PersonZanActivity.getPullRefreshGrid(activity).onRefreshComplete();
		}
	}

}
