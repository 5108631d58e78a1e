/*
 * Click handler that clears the list's bottom flag and then starts a task that reloads the
 * reminder list from page 1.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.RemindListActivity;

public class RemindListClickListener implements View.OnClickListener {
	
	final RemindListActivity activity;
	
	public RemindListClickListener(RemindListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RemindListActivity.getListView(activity).setBottom(false);
		new RemindListClickTask(this).execute();
	}

}
