/*
 * Answers an authorization request started from WebViewActivity. The start is only logged, and an
 * error or a cancel shows a short toast. Completion shows a success toast and then asks the
 * activity to share to the same platform that was just authorized.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.WebViewActivity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareStartListener
  implements SocializeListeners.UMAuthListener
{
  final WebViewActivity activity;

  public ShareStartListener(WebViewActivity paramWebViewActivity)
  {
    this.activity = paramWebViewActivity;
  }

  @Override
  public void onStart(SharePlatform paramPlatform)
  {
    Log.e("JORDAN", "授权开始");
  }

  @Override
  public void onError(AuthError paramSocializeException, SharePlatform paramPlatform)
  {
    Toast.makeText(this.activity.getApplicationContext(), R.string.Err_accredit, Toast.LENGTH_SHORT).show();
    Log.e("JORDAN", "授权错误");
  }

  @Override
  public void onComplete(Bundle paramBundle, SharePlatform paramPlatform)
  {
    Toast.makeText(this.activity.getApplicationContext(), R.string.Sucess_accredit, Toast.LENGTH_SHORT).show();
    Log.e("JORDAN", "授权完成");
    // Sharing starts only from here, after authorization completes; the error and cancel paths
    // never reach this call.
    this.activity.shareToPlatform(paramPlatform);
  }

  @Override
  public void onCancel(SharePlatform paramPlatform)
  {
    Toast.makeText(this.activity.getApplicationContext(), R.string.cancel_accredit, 0).show();
  }
}
