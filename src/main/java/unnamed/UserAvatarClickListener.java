/*
 * Opens the home page of the user who posted the clicked row's task.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

class UserAvatarClickListener implements View.OnClickListener{
	final TaskListAdapter5 owner;
	private final int position;
	
	UserAvatarClickListener(TaskListAdapter5 taskListAdapter, int i) {
		owner = taskListAdapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		User user = owner.tasks.get(position).getUser();
		// Nothing happens when the user is missing or the id is not positive. The id goes into a
		// Bundle under the key id, which is attached as the extra INTENT_BUNDLE.
		if(user != null && user.getId() > 0){
			Intent intent = new Intent(owner.context, UserHomePageActivity.class);
			long userId = user.getId();
			Bundle bundle = new Bundle();
			bundle.putLong("id", userId);
			intent.putExtra("INTENT_BUNDLE", bundle);
			owner.context.startActivity(intent);
		}
	}

}
