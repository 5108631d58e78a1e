package com.gartenix.Quick.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose height follows its width at a fixed ratio (banner area, 2:1).
 */
public class FixRatioRelativeLayout extends RelativeLayout {

	private static final float HEIGHT_RATIO = 0.5f;

	public FixRatioRelativeLayout(Context context) {
		super(context);
	}

	public FixRatioRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
			// Height is forced to half the width, e.g. 720 gives 360. An unspecified or zero width
			// keeps the given height spec.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * HEIGHT_RATIO), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
