package unnamed;

import android.content.Intent;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.GuideActivity;
import com.gartenix.Quick.ui.WelcomeActivity;

/**
 * Holds a splash delay, then opens the main tab screen if the welcome flow was already seen, or
 * the guide screen otherwise.
 */
public class SplashRunnable
  implements Runnable
{
  final WelcomeActivity activity;

  public SplashRunnable(WelcomeActivity paramWelcomeActivity)
  {
    this.activity = paramWelcomeActivity;
  }

  @Override
  public void run()
  {
    try
    {
      // Sleeps for 3000 ms, so it must run on a worker thread; on the UI thread it would freeze
      // the screen. If interrupted, it still goes on to navigate.
      Thread.sleep(3000L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    if (WelcomeActivity.isWelcomeSeen(this.activity))
    {
      this.activity.startActivity(new Intent(this.activity.getApplicationContext(), AllTabActivity.class));
    }
    else
    {
      this.activity.startActivity(new Intent(this.activity.getApplicationContext(), GuideActivity.class));
    }
  }
}
