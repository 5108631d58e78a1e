/*
 * A grid built from XML attributes that swaps the parent's height spec for an AT_MOST spec of the
 * largest size a spec holds, so it measures all its rows.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class FullHeightGridView extends GridView {
	public FullHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按全部内容的高度测量
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
