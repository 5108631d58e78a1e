/*
 * Opens the home page of the user shown in a private letter row.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.PrivateLetterListActivity;
import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

public class PrivateLetterUserClickListener implements View.OnClickListener {
	final PrivateLetterListActivity.RemindAdapter adapter;
	private final User user;
	

	public PrivateLetterUserClickListener(PrivateLetterListActivity.RemindAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		// A null user or an id of 0 or less makes the click do nothing.
		if(this.user != null && this.user.getId() > 0){
			long id = this.user.getId();
			// The id is sent inside a Bundle under "id", wrapped in the "INTENT_BUNDLE" extra.
			Bundle bundle = new Bundle();
			bundle.putLong("id", id);
			// The adapter's owner context is used both to build and to start the intent.
			Intent intent = new Intent(PrivateLetterListActivity.RemindAdapter.getOwnerContext(this.adapter), UserHomePageActivity.class);
			intent.putExtra("INTENT_BUNDLE", bundle);
			PrivateLetterListActivity.RemindAdapter.getOwnerContext(this.adapter).startActivity(intent);
		}

	}
}
