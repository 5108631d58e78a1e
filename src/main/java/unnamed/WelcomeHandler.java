package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.WelcomeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the welcome ad image for any message it gets, whatever its what value. It loads the
 * activity's current ad image URL into the ad image view through the shared image loader. The URL
 * is read when the message is handled, not when it is sent.
 */
public class WelcomeHandler extends Handler
{
  final WelcomeActivity activity;

  public WelcomeHandler(WelcomeActivity paramWelcomeActivity)
  {
    this.activity = paramWelcomeActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    ImageLoader.getInstance().displayImage(WelcomeActivity.getAdImageUrl(activity), WelcomeActivity.getAdImageView(activity),
        WelcomeActivity.getImageLoaderOptions(activity));
  }
}
