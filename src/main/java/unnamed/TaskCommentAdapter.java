/*
 * Binds each Evaluate in the fragment's evaluates list to a comment row, reusing recycled rows
 * through the fragment's ViewHolder. A row shows sex and badge icons, either a star rating with
 * comment text or a pending label, a display name, a formatted time and an avatar loaded with the
 * fragment's display options.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Evaluate;
import com.nostra13.universalimageloader.core.ImageLoader;

class TaskCommentAdapter extends BaseAdapter {
    final TaskCommentFragment fragment;

    TaskCommentAdapter(TaskCommentFragment fragment1) {
        super();
        fragment = fragment1;
    }

    @Override
    public int getCount() {
        // The row count reads the fragment's list directly, so the fragment must call
        // notifyDataSetChanged after changing that list.
        return fragment.evaluates.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskCommentFragment.ViewHolder holder;
        // A new row is inflated once and its child views cached in the tag; a recycled row reuses
        // the cached holder instead of looking the views up again.
        if (convertView == null) {
            holder = fragment.new ViewHolder();
            convertView = fragment.inflater.inflate(R.layout.item_mytaskevaluate, parent, false);
            holder.nameText = ((TextView) convertView.findViewById(R.id.tv_name));
            holder.timeText = ((TextView) convertView.findViewById(R.id.tv_time));
            holder.typeText = ((TextView) convertView.findViewById(R.id.tv_type));
            holder.commentText = ((TextView) convertView.findViewById(R.id.tv_comment));
            holder.headerImage = ((ImageView) convertView.findViewById(R.id.img_header));
            holder.sexImage = ((ImageView) convertView.findViewById(R.id.img_sex));
            holder.vipImage = ((ImageView) convertView.findViewById(R.id.img_v));
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar_mytask_comment);
            convertView.setTag(holder);
        } else {
            holder = (TaskCommentFragment.ViewHolder) convertView.getTag();
        }

        // Sex 1 picks the male icon and sex 2 the female icon.
        if (fragment.evaluates.get(position).getUser().getSex() == 1) {
            holder.sexImage.setImageResource(R.drawable.icon_man);
        }
        if (fragment.evaluates.get(position).getUser().getSex() == 2) {
            holder.sexImage.setImageResource(R.drawable.icon_woman);
        }
        // An audit status of 2 shows the badge image and any other value hides it, so a recycled
        // row never keeps a stale badge.
        if (fragment.evaluates.get(position).getUser().getAuditStatus() == 2) {
            holder.vipImage.setVisibility(View.VISIBLE);
        } else {
            holder.vipImage.setVisibility(View.GONE);
        }
        // A stars value of -1 marks an evaluation not yet given: the row then shows the pending
        // label and hides the rating and the comment.
        if (fragment.evaluates.get(position).getStars() != -1) {
            // When the fragment's userId matches the evaluation's user, the comment is prefixed
            // with "@", the recipient's nickname and a space, then formatted by
            // AppUtils.formatContent.
            if (fragment.userId == fragment.evaluates.get(position).getUser().getId()) {
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(fragment.evaluates.get(position).getStars());
                holder.commentText.setText(AppUtils.formatContent(fragment.getActivity(), "@" + fragment.evaluates.get(position).getUserTo().getNickname() + " " + fragment.evaluates.get(position).getContent()));
                holder.commentText.setVisibility(View.VISIBLE);
                holder.typeText.setVisibility(View.GONE);
            } else {
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(fragment.evaluates.get(position).getStars());
                holder.commentText.setText(fragment.evaluates.get(position).getContent());
                holder.commentText.setVisibility(View.VISIBLE);
                holder.typeText.setVisibility(View.GONE);
            }
        } else {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText("待评价");
            holder.ratingBar.setVisibility(View.GONE);
            holder.commentText.setVisibility(View.GONE);
        }
        // An empty nickname falls back to the user's mobile number as masked by
        // AppUtils.maskMobile.
        if (fragment.evaluates.get(position).getUser().getNickname().equals("")) {
            holder.nameText.setText(AppUtils.maskMobile(fragment.evaluates.get(position).getUser().getMobile()));
        } else {
            holder.nameText.setText(fragment.evaluates.get(position).getUser().getNickname());
        }
        holder.timeText.setText(AppUtils.formatTime(fragment.evaluates.get(position).getTimestamp()));
        // The avatar path is appended to a fixed upload-folder address, and the display options
        // supply the default head image while loading, for an empty URI or on failure.
        ImageLoader.getInstance().displayImage("http://picture.host.example/uploadfiles/" + fragment.evaluates.get(position).getUser().getImagePath(), holder.headerImage, fragment.displayOptions);
        return convertView;
    }
}
