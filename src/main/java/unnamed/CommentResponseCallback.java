package unnamed;

import android.content.Context;

/**
 * Routes a task comment list reply (code 1) and a comment praise reply (code 2) to the fragment.
 */
class CommentResponseCallback extends RequestCallback {
	final TaskCommentFragment2 fragment;

	CommentResponseCallback(TaskCommentFragment2 fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		// The base class handles every reply first. Request codes other than 1 and 2 get nothing
		// more.
		super.onSuccess(json, requestCode);
		if (requestCode == 1) {
			fragment.onCommentsResponse(json);
		} else if (requestCode == 2) {
			fragment.onSwitchResponse(json);
		}
	}
}
