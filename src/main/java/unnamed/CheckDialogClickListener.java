/*
 * Confirm handler for a dialog: it turns the activity's open toggle on, then dismisses the dialog
 * that was passed in.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.JoinListActivity;

public class CheckDialogClickListener implements View.OnClickListener {

	final JoinListActivity activity;
	private final Dialog dialog;

	public CheckDialogClickListener(JoinListActivity joinListActivity, Dialog dialog) {
		activity = joinListActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// If the toggle was off, setChecked notifies any registered change listener, and that
		// happens before the dialog closes.
		JoinListActivity.getOpenToggle(activity).setChecked(true);
		dialog.dismiss();
	}

}
