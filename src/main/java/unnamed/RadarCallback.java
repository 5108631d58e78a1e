/*
 * Request callback for the radar screen. After the base onSuccess, it sends codes 1 and 513 to
 * onEventListResult together with the code. Code 514 falls out of the switch to onJoinResult, and
 * any other code returns at default.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.RadarActivity;

public class RadarCallback extends RequestCallback
{
  final RadarActivity activity;

  public RadarCallback(RadarActivity paramRadarActivity, Context paramContext)
  {
    super(paramContext);
    this.activity = paramRadarActivity;
  }

  public void onSuccess(String paramString, int paramInt)
  {
    super.onSuccess(paramString, paramInt);
    switch (paramInt)
    {
    default:
      return;
    case 1:
    case 513:
      RadarActivity.onEventListResult(this.activity, paramString, paramInt);
      return;
    case 514:
    }
    RadarActivity.onJoinResult(this.activity, paramString);
  }
}
