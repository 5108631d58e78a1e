/*
 * Opens MessageDetailsActivity when an image post's card is tapped, passing the post id as "id"
 * and the author's id as "userId". The intent is built from the application context and flagged to
 * start in a new task.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.MessageDetailsActivity;

class ImageMessageClickListener
		implements
		View.OnClickListener {

	final CircleAdapter	adapter;

	private final long	weiboId;

	private final long	userId;

	ImageMessageClickListener(CircleAdapter adapter, long weiboId, long userId) {

		this.adapter = adapter;
		this.weiboId = weiboId;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(adapter.fragment.getActivity().getApplicationContext(), MessageDetailsActivity.class);
		intent.putExtra("id", weiboId);
		intent.putExtra("userId", userId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.fragment.startActivity(intent);
	}

}
