/*
 * Opens a user's home page when a rank row is tapped, passing the user id to UserHomePageActivity
 * under "id".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

class RankItemClickListener
implements AdapterView.OnItemClickListener
{
  final RankListFragment owner;

  RankItemClickListener(RankListFragment paramRankListFragment)
  {
    this.owner = paramRankListFragment;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Positions 0 and 1 are ignored. For any larger position, the same number indexes owner.users
    // directly, e.g. a tap at 3 reads users.get(3).
    if (paramInt > 1)
    {
      long l = ((User)this.owner.users.get(paramInt)).getId();
      Bundle localBundle = new Bundle();
      localBundle.putLong("id", l);
      this.owner.openActivityWithBundle(UserHomePageActivity.class, localBundle);
    }
  }
}
