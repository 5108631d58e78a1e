/*
 * Opens a commenter's home page when the user view in a comment row is tapped. It starts the
 * screen through the adapter's outer activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.MessageDetailsActivity;
import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

public class MessageDetailsUserClickListener implements View.OnClickListener {

	final MessageDetailsActivity.CommentAdapter holder;
	private final User user;

	public MessageDetailsUserClickListener(MessageDetailsActivity.CommentAdapter holder, User user) {
		this.holder = holder;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		// 点击用户获得用户信息传入信息到用户首页
		if (user != null && user.getId() > 0) {
			long id = user.getId();

			Bundle b = new Bundle();
			b.putLong("id", id);
			Intent intent = new Intent(MessageDetailsActivity.CommentAdapter.getOuterActivity(holder).getApplicationContext(), UserHomePageActivity.class);
			// The id sits inside a nested bundle under the INTENT_BUNDLE extra, not as a top-level
			// extra, so the receiving screen must read it from there.
			intent.putExtra("INTENT_BUNDLE", b);

			MessageDetailsActivity.CommentAdapter.getOuterActivity(holder).startActivity(intent);
		}
	}
}
