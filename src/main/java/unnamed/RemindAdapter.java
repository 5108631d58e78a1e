package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Remind;
import com.gartenix.aafoundation.model.User;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Reminder rows. The category picks the line under the post: 1 the comment, 3 a praise, 5 the
 * reminder text, 7 the notice.
 */
public class RemindAdapter extends ArrayAdapter<Remind> {
	private int category;

	public RemindAdapter(Context context, int category) {
		super(context, 0);
		this.category = category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_newmessage, null);
		}
		Remind remind = getItem(position);
		User user = remind.getUser();
		ImageView header = (ImageView) convertView.findViewById(R.id.img_header);
		ImageView sex = (ImageView) convertView.findViewById(R.id.iv_new_message_sex);
		TextView name = (TextView) convertView.findViewById(R.id.tv_new_message_name);
		if (user != null) {
			name.setText(user.getNickname());
			sex.setImageResource(user.getSex() == 1 ? R.drawable.icon_man : R.drawable.icon_woman);
			convertView.findViewById(R.id.img_v).setVisibility(user.getAuditStatus() == 2 ? View.VISIBLE : View.GONE);
			if (!TextUtils.isEmpty(user.getImagePath())) {
				ImageLoader.getInstance().displayImage("http://picture.app.example/uploadfiles/" + user.getImagePath(), header, Constants.defaultImageOptions);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(header);
				header.setImageResource(R.drawable.img_head);
			}
		} else {
			name.setText("");
			sex.setImageDrawable(null);
			ImageLoader.getInstance().cancelDisplayTask(header);
			header.setImageResource(R.drawable.img_head);
			convertView.findViewById(R.id.img_v).setVisibility(View.GONE);
		}
		convertView.findViewById(R.id.iv_new_message_content).setVisibility(View.GONE);
		TextView content = (TextView) convertView.findViewById(R.id.tv_new_message_content);
		content.setText(remind.getTask() != null ? remind.getTask().getContent() : "");
		TextView line = (TextView) convertView.findViewById(R.id.tv_new_message_zan);
		if (category == 3) {
			line.setText("为您点赞");
		} else if (category == 7) {
			line.setText(remind.getDescription());
		} else {
			line.setText(TextUtils.isEmpty(remind.getContent()) ? remind.getDescription() : remind.getContent());
		}
		((TextView) convertView.findViewById(R.id.tv_new_message_time)).setText(AppUtils.formatTime(remind.getTimestamp()));
		return convertView;
	}
}
