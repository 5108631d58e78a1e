/*
 * Starts the fade by posting the indicator's own fade runnable, but only while fading is enabled
 * for that indicator.
 */
package unnamed;

import com.gartenix.viewpagerindicator.UnderlinePageIndicator;

public class FadeStartRunnable
  implements Runnable
{
  final UnderlinePageIndicator indicator;

  public FadeStartRunnable(UnderlinePageIndicator indicator)
  {
    this.indicator = indicator;
  }

  @Override
  public void run()
  {
    if (UnderlinePageIndicator.isFadeEnabled(this.indicator))
      this.indicator.post(UnderlinePageIndicator.getFadeRunnable(this.indicator));
  }
}
