/*
 * Listener that RankListFragment attaches to its no-network layout; its onClick body has no
 * statements.
 */
package unnamed;

import android.view.View;

class RankEmptyClickListener
  implements View.OnClickListener
{
  final RankListFragment owner;

  RankEmptyClickListener(RankListFragment paramRankListFragment)
  {
    this.owner = paramRankListFragment;
  }

  public void onClick(View paramView)
  {
  }
}
