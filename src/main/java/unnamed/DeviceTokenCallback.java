/*
 * Receives the result of push-service registration. Failures are only logged in debug mode. On
 * success the token is saved to preferences under "deviceToken". If the activity had no token yet,
 * it is also set on the activity and the activity's HTTP client is initialized.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.gartenix.Quick.ui.WelcomeActivity;
import com.tencent.android.tpush.XGIOperateCallback;

public class DeviceTokenCallback
  implements XGIOperateCallback
{
  final WelcomeActivity activity;

  public DeviceTokenCallback(WelcomeActivity paramWelcomeActivity)
  {
    this.activity = paramWelcomeActivity;
  }

  @Override
  public void onFail(Object paramObject, int paramInt, String paramString)
  {
    if (RequestSender.isDebug())
      Log.w("nexora", "data:" + paramObject + "\t errCode:" + paramInt + "\t msg:" + paramString);
  }

  @Override
  public void onSuccess(Object paramObject, int paramInt)
  {
    if (RequestSender.isDebug())
      Log.w("nexora", "data:" + paramObject + "\t flag:" + paramInt);
    // The token is saved on every success, but the client is set up only while the activity's own
    // token is still empty.
    AppUtils.putString(this.activity, "deviceToken", String.valueOf(paramObject));
    if (TextUtils.isEmpty(WelcomeActivity.getDeviceToken(this.activity)))
    {
      WelcomeActivity.setDeviceToken(this.activity, String.valueOf(paramObject));
      this.activity.initHttpClient();
    }
  }
}
