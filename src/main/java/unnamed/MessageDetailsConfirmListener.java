/*
 * Confirms a deletion from the dialog. It asks the details activity to delete the post with the
 * current weibo id and then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.MessageDetailsActivity;

public class MessageDetailsConfirmListener implements View.OnClickListener {

	final MessageDetailsActivity activity;
	private final Dialog dialog;

	public MessageDetailsConfirmListener(MessageDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 确定删除
		MessageDetailsActivity.deleteWeiboStatic(activity, MessageDetailsActivity.getWeiboId(activity));
		// The dialog is dismissed only after the delete call returns.
		dialog.dismiss();
	}
}
