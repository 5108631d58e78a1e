/*
 * Pull-to-refresh listener for the join list; each refresh builds a new JoinLoadTask, since a
 * given AsyncTask instance can be executed only once.
 */
package unnamed;

import com.gartenix.Quick.ui.JoinListActivity;

public class JoinRefreshCallback implements PullRefreshListView.RefreshListener {
    final JoinListActivity activity;

    public JoinRefreshCallback(JoinListActivity joinListActivity) {
        activity = joinListActivity;
    }

    @Override
    public void onRefresh() {
        new JoinLoadTask(this).execute();
    }

}
