/*
 * Handler that receives a chosen quiet-hours range in its message data and shows it on the push
 * settings screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.PushSetActivity;

public class PushSetTimeHandler extends Handler
{
  final PushSetActivity activity;

  public PushSetTimeHandler(PushSetActivity paramPushSetActivity)
  {
    this.activity = paramPushSetActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    // Both times are stored before the label is built, since the label reads them back through the
    // getters; a missing key yields null, which shows as "null". Example: startTime "22:00" and
    // endTime "07:00" give 每日22:00-次日07:00.
    PushSetActivity.setQuietStartTime(this.activity, paramMessage.getData().getString("startTime"));
    PushSetActivity.setQuietEndTime(this.activity, paramMessage.getData().getString("endTime"));
    PushSetActivity.getUndisturbTimeView(this.activity).setText("每日" + PushSetActivity.getQuietStartTime(this.activity) + "-次日" + PushSetActivity.getQuietEndTime(this.activity));
  }
}
