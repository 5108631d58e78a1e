/*
 * Click listener that restarts the radar by calling RadarActivity.startRadar on the activity
 * reached through the RadarHandler's getOuterActivity.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.RadarActivity;

public class RadarRefreshClickListener
  implements View.OnClickListener
{
  final RadarActivity.RadarHandler owner;

  public RadarRefreshClickListener(RadarActivity.RadarHandler paramRadarHandler)
  {
    this.owner = paramRadarHandler;
  }

  public void onClick(View paramView)
  {
    RadarActivity.startRadar(this.owner.getOuterActivity());
  }
}
