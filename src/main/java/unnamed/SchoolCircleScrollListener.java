/*
 * Reacts to the scroll view reaching its top by resetting the feed to page 1, requesting the
 * new-message badge and reloading the first page; reaching the bottom does nothing.
 */
package unnamed;

import com.gartenix.Quick.ui.SchoolCircleActivity;

public class SchoolCircleScrollListener implements EdgeScrollView.OnBorderListener {
    final SchoolCircleActivity activity;

    public SchoolCircleScrollListener(SchoolCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopReached() {
        System.out.println("ontop-----------------------------------");
        SchoolCircleActivity.setPage(activity, 1);

        activity.requestNewMessageBadge();
        SchoolCircleActivity.requestWeiboList(activity, SchoolCircleActivity.getPage(activity));
    }

    @Override
    public void onBottomReached() {
    }
}
