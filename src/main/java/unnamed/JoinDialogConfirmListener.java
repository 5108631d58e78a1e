/*
 * Confirms a dialog by sending a task status update for the task, with action 4 when the current
 * user posted the task and 6 otherwise, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.aafoundation.model.Task;

class JoinDialogConfirmListener implements View.OnClickListener{
	final TaskListAdapter5 owner;
	private final Task task;
	private final Dialog dialog;
	
	
	JoinDialogConfirmListener(TaskListAdapter5 taskListAdapter, Task task, Dialog exitDialog) {
		owner = taskListAdapter;
		this.task = task;
		dialog = exitDialog;
	}

	@Override
	public void onClick(View v) {
		
		
		if(task.getUser().getId() == Constants.currentUser.getId()){
			owner.updateTaskStatus(task.getId(), 4);
		}else{
			owner.updateTaskStatus(task.getId(), 6);
		}
		
		dialog.dismiss();
		
	}

}
