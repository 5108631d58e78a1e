/*
 * Drives load-more for PullRefreshAndLoadMoreListView through that class's static accessors, each
 * of which takes the view. It records the scroll state and forwards both callbacks to the view's
 * own scroll listener. When a scroll reaches the end, it shows the footer, sets loading and calls
 * the load-more listener. The view's loading flag must be cleared elsewhere before another load
 * can start.
 */
package unnamed;

import android.widget.AbsListView;

import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;

public class PullRefreshScrollListener implements AbsListView.OnScrollListener {
    final PullRefreshAndLoadMoreListView view;

    public PullRefreshScrollListener(PullRefreshAndLoadMoreListView pullRefreshAndLoadMoreListView) {
        view = pullRefreshAndLoadMoreListView;
    }

    public void onScrollStateChanged(AbsListView absView, int state) {
        PullRefreshAndLoadMoreListView.setScrollState(view, state);
        if (PullRefreshAndLoadMoreListView.getScrollListener(view) != null) {
            PullRefreshAndLoadMoreListView.getScrollListener(view).onScrollStateChanged(absView, state);
        }
    }

    public void onScroll(AbsListView absView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PullRefreshAndLoadMoreListView.getScrollListener(view) != null) {
            PullRefreshAndLoadMoreListView.getScrollListener(view).onScroll(absView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // When every item is on screen, the footer is hidden and no load starts.
        if (visibleItemCount == totalItemCount) {
            PullRefreshAndLoadMoreListView.hideFooter(view);
        } else {
            if(!PullRefreshAndLoadMoreListView.isBottom(view)){
                // For example, rows 20 to 29 visible out of 30 give 20 + 10 >= 30, so the end is
                // reached. Calls made while idle start nothing.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (PullRefreshAndLoadMoreListView.getScrollState(view) != SCROLL_STATE_IDLE) {
                        if(!PullRefreshAndLoadMoreListView.isLoading(view)){
                            PullRefreshAndLoadMoreListView.showFooter(view);
                            PullRefreshAndLoadMoreListView.setLoading(view, true);
                            if (PullRefreshAndLoadMoreListView.getLoadMoreListener(view) != null) {
                                PullRefreshAndLoadMoreListView.getLoadMoreListener(view).onLoadMore();
                            }
                        }
                    }
                }
            }
        }
    }
}
