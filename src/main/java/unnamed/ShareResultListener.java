package unnamed;

import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.WebViewActivity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Reports the outcome of a share post with a short toast on the web view activity. onStart does
 * nothing. onComplete checks only the status code.
 */
public class ShareResultListener
  implements SocializeListeners.SnsPostListener
{
  final WebViewActivity activity;

  public ShareResultListener(WebViewActivity paramWebViewActivity)
  {
    this.activity = paramWebViewActivity;
  }

  @Override
  public void onStart()
  {
  }

  @Override
  public void onComplete(SharePlatform paramPlatform, int paramInt, ShareResponse paramSocializeEntity)
  {
    // Only status code 200 counts as success; any other code shows the failure toast. The toast
    // duration 0 is Toast.LENGTH_SHORT.
    if (paramInt == 200)
    {
      Toast.makeText(this.activity.getApplicationContext(), R.string.shark_sucess, 0).show();
      return;
    }
    Toast.makeText(this.activity.getApplicationContext(), R.string.shark_fail, 0).show();
  }
}
