package unnamed;

import android.content.Context;

/**
 * Forwards only code 513 responses to the fragment; on failure it shows the no-network state.
 */
class RankListCallback
  extends ResponseCallback
{
  final RankListFragment owner;

  RankListCallback(RankListFragment paramRankListFragment, Context paramContext)
  {
    super(paramContext);
    this.owner = paramRankListFragment;
  }

  public void onResult(String paramString, int paramInt)
  {
    super.onResult(paramString, paramInt);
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
