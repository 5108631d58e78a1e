/*
 * Confirm button of a home page dialog: when the activity's attention status is 1 or 3 it sends
 * operate request 822 with arguments 2 and 2, and it closes the dialog for every status.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.UserHomePageActivity;

public class UserHomePageDialogConfirmListener implements View.OnClickListener {

	final UserHomePageActivity activity;
	private final Dialog dialog;

	public UserHomePageDialogConfirmListener(UserHomePageActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (UserHomePageActivity.getAttentionStatus(activity) == 1) {
			activity.sendOperate(822, 2, 2);
		}
		if (UserHomePageActivity.getAttentionStatus(activity) == 3) {
			activity.sendOperate(822, 2, 2);
		}
		dialog.dismiss();
	}
}
