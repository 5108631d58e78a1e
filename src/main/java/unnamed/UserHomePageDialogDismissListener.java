/*
 * Button listener that closes the dialog handed to its constructor and does nothing else, so it
 * serves as the dialog's cancel action.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.UserHomePageActivity;

public class UserHomePageDialogDismissListener implements View.OnClickListener {

	final UserHomePageActivity activity;
	private final Dialog dialog;

	public UserHomePageDialogDismissListener(UserHomePageActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
