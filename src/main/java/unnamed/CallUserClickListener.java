/*
 * Opens the phone dialer for a participant in the join list, prefilled with that user's mobile
 * number, and starts it from the adapter's outer activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.gartenix.Quick.ui.SelectFinishActivity;
import com.gartenix.aafoundation.model.User;

public class CallUserClickListener implements View.OnClickListener{
	private final User user;
	final SelectFinishActivity.JoinAdapter host;

	public CallUserClickListener(SelectFinishActivity.JoinAdapter adapter,User user) {
		this.host = adapter;
		this.user = user;
	}
	@Override
	public void onClick(View v) {
		// Nothing happens when the user is missing or has an empty mobile, so no bare "tel:" URI
		// is ever built.
		if (user != null && !TextUtils.isEmpty(user.getMobile())) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ this.user.getMobile()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SelectFinishActivity.JoinAdapter.getOuterActivity(host).startActivity(intent);
		}
	}
}
