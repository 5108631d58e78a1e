/*
 * Keeps the image pager's position label current. Each time a page is selected, it writes the
 * one-based index over the number of image URLs; the scroll callbacks are left empty.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.Quick.ui.ImagePagerActivity;

/**
 * ClassName:PagerPageChangeListener <br/>
 * Function: 页面改变时的监听器<br/>
 * Reason:显示当前查看图片的位置<br/>
 */
public class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;
    public PagerPageChangeListener(ImagePagerActivity imagePagerActivity) {
        activity=imagePagerActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so selecting the third of five images shows 3/5.
        ImagePagerActivity.getIndexText(activity).setText(
                String.valueOf(position + 1) + "/"
                        + ImagePagerActivity.getImageUrls(activity).size());
    }
}
