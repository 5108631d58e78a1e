package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.Quick.ui.WalletRecordsActivity;

/**
 * Page-change listener for the wallet records pager. It keeps the activity, but all three
 * callbacks are empty, so page changes trigger nothing here.
 */
public class WalletRecordsPageListener
  implements ViewPager.OnPageChangeListener
{
  final WalletRecordsActivity activity;

  public WalletRecordsPageListener(WalletRecordsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int paramInt)
  {
  }

  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public void onPageScrollStateChanged(int paramInt)
  {
  }
}
