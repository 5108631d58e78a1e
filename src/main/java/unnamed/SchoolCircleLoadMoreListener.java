/*
 * Handles the footer pull on the school-circle list by requesting the next page while more posts
 * remain, or showing a no-more-data toast and closing the footer.
 */
package unnamed;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.SchoolCircleActivity;
import com.gartenix.Quick.widgets.PullToRefreshView;

public class SchoolCircleLoadMoreListener implements PullToRefreshView.OnFooterRefreshListener {
    final SchoolCircleActivity activity;

    public SchoolCircleLoadMoreListener(SchoolCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // Each page counts as 20 posts: with 45 in total, page 2 covers 40 so page 3 is fetched,
        // while page 3 covers 60 and loading stops.
        if (SchoolCircleActivity.getTotalCount(activity) > SchoolCircleActivity.getPage(activity) * 20) {
            SchoolCircleActivity.setPage(activity, SchoolCircleActivity.getPage(activity) + 1);
            SchoolCircleActivity.requestWeiboList(activity, SchoolCircleActivity.getPage(activity));
        } else {
            ToastUtil.show(activity.getApplicationContext(), R.string.noData);
            SchoolCircleActivity.getRefreshView(activity).onFooterRefreshComplete();
        }
    }
}
