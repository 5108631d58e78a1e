/*
 * Click listener for the radar screen that acts only on the search button: it hides the button,
 * clears the jewel image, starts the soundPlayer and the radar view, then calls loadEvents(1).
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.RadarActivity;

public class RadarClickListener
  implements View.OnClickListener
{
  final RadarActivity activity;

  public RadarClickListener(RadarActivity paramRadarActivity)
  {
    this.activity = paramRadarActivity;
  }

  public void onClick(View paramView)
  {
    if (paramView.equals(RadarActivity.getSearchButton(this.activity)))
    {
      RadarActivity.getSearchButton(this.activity).setVisibility(View.GONE);
      RadarActivity.clearJewelImage(this.activity);
      this.activity.soundPlayer.start();
      RadarActivity.getRadarView(this.activity).start();
      this.activity.loadEvents(1);
    }
  }
}
