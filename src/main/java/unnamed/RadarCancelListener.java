/*
 * When a radar dialog is cancelled, the outer RadarActivity's search button is shown again; the
 * null check skips this when the activity has no button.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.gartenix.Quick.ui.RadarActivity;

public class RadarCancelListener
  implements DialogInterface.OnCancelListener
{
  final RadarActivity.RadarHandler owner;

  public RadarCancelListener(RadarActivity.RadarHandler paramRadarHandler)
  {
    this.owner = paramRadarHandler;
  }

  public void onCancel(DialogInterface paramDialogInterface)
  {
    if (RadarActivity.getSearchButton(this.owner.getOuterActivity()) != null)
      RadarActivity.getSearchButton(this.owner.getOuterActivity()).setVisibility(View.VISIBLE);
  }
}
