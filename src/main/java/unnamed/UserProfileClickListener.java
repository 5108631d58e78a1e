/*
 * TaskListAdapter2 version of the poster's home-page link. It puts the user id under "id" in an
 * "INTENT_BUNDLE" bundle and skips a null user or an id of zero or less. It also sets
 * FLAG_ACTIVITY_NEW_TASK, which allows the start from a non-Activity context.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

class UserProfileClickListener implements View.OnClickListener {
	private final int position;
	final TaskListAdapter2 adapter;

	UserProfileClickListener(TaskListAdapter2 taskListAdapter2, int pos) {
		adapter = taskListAdapter2;
		position = pos;
	}

	@Override
	public void onClick(View paramView) {
		User user = adapter.tasks.get(position).getUser();
		if (user != null && user.getId() > 0) {
			Intent intent = new Intent(adapter.context, UserHomePageActivity.class);
			long uid = user.getId();
			Bundle bundle = new Bundle();
			bundle.putLong("id", uid);
			intent.putExtra("INTENT_BUNDLE", bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
		}
	}
}
