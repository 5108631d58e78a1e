/*
 * Binds the fragment's join list to rows of the task join layout, one row per join. Rows reuse a
 * ViewHolder kept as the row view's tag. Each bind fills the gender icon, audit badge, avatar,
 * name, time and selection label from the join at that position. The adapter holds no data of its
 * own and reads the fragment's joins, inflater and image options directly.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.nostra13.universalimageloader.core.ImageLoader;

class JoinListAdapter extends BaseAdapter {

	JoinListAdapter(TaskJoinFragment taskJoinFragment) {
		fragment = taskJoinFragment;
	}

	final TaskJoinFragment fragment;

	@Override
	public int getCount() {
		// Reads the fragment's list live, so the fragment must create the list before the list
		// view asks for a count; initViews does this before it calls setAdapter.
		return fragment.joins.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.joins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		TaskJoinFragment.ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = fragment.new ViewHolder();
			convertView = fragment.inflater.inflate(R.layout.item_taskjoin, parent, false);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_select);
			// Saves the layout's original status text as the tag, so a recycled row that showed a
			// completed or evaluated label can get the original text back further down.
			viewHolder.statusView.setTag(viewHolder.statusView.getText());
			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.img_header);
			viewHolder.sexView = (ImageView) convertView.findViewById(R.id.img_sex);
			viewHolder.vipView = (ImageView) convertView.findViewById(R.id.img_v);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TaskJoinFragment.ViewHolder) convertView.getTag();
		}


		// Only sex values 1 and 2 change the icon; any other value leaves the icon untouched.
		if (fragment.joins.get(position).getUser().getSex() == 1) {
			viewHolder.sexView.setImageResource(R.drawable.icon_man);
		}
		if (fragment.joins.get(position).getUser().getSex() == 2) {
			viewHolder.sexView.setImageResource(R.drawable.icon_woman);
		}
		if (fragment.joins.get(position).getUser().getAuditStatus() == 2) {
			viewHolder.vipView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.vipView.setVisibility(View.GONE);
		}
		// The avatar URL is a fixed upload base address followed by the user's image path.
		ImageLoader.getInstance().displayImage("http://picture.host.example/uploadfiles/" + fragment.joins.get(position).getUser().getImagePath(), viewHolder.avatarView, fragment.imageOptions);
		// An empty nickname falls back to the masked mobile number.
		if (fragment.joins.get(position).getUser().getNickname().equals("")) {
			viewHolder.nameView.setText(AppUtils.maskMobile(fragment.joins.get(position).getUser().getMobile()));
		} else {
			viewHolder.nameView.setText(fragment.joins.get(position).getUser().getNickname());
		}
		viewHolder.timeView.setText(AppUtils.formatTime(fragment.joins.get(position).getTimestamp()));


		// The avatar click handler is attached only for joins with a positive id.
		if (fragment.joins.get(position) != null && fragment.joins.get(position).getId() > 0) {
			viewHolder.avatarView.setOnClickListener(new JoinUserClickListener(JoinListAdapter.this, position));
		}

		// Status 0 hides the label and status 1 shows it. With mark status 2 or 3 the label reads
		// completed, or evaluated when evaluate status is also 1; otherwise the saved original
		// text is put back.
		int status = fragment.joins.get(position).getSelected(); //0未选中
		if (status == 0) {
			viewHolder.statusView.setVisibility(View.GONE);
		}
		if (status == 1) {
			viewHolder.statusView.setVisibility(View.VISIBLE);
			if (fragment.joins.get(position).getMarkStatus() == 2 || fragment.joins.get(position).getMarkStatus() == 3) { //完成
				viewHolder.statusView.setText("已完成");
				if (fragment.joins.get(position).getEvaluateStatus() == 1) { //完成评价
					viewHolder.statusView.setText("已评价");
				}
			} else {
				viewHolder.statusView.setText((CharSequence) viewHolder.statusView.getTag());
			}
		}

		return convertView;
	}
}
