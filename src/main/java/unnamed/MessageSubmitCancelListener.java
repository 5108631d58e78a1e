/*
 * Click handler for the dialog button that keeps the user on the submit screen. It only closes the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.MessageSubmitActivity;

public class MessageSubmitCancelListener implements View.OnClickListener {

	final MessageSubmitActivity activity;
	private final Dialog dialog;

	public MessageSubmitCancelListener(MessageSubmitActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 留在评论
		dialog.dismiss();
	}
}
