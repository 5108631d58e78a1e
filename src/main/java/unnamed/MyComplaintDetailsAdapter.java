/*
 * Binds a complaint detail list. The rows start with up to two optional entries, a publisher
 * comment and then a task comment, followed by every comment from the activity's list. getCount
 * and getView both work out the number of optional rows from what the activity holds at that
 * moment, so those three sources must not change between a count and the binds after it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.MyComplaintDetailsActivity;
import com.gartenix.aafoundation.model.User;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyComplaintDetailsAdapter extends BaseAdapter {

	final MyComplaintDetailsActivity activity;

	public MyComplaintDetailsAdapter(MyComplaintDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// With both optional comments present and three comments in the list, the count is 2 + 3 =
		// 5.
		int count = 0;
		if (MyComplaintDetailsActivity.getTaskComment(activity) != null) {
			count++;
		}

		if (MyComplaintDetailsActivity.getPublisherComment(activity) != null) {
			count++;
		}

		// getComments must not return null, because its size is always added.
		return count + MyComplaintDetailsActivity.getComments(activity).size();
	}

	@Override
	public Object getItem(int location) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyComplaintDetailsActivity.ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_complaint_list, parent, false);

			// ViewHolder is an inner class of the activity, so it is created through the activity
			// instance.
			holder = activity.new ViewHolder();
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.img_photo);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_who);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_result);
			convertView.setTag(holder);
		} else {
			holder = (MyComplaintDetailsActivity.ViewHolder) convertView.getTag();
		}
		// A recycled view may come from the publisher row, so countText is hidden again on every
		// bind.
		holder.countText.setVisibility(View.GONE);
		// This is 0, 1 or 2: the number of leading rows taken by the publisher and task comments.
		int optionalRows = getCount() - MyComplaintDetailsActivity.getComments(activity).size();

		if (position == 0 && optionalRows > 0) {
			if (MyComplaintDetailsActivity.getPublisherComment(activity) != null) {

				holder.avatarImage.setImageResource(R.drawable.ic_launcher);
				// Only this branch shows countText; every other row has it hidden above.
				holder.countText.setVisibility(View.VISIBLE);
				holder.titleText.setText("示例小助手");
				holder.countText.setText(MyComplaintDetailsActivity.getPublisherComment(activity).getContent());
				holder.timeText.setText(AppUtils.formatTime(MyComplaintDetailsActivity.getPublisherComment(activity).getTimestamp()));
			} else {

				// Without a publisher comment, the task comment takes row 0.
				if (MyComplaintDetailsActivity.getTaskComment(activity) != null) {
					User user = MyComplaintDetailsActivity.getTaskComment(activity).getUser();
					// The task comment's user is used without a null check, so the comment must
					// carry a user.
					String url = "http://picture.demoapp.example/uploadfiles/" + user.getImagePath();
					ImageLoader.getInstance().displayImage(url, holder.avatarImage, Constants.defaultImageOptions);

					holder.titleText.setText("发布人：" + user.getNickname());
					holder.timeText.setText(AppUtils.formatTime(MyComplaintDetailsActivity.getTaskComment(activity).getTimestamp()));
				}
			}
		}

		// Row 1 shows the task comment only when both optional comments exist.
		if (position == 1 && optionalRows == 2) {

			if (MyComplaintDetailsActivity.getTaskComment(activity) != null) {

				User user = MyComplaintDetailsActivity.getTaskComment(activity).getUser();
				String url = "http://picture.demoapp.example/uploadfiles/" + user.getImagePath();
				ImageLoader.getInstance().displayImage(url, holder.avatarImage, Constants.defaultImageOptions);

				holder.titleText.setText("发布人：" + user.getNickname());
				holder.timeText.setText(AppUtils.formatTime(MyComplaintDetailsActivity.getTaskComment(activity).getTimestamp()));
			}
		}

		if (position >= optionalRows) {
			// Subtracting the optional rows maps a row to a comment. In the five-row example,
			// position 2 reads comment 0 and position 4 reads comment 2.
			int index = position - (getCount() - MyComplaintDetailsActivity.getComments(activity).size());
			User user = MyComplaintDetailsActivity.getComments(activity).get(index).getUser();
			String url = "http://picture.demoapp.example/uploadfiles/" + user.getImagePath();
			ImageLoader.getInstance().displayImage(url, holder.avatarImage, Constants.defaultImageOptions);

			holder.titleText.setText(user.getNickname());
			// The time shown comes from the comment in this row.
			holder.timeText.setText(AppUtils.formatTime(MyComplaintDetailsActivity.getComments(activity).get(index).getTimestamp()));
		}
		return convertView;
	}
}
