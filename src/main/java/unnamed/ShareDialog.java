/*
 * Bottom-sheet dialog. Each constructor inflates a layout (the caller's or R.layout.share), finds
 * the ll_share container in it and sets the layout as content. It then stretches the window to
 * full width, pinned to the bottom. show slides the container in with push_bottom_in, and dismiss
 * starts push_bottom_out, then closes the dialog. hideItem and showItem toggle single views by id.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.gartenix.Quick.R;

public class ShareDialog extends Dialog {
	private Context context;
	private Animation animation;
	private LinearLayout shareLayout;
	private View contentView;

	public ShareDialog(Context context, int layoutResID, int themeResId) {
		super(context, themeResId);
		this.context = context;
		this.contentView = LayoutInflater.from(context).inflate(layoutResID,
				null);
		// findViewById returns null when the caller's layout lacks ll_share; show and dismiss then
		// skip their animations.
		this.shareLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_share);
		this.setContentView(contentView);
		Window w = this.getWindow();
		// setAttributes pushes the changed width and gravity back to the window.
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		w.setAttributes(lp);
	}

	public ShareDialog(Context context) {
		super(context);
		this.context = context;
		this.contentView = LayoutInflater.from(context).inflate(
				R.layout.share, null);
		this.shareLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_share);
		this.setContentView(contentView);
		Window w = this.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		w.setAttributes(lp);
	}

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.contentView = LayoutInflater.from(context).inflate(
				R.layout.share, null);
		this.shareLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_share);
		this.setContentView(contentView);
		Window w = this.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		w.setAttributes(lp);
	}

	@Override
	public void show() {
		super.show();
		if (shareLayout != null) {
			animation = AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_in);
			shareLayout.startAnimation(animation);
		}
	}

	public void hideItem(int id) {
		if (this.contentView != null) {
			// Ids not found in the content view are ignored, so hiding an item that a custom
			// layout lacks does nothing.
			View v = this.contentView.findViewById(id);
			if (v != null) {
				v.setVisibility(View.GONE);
			}
		}
	}

	public void showItem(int id) {
		if (this.contentView != null) {
			View v = this.contentView.findViewById(id);
			if (v != null) {
				v.setVisibility(View.VISIBLE);
			}
		}
	}

	public View getContentView() {
		return this.contentView;
	}

	@Override
	public void dismiss() {
		// Any running slide-in is cleared before the slide-out starts.
		if (this.shareLayout != null) {
			this.shareLayout.clearAnimation();
		}
		if (shareLayout != null) {
			animation = AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_out);
			shareLayout.startAnimation(animation);
		}
		super.dismiss();
	}
}
