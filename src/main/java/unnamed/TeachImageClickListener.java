/*
 * Hides the beginner guide image once it is tapped, by setting it to GONE; the view stays in the
 * layout.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.AllTabActivity;

/**
 * 点击新手引导图后隐藏引导层。
 */
public class TeachImageClickListener implements View.OnClickListener {
	final AllTabActivity activity;

	public TeachImageClickListener(AllTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AllTabActivity.getTeachImage(activity).setVisibility(View.GONE);
	}
}
