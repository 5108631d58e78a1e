/*
 * Lets a tap on the task list's empty view clear the list's bottom state and reload page one on a
 * background task.
 */
package unnamed;

import android.view.View;

class EmptyViewClickListener3 implements View.OnClickListener {
	final  MyTaskListFragment2 fragment;

	EmptyViewClickListener3(MyTaskListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.listView.setBottom(false);
		new EmptyViewReloadTask(this).execute();
	}
}
