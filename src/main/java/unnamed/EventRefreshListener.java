/*
 * On a pull-to-refresh header gesture, marks the fragment's list as having more rows again and
 * starts an EventRefreshTask that reloads from page 1.
 */
package unnamed;

import com.gartenix.Quick.ui.EventFragment;
import com.gartenix.Quick.widgets.PullToRefreshView;

/**
 * 刷新监听
 *
 */
public class EventRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
    final EventFragment fragment;

    public EventRefreshListener(EventFragment eventFragment) {
        fragment = eventFragment;
    }

    /**
     * 刷新监听接口
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        EventFragment.getListView(fragment).setHasMore(true);
        new EventRefreshTask(this).execute();
    }
}
