/*
 * Click listener that joins the radar's current event when a user is signed in, and otherwise
 * sends the user to LoginActivity.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.RadarActivity;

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
      this.owner.getOuterActivity().joinEvent(RadarActivity.getCurrentEvent(this.owner.getOuterActivity()));
      // The OK button is made unclickable right after joinEvent, so repeated taps cannot send the
      // join again; nothing here turns it back on.
      RadarActivity.getOkButton(this.owner.getOuterActivity()).setClickable(false);
      return;
    }
    this.owner.getOuterActivity().openActivity(this.owner.getOuterActivity().getApplicationContext(), LoginActivity.class);
  }
}
