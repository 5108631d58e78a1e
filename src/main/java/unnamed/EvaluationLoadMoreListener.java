package unnamed;

import com.gartenix.Quick.ui.EvaluationActivity;
import com.gartenix.Quick.widgets.LoadMoreListView;

public class EvaluationLoadMoreListener implements LoadMoreListView.LoadMoreListener {

    final EvaluationActivity activity;

    public EvaluationLoadMoreListener(EvaluationActivity evaluationActivity) {
        activity = evaluationActivity;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The memory cache of images is cleared before the next page of participants is fetched.
        ImageLoader2.getInstance().clearMemoryCache();
        activity.new JoinLoadTask(null).execute();
    }
}
