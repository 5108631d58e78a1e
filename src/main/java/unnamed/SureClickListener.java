/*
 * When the skip button is tapped, dismisses the GPS dialog passed in at construction; no setting
 * or other screen is opened.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.AllTabActivity;

/**
 * GPS对话框的"跳过"：只关闭对话框。
 */
public class SureClickListener implements View.OnClickListener {
	final AllTabActivity activity;
	private final Dialog dialog;

	public SureClickListener(AllTabActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
