/*
 * Starts the activity's JoinLoadTask whenever the list asks for more rows, first clearing
 * ImageLoader's in-memory cache.
 */
package unnamed;

import com.gartenix.Quick.ui.EvaluationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EvaluationLoadMoreListener implements LoadMoreListView2.OnLoadMoreListener {

    final EvaluationActivity activity;

    public EvaluationLoadMoreListener(EvaluationActivity evaluationActivity) {
        activity = evaluationActivity;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        ImageLoader.getInstance().clearMemoryCache();
        // JoinLoadTask is an inner class, so it is created through the activity instance.
        activity.new JoinLoadTask().execute();
    }
}
