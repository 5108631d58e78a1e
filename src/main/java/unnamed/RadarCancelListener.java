package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.gartenix.Quick.ui.RadarActivity;

/**
 * Restores the search button when the result dialog is cancelled; the null check covers a button
 * that does not exist yet.
 */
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
    if (RadarActivity.getSearchButton(RadarActivity.RadarHandler.getActivity(this.owner)) != null)
      RadarActivity.getSearchButton(RadarActivity.RadarHandler.getActivity(this.owner)).setVisibility(View.VISIBLE);
  }
}
