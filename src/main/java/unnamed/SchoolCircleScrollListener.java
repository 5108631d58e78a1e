package unnamed;

import com.gartenix.Quick.ui.SchoolCircleActivity;
import com.gartenix.Quick.widgets.BorderScrollView;

public class SchoolCircleScrollListener implements BorderScrollView.OnBorderListener {
    final SchoolCircleActivity activity;

    public SchoolCircleScrollListener(SchoolCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollTop() {
        System.out.println("ontop-----------------------------------");
        SchoolCircleActivity.setPage(activity, 1);

        activity.requestNewMessageBadge();
        SchoolCircleActivity.requestWeiboList(activity, SchoolCircleActivity.getPage(activity));
    }

    @Override
    public void onScrollBottom() {
    }
}
