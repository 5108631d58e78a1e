/*
 * Click handler for the cancel button of a confirmation dialog. It only closes the dialog and
 * changes nothing in the activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.MessageDetailsActivity;

public class MessageDetailsCancelListener implements View.OnClickListener {

	final MessageDetailsActivity activity;
	private final Dialog dialog;

	public MessageDetailsCancelListener(MessageDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 取消删除
		dialog.dismiss();
	}
}
