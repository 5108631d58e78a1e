/*
 * Keeps the header image's natural height, read on the first downward pull at the top. Each
 * further pull grows the image by half its distance while the result stays within twice that
 * height. The height is restored when the finger lifts or the gesture is cancelled. Separately,
 * each vertical scroll offset is forwarded to the registered listener.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView that stretches a header image while it is pulled down past its top, up to twice
 * the image height, and reports each scroll position to a listener.
 */
public class BaseScrollView extends ScrollView {

	private ImageView parallaxImage;
	private int imageHeight;
	private OnScrollChangeListener scrollChangeListener;

	public BaseScrollView(Context context) {
		super(context);
	}

	public BaseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageViewToParallax(ImageView imageView) {
		parallaxImage = imageView;
		// Resetting to 0 makes the next pull read the new image's height afresh.
		imageHeight = 0;
	}

	public void setFirstStickyViewTopListener(OnScrollChangeListener listener) {
		scrollChangeListener = listener;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Acts only on touch-driven pulls downward (negative deltaY) while the view is already at
		// or above its top.
		if (parallaxImage != null && isTouchEvent && deltaY < 0 && scrollY <= 0) {
			if (imageHeight == 0) {
				// The height is read lazily because the image may not be laid out at setup. While
				// it reads 0, no resizing happens.
				imageHeight = parallaxImage.getHeight();
			}
			// deltaY is negative, so subtracting half of it grows the image. For example, a 300px
			// image with deltaY -40 becomes 320px, capped at 600px.
			int height = parallaxImage.getHeight() - deltaY / 2;
			if (imageHeight > 0 && height <= imageHeight * 2) {
				parallaxImage.getLayoutParams().height = height;
				parallaxImage.requestLayout();
			}
		}
		// The base class still runs its normal overscroll handling.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// The height is reset only if it was actually changed, which avoids a needless layout
		// pass.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& parallaxImage != null && imageHeight > 0 && parallaxImage.getHeight() != imageHeight) {
			ViewGroup.LayoutParams params = parallaxImage.getLayoutParams();
			params.height = imageHeight;
			parallaxImage.setLayoutParams(params);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangeListener != null) {
			// t is the new vertical scroll offset.
			scrollChangeListener.onPositionChanged(t);
		}
	}

	public interface OnScrollChangeListener {
		public void onPositionChanged(int y);
	}
}
