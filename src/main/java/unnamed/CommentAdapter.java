/*
 * Reads the fragment's comment list, inflater and image options directly, so rows always reflect
 * whatever list the fragment currently holds. Each inflated row caches its views in a holder
 * stored as the view's tag.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Comment;
import com.gartenix.aafoundation.model.User;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Comment rows of a task's comment tab: avatar, name, sex and V marks, text and time.
 */
class CommentAdapter extends BaseAdapter {
	final TaskCommentFragment2 fragment;

	CommentAdapter(TaskCommentFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any comments
		// arrive.
		return fragment.comments == null ? 0 : fragment.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskCommentFragment2.CommentViewHolder holder;
		if (convertView == null) {
			// The holder is an inner class of the fragment, so it has to be created through the
			// fragment instance.
			holder = fragment.new CommentViewHolder();
			convertView = fragment.inflater.inflate(R.layout.item_message_details_comment, null);
			// Views are looked up once per inflated row and reused from the holder afterwards.
			holder.contentView = (android.widget.TextView) convertView.findViewById(R.id.tv_new_message_zan);
			holder.timeView = (android.widget.TextView) convertView.findViewById(R.id.tv_new_message_time);
			holder.nameView = (android.widget.TextView) convertView.findViewById(R.id.tv_new_message_name);
			holder.avatarView = (android.widget.ImageView) convertView.findViewById(R.id.img_header);
			convertView.setTag(holder);
		} else {
			holder = (TaskCommentFragment2.CommentViewHolder) convertView.getTag();
		}
		Comment comment = fragment.comments.get(position);
		User user = comment.getUser();
		if (user != null) {
			// Sex 1 gets the man icon, and any other value gets the woman icon.
			holder.nameView.setText(user.getNickname());
			((android.widget.ImageView) convertView.findViewById(R.id.iv_new_message_sex))
					.setImageResource(user.getSex() == 1 ? R.drawable.icon_man : R.drawable.icon_woman);
			// The V mark shows only when auditStatus is 2.
			convertView.findViewById(R.id.img_v).setVisibility(user.getAuditStatus() == 2 ? View.VISIBLE : View.GONE);
			// The avatar is requested only for a non-empty image path, which is appended to a
			// fixed upload base address.
			if (!TextUtils.isEmpty(user.getImagePath())) {
				ImageLoader.getInstance().displayImage("http://picture.app.example/uploadfiles/" + user.getImagePath(),
						holder.avatarView, fragment.imageOptions);
			}
		}
		// @mentions in the comment text are coloured by formatContent.
		holder.contentView.setText(AppUtils.formatContent(fragment.getActivity(), comment.getContent()));
		// The server timestamp is shown in relative form, such as "5分钟前" within the hour.
		holder.timeView.setText(AppUtils.formatTime(comment.getTimestamp()));
		return convertView;
	}
}
