/*
 * Handles a tap on a user action in a FoundPeopleFragment.UserAdapter row. When the user's stat
 * point is not 1, actions 0 and 2 both ask the fragment to follow the user by id, and other action
 * values do nothing. When it is 1, an SMS composer opens to the user's mobile number with an
 * invitation message filled in.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gartenix.aafoundation.model.User;

/**
 * 用户动作
 * 
 * 
 */
class UserActionClickListener implements View.OnClickListener {

	final FoundPeopleFragment.UserAdapter	holder;

	private final User						user;

	private final int						action;

	UserActionClickListener(FoundPeopleFragment.UserAdapter holder, User user, int action) {
		this.holder = holder;
		this.user = user;
		this.action = action;
	}

	@Override
	public void onClick(View v) {

		if (user.getStatPoint() != 1) {
			if (action == 0) {
				holder.fragment.followUser(user.getId());
			}
			else if (action == 1) {	
			}
			else if (action == 2) {
				holder.fragment.followUser(user.getId());
			}
		}
		else {
			Uri smsToUri = Uri.parse("smsto:" + user.getMobile());
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", "快来加入乐聚吧！好多学妹等着你呢！http://api2.app-host.example/version.php");
			holder.fragment.startActivity(intent);

		}
	}

}
