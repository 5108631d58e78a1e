/*
 * For a TaskListAdapter row, opens the poster's home page. The user id is passed as a long under
 * "id" inside a bundle stored as the "INTENT_BUNDLE" extra. Nothing happens when the task has no
 * user or the id is zero or negative.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

class UserHomeAvatarClickListener implements View.OnClickListener {
	private final int position;
	final TaskListAdapter adapter;

	UserHomeAvatarClickListener(TaskListAdapter taskListAdapter, int pos) {
		adapter = taskListAdapter;
		position = pos;
	}

	@Override
	public void onClick(View paramView) {
		User user = adapter.tasks.get(position).getUser();
		if (user != null && user.getId() > 0) {
			Intent intent = new Intent(adapter.context,	UserHomePageActivity.class);
			long uid = user.getId();
			Bundle bundle = new Bundle();
			bundle.putLong("id", uid);
			intent.putExtra("INTENT_BUNDLE", bundle);
			adapter.context.startActivity(intent);
		}
	}
}
