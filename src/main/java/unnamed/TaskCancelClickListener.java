/*
 * On click, dismisses the dialog given at construction; the owner argument is accepted but not
 * kept.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismisses the dialog.
 */
public class TaskCancelClickListener implements View.OnClickListener {
	private final Dialog dialog;

	public TaskCancelClickListener(Object owner, Dialog dialog1) {
		dialog = dialog1;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
