/*
 * Opens the outer activity's share popup over the root view at gravity 81 with no offset, then
 * dismisses the result dialog; these are the same two steps as RadarSharePopupClickListener.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.RadarActivity;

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
    RadarActivity.getSharePopup(this.owner.getOuterActivity()).showAtLocation((View) this.owner.getOuterActivity().findViewById(R.id.root), 81, 0, 0);
    RadarActivity.getResultDialog(this.owner.getOuterActivity()).dismiss();
  }
}
