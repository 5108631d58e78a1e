package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.RadarActivity;

/**
 * Joins the current event only when a user is logged in, otherwise it opens login.
 */
public class RadarStartClickListener
  implements View.OnClickListener
{
  final RadarActivity.RadarHandler owner;

  public RadarStartClickListener(RadarActivity.RadarHandler paramRadarHandler)
  {
    this.owner = paramRadarHandler;
  }

  public void onClick(View paramView)
  {
    if (Constants.currentUser != null)
    {
      RadarActivity.RadarHandler.getActivity(this.owner).joinEvent(RadarActivity.getCurrentEvent(RadarActivity.RadarHandler.getActivity(this.owner)));
      // Disabled after joining so a second tap cannot send another join.
      RadarActivity.getOkButton(RadarActivity.RadarHandler.getActivity(this.owner)).setClickable(false);
      return;
    }
    RadarActivity.RadarHandler.getActivity(this.owner).openActivity(RadarActivity.RadarHandler.getActivity(this.owner).getApplicationContext(), LoginActivity.class);
  }
}
