package unnamed;

import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.RadarActivity;

/**
 * Opens the share popup at the bottom of the root view (gravity 81), then dismisses the result
 * dialog.
 */
public class RadarMenuClickListener
  implements View.OnClickListener
{
  final RadarActivity.RadarHandler owner;

  public RadarMenuClickListener(RadarActivity.RadarHandler paramRadarHandler)
  {
    this.owner = paramRadarHandler;
  }

  public void onClick(View paramView)
  {
    RadarActivity.getSharePopup(RadarActivity.RadarHandler.getActivity(this.owner)).showAtLocation(RadarActivity.RadarHandler.getActivity(this.owner).findViewById(R.id.root), 81, 0, 0);
    RadarActivity.getResultDialog(RadarActivity.RadarHandler.getActivity(this.owner)).dismiss();
  }
}
