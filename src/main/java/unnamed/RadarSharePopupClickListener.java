/*
 * Shows the share popup anchored on the outer activity's root view at gravity 81 with zero
 * offsets, then dismisses the result dialog so only the popup stays on screen.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.RadarActivity;

public class RadarSharePopupClickListener
  implements View.OnClickListener
{
  final RadarActivity.RadarHandler owner;

  public RadarSharePopupClickListener(RadarActivity.RadarHandler paramRadarHandler)
  {
    this.owner = paramRadarHandler;
  }

  public void onClick(View paramView)
  {
    RadarActivity.getSharePopup(this.owner.getOuterActivity()).showAtLocation((View) this.owner.getOuterActivity().findViewById(R.id.root), 81, 0, 0);
    RadarActivity.getResultDialog(this.owner.getOuterActivity()).dismiss();
  }
}
