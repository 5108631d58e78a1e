/*
 * Opens the home page of the user attached to a message row when clicked, using the news adapter's
 * context to start UserHomePageActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.NewMessageActivity;
import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

public class UserClickListener2 implements View.OnClickListener {

	private final User user;
	
	final NewMessageActivity.NewsAdapter owner;

	public UserClickListener2(NewMessageActivity.NewsAdapter owner, User user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		// A null user or an id of zero or less makes the click do nothing.
		if(user != null && user.getId() > 0){
			long userId = user.getId();
			// The id travels inside a Bundle stored under INTENT_BUNDLE, so the receiving screen
			// must read it from there.
			Bundle bundle2 = new Bundle();
			bundle2.putLong("id", userId);
			Intent intent = new Intent(owner.getContext(), UserHomePageActivity.class);
			intent.putExtra("INTENT_BUNDLE", bundle2);
			owner.getContext().startActivity(intent);
		}
	}
}
