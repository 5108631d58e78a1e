/*
 * Callback for RankListFragment requests. A success with code 513 goes to deliverRankResponse, any
 * other code stops after the base onSuccess, and a failure shows the no-network empty state with
 * its refresh text.
 */
package unnamed;

import android.content.Context;

class RankListCallback
  extends RequestCallback
{
  final RankListFragment owner;

  RankListCallback(RankListFragment paramRankListFragment, Context paramContext)
  {
    super(paramContext);
    this.owner = paramRankListFragment;
  }

  public void onSuccess(String paramString, int paramInt)
  {
    super.onSuccess(paramString, paramInt);
    switch (paramInt)
    {
    default:
      return;
    case 513:
    }
    RankListFragment.deliverRankResponse(this.owner, paramString);
  }

  public void onFailure(String paramString)
  {
    this.owner.showEmptyState(2);
  }
}
