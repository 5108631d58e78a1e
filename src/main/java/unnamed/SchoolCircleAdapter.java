/*
 * Builds each row of the school-circle feed from the activity's post list: author name, sex icon,
 * verified badge, text, time, counters, avatar and a photo grid. Rows are recycled through a
 * holder kept in the view's tag, and each bind attaches new click listeners that keep only the row
 * position and read the post back from the list when tapped. The holder field is overwritten on
 * every bind, and the like listener reads it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.SchoolCircleActivity;
import com.gartenix.Quick.ui.SchoolCircleActivity.WeiboViewHolder;
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.model.Weibo;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class SchoolCircleAdapter extends BaseAdapter {

	final SchoolCircleActivity activity;
	WeiboViewHolder holder = null;
	private static final int IMAGE_COLUMNS = 4;
	/**
	 * Thumbnail cell width in pixels, a quarter of the width held in the shared constants; for
	 * example 720 gives 180.
	 */
	private int imageSize = 0;
	private DisplayImageOptions displayOptions;

	public SchoolCircleAdapter(SchoolCircleActivity activity) {
		super();
		this.activity = activity;
		// If the shared width is not set yet this yields 0, and getView computes it again.
		imageSize = (int) (Constants.offsetX / IMAGE_COLUMNS);
		// Images are cached in memory and on disk, follow EXIF orientation and are decoded with
		// integer down-sampling.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			if (SchoolCircleActivity.getInflater(activity) == null) {
				SchoolCircleActivity.setInflater(activity, activity.getLayoutInflater());
			}

			view = SchoolCircleActivity.getInflater(activity).inflate(R.layout.item_school_circle, parent, false);
			// The holder is an inner class of the activity, so it is created through the activity
			// instance.
			holder = activity.new WeiboViewHolder();

			holder.nameText = (TextView) view.findViewById(R.id.tv_name);
			holder.commentText = (TextView) view.findViewById(R.id.tv_comment);
			holder.timeText = (TextView) view.findViewById(R.id.tv_when);
			holder.deleteText = (TextView) view.findViewById(R.id.tv_delete);
			holder.commentButton = (TextView) view.findViewById(R.id.btn_comment);
			holder.praiseText = (TextView) view.findViewById(R.id.text_zan);
			holder.praiseLayout = (LinearLayout) view.findViewById(R.id.linear_zan);
			holder.commentLayout = (LinearLayout) view.findViewById(R.id.linear_comment);
			holder.gridView = (GridView) view.findViewById(R.id.gridView);
			holder.headImage = (ImageView) view.findViewById(R.id.img_header);
			holder.vIcon = (ImageView) view.findViewById(R.id.img_v);
			holder.sexIcon = (ImageView) view.findViewById(R.id.img_sex);
			holder.praiseIcon = (ImageView) view.findViewById(R.id.img_zan);
			view.setTag(holder);
		} else {
			holder = (WeiboViewHolder) view.getTag();
		}

		Weibo weibo = SchoolCircleActivity.getWeiboList(activity).get(position);
		User curUser = weibo.getUser();

		holder.nameText.setText(curUser.getNickname());
		// 设置性别
		int sex = curUser.getSex();
        // Sex 1 shows the male icon and 2 the female icon; any other value clears the icon so a
        // recycled row does not keep the previous post's icon.
        if (sex == 1) {
            holder.sexIcon.setImageResource(R.drawable.icon_man);
        } else if (sex == 2) {
            holder.sexIcon.setImageResource(R.drawable.icon_woman);
        }else {
			holder.sexIcon.setImageDrawable(null);
		}

		holder.commentText.setText(AppUtils.formatContent(activity.getApplicationContext(), weibo.getContent()));
		holder.timeText.setText(AppUtils.formatTime(weibo.getTimestamp()));
		holder.commentButton.setText(new StringBuilder().append(weibo.getStatComment()).toString());
		holder.praiseText.setText(new StringBuilder().append(weibo.getStatPraise()).toString());

		String headImageUrl = curUser.getImagePath();
		// Audit status 2 shows the verified badge.
		if (curUser.getAuditStatus() == 2) {
			holder.vIcon.setVisibility(View.VISIBLE);
		} else {
			holder.vIcon.setVisibility(View.GONE);
		}

		// Delete is shown only on the signed-in user's own posts.
		if (Constants.currentUser != null && curUser.getId() == Constants.currentUser.getId()) {
			holder.deleteText.setVisibility(View.VISIBLE);
		} else {
			holder.deleteText.setVisibility(View.GONE);
		}

		// Avatar paths are relative and joined to a fixed upload base URL; an empty path falls
		// back to the bundled default head image.
		if (!StringUtils.isEmpty(headImageUrl)) {
			String imageUrl = "http://picture.example/uploadfiles/" + curUser.getImagePath();
			ImageLoader.getInstance().displayImage(imageUrl, holder.headImage, displayOptions);
		} else {
			holder.headImage.setImageResource(R.drawable.img_head);
		}
		holder.headImage.setOnClickListener(new UserAvatarClickListener2(this, position));

		ArrayList<String> imageUrls = new ArrayList<String>();
		List<Image> images = weibo.getImages();

		if (images != null && images.size() > 0) {
			for (int i = 0; i < images.size(); i++) {
				String imageUrl = "http://picture.example/uploadfiles/" + images.get(i).getPath();
				imageUrls.add(imageUrl);
			}
		}
		// Computed again here when the constructor ran before the shared width was known.
		if (imageSize <= 0) {
			imageSize = (int) Constants.offsetX / IMAGE_COLUMNS;
		}

		if (imageUrls != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = 8;
			// Four photos are laid out two by two in a narrower grid; any other count uses three
			// columns. With a cell size of 180, four photos give a width of 544 and other counts
			// give 548.
			if (imageUrls.size() == 4) {
				holder.gridView.setNumColumns(2);
				params.width = imageSize * (IMAGE_COLUMNS - 1) + 4;
			} else {
				holder.gridView.setNumColumns(3);
				params.width = imageSize * (IMAGE_COLUMNS - 1) + 8;
			}
			holder.gridView.setHorizontalSpacing(4);
			holder.gridView.setVerticalSpacing(4);
			holder.gridView.setLayoutParams(params);
			// A new grid adapter is built on every bind, so a recycled row does not show the
			// earlier post's photos.
			PhotoGridAdapter gridAdapter = new PhotoGridAdapter(activity.getApplicationContext(), imageUrls, null, position);
			holder.gridView.setAdapter(gridAdapter);
			
			holder.gridView.setOnItemClickListener(new ImageClickListener3(this, imageUrls));
		}

		holder.praiseLayout.setOnClickListener(new LikeClickListener(this, position));
		// The icon is set from the local liked record on each bind, so it agrees with the toggling
		// done in LikeClickListener.
		if (AppUtils.isWeiboPraised(SchoolCircleActivity.getWeiboList(activity).get(position).getId())) {
			holder.praiseIcon.setImageResource(R.drawable.index_btn_support_selected);
		} else {
			holder.praiseIcon.setImageResource(R.drawable.index_btn_support_normal);
		}

		holder.commentLayout.setOnClickListener(new CommentClickListener3(this, position));

		holder.deleteText.setOnClickListener(new DeleteClickListener(this, position));

		return view;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay the same when the list changes.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return SchoolCircleActivity.getWeiboList(activity).get(position);
	}

	@Override
	public int getCount() {
		return SchoolCircleActivity.getWeiboList(activity).size();
	}
}
