/*
 * Opens the home page of a participant in the join list, passing the user id in a bundle under
 * "id". Null users and users with an id of zero or below are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.SelectFinishActivity;
import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

public class UserHomeClickListener5 implements View.OnClickListener{
	private final User user;
	final SelectFinishActivity.JoinAdapter host;

	public UserHomeClickListener5(SelectFinishActivity.JoinAdapter adapter,User user) {
		this.host = adapter;
		this.user = user;
	}
	
	@Override
	public void onClick(View v) {
		if (user == null || user.getId() <= 0) {
			return;
		}
		long id = user.getId();
		Bundle data = new Bundle();
		data.putLong("id", id);
		// The outer activity launches the page, with its application context as the start context.
		SelectFinishActivity.JoinAdapter.getOuterActivity(host).openActivityWithBundle(SelectFinishActivity.JoinAdapter.getOuterActivity(host).getApplicationContext(), UserHomePageActivity.class, data);
	}
}
