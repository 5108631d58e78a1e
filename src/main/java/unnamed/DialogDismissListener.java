/*
 * Click handler that closes the dialog it was built with, for buttons whose only job is to cancel
 * that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.SetActivity;

public class DialogDismissListener implements View.OnClickListener{
	private final Dialog dialog;
	final SetActivity activity;

	public DialogDismissListener(SetActivity activity,Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
