/*
 * Dismisses the given dialog when clicked and does nothing else; the adapter reference is kept but
 * not read here.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener{
	final TaskListAdapter5 owner;
	private final Dialog dialog;
	
	CancelDialogListener(TaskListAdapter5 taskListAdapter, Dialog exitDialog) {
		owner = taskListAdapter;
		dialog = exitDialog;
	}

	@Override
	public void onClick(View v) {
		
		
		
		dialog.dismiss();
		
	}

}
