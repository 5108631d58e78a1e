/*
 * When the radar popup closes, the search button is made visible again and its text is set to a
 * fixed label, so the user can tap it again.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.gartenix.Quick.ui.RadarActivity;

public class RadarPopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final RadarActivity activity;

  public RadarPopupDismissListener(RadarActivity paramRadarActivity)
  {
    this.activity = paramRadarActivity;
  }

  public void onDismiss()
  {
    RadarActivity.getSearchButton(this.activity).setVisibility(View.VISIBLE);
    RadarActivity.getSearchButton(this.activity).setText("继续寻宝");
  }
}
