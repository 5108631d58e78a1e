package unnamed;

import android.view.View;

import com.linearlistview.internal.LinearListView;

/**
 * Tapping a comment of a task praises it, or takes the praise back when it was praised.
 */
class CommentItemClickListener implements LinearListView.OnItemClickListener {
	final TaskCommentFragment2 fragment;

	CommentItemClickListener(TaskCommentFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(LinearListView parent, View view, int position, long id) {
		long commentId = fragment.comments.get(position).getId();
		fragment.selectedPosition = position;
		// The lists in Constants hold ids as strings, so the id is turned into one. A null list
		// counts as nothing praised, and the tap then praises (1).
		fragment.checked = Constants.pathList == null || !Constants.pathList.contains("" + commentId);
		fragment.requestSwitch(commentId, fragment.checked ? 1 : 2);
	}
}
