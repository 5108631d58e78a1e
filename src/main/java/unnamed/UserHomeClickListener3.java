/*
 * Opens UserHomePageActivity for the user captured when the rank row was bound, passing that
 * user's id under id inside the INTENT_BUNDLE bundle.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

class  UserHomeClickListener3 implements View.OnClickListener {
	private final User user;
	final RankAdapter adapter;

	UserHomeClickListener3(RankAdapter adapter, User u) {
		this.adapter = adapter;
		this.user = u;
	}

	@Override
	public void onClick(View v) {

		long id = user.getId();
		Bundle bundle = new Bundle();
		bundle.putLong("id", id);
		Intent intent = new Intent(adapter.context, UserHomePageActivity.class);
		intent.putExtra("INTENT_BUNDLE", bundle);
		// NEW_TASK lets this start from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);

	}

}
