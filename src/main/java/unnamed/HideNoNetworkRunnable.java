/*
 * Runnable that hides RankListFragment's no-network layout; hideEmptyState posts it with
 * runOnUiThread so the view change runs on the UI thread.
 */
package unnamed;

import android.view.View;

class HideNoNetworkRunnable
implements Runnable
{
  final RankListFragment owner;

  HideNoNetworkRunnable(RankListFragment paramRankListFragment)
  {
    this.owner = paramRankListFragment;
  }

  public void run()
  {
    this.owner.noNetworkLayout.setVisibility(View.GONE);
  }
}
