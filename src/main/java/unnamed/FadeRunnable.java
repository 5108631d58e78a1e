/*
 * Fades an UnderlinePageIndicator's paint one step per run, reposting itself every 30 ms until
 * alpha reaches 0 or fading is turned off.
 */
package unnamed;

import com.gartenix.viewpagerindicator.UnderlinePageIndicator;

public class FadeRunnable
  implements Runnable
{
  final UnderlinePageIndicator indicator;

  public FadeRunnable(UnderlinePageIndicator indicator)
  {
    this.indicator = indicator;
  }

  @Override
  public void run()
  {
    if (UnderlinePageIndicator.isFadeEnabled(this.indicator))
    {
      // Clamped at 0: for example, alpha 20 with a fade step of 34 becomes 0, which ends the
      // chain.
      int alpha = Math.max(UnderlinePageIndicator.getPaint(this.indicator).getAlpha() - UnderlinePageIndicator.getFadeStep(this.indicator), 0);
      UnderlinePageIndicator.getPaint(this.indicator).setAlpha(alpha);
      this.indicator.invalidate();
      if (alpha > 0)
        this.indicator.postDelayed(this, 30L);
    }
  }
}
