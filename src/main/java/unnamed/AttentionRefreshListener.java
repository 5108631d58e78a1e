/*
 * Forwards a pull-to-refresh event to AttentionActivity.startBackgroundLoad and keeps no state
 * besides the activity.
 */
package unnamed;

import com.gartenix.Quick.ui.AttentionActivity;

public class AttentionRefreshListener implements PullRefreshListView.RefreshListener {

    final AttentionActivity activity;

    public AttentionRefreshListener(AttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        AttentionActivity.startBackgroundLoad(activity);
    }
}
