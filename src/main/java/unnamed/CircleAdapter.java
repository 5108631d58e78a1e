/*
 * Renders the circle feed as one row per day. Each getView call takes the day key at that position
 * from the fragment's sorted dates list, looks up that day's posts in weibosByDate, and stacks one
 * child view per post inside the row. Posts with images get a grid of up to four thumbnails plus
 * caption and count, and text-only posts get a plain text view. Taps go to listeners that open
 * message details or an image pager. The adapter holds no data of its own, so the fragment must
 * rebuild dates with sortDates before notifying it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Weibo;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

class CircleAdapter
		extends
		BaseAdapter
{

	final CircleFragment		fragment;

	private DisplayImageOptions		options	= new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();

	CircleAdapter(CircleFragment fragment) {

		this.fragment = fragment;
	}

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The fragment sets its inflater in onCreateView; this fallback covers a call made before
		// that by taking the hosting activity's inflater.
		if (fragment.inflater == null) {
			fragment.inflater = fragment.getActivity().getLayoutInflater();
		}

		// A fresh row is inflated on every call instead of reusing convertView, so contentLayout
		// starts empty and the post views added below never pile up across rebinds.
		convertView = fragment.inflater.inflate(R.layout.item_user_school_circle, parent, false);
		CircleFragment.DayHolder holder = fragment.new DayHolder();
		holder.timeText = ((TextView) convertView.findViewById(R.id.tv_time));
		holder.contentLayout = ((LinearLayout) convertView.findViewById(R.id.linear_layout));

		// Only sortDates creates dates; an empty list here avoids a null dereference, but
		// get(position) still needs position within its size.
		if (fragment.dates == null) {
			fragment.dates = new ArrayList<String>();
		}
		ArrayList<Weibo> list = fragment.weibosByDate.get(fragment.dates.get(position));
		// A day key with no posts returns the row with no header text and no content.
		if ((list == null) || (list.size() <= 0)) {
			return convertView;
		}
		// The header uses the first post's timestamp, which holds for the whole list because
		// groupByDate keyed every post in it by the same yyyy-MM-dd day.
		holder.timeText.setText(DateUtil.getRelativeDayLabel(((Weibo) list.get(0)).getTimestamp()));

		for (Weibo weibo : list) {
			ArrayList<Image> images = weibo.getImages();
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			final long weiboId = weibo.getId();
			final long userId = weibo.getUser().getId();

			// A post with at least one image takes the grid layout. Otherwise it is shown only if
			// its content text is non-empty, so a post with neither images nor text adds nothing.
			if ((images != null) && (images.size() > 0)) {
				View itemView = fragment.inflater.inflate(R.layout.item_user_school_circle2, parent, false);

				TextView tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);

				TextView tv_count = (TextView) itemView.findViewById(R.id.tv_count);

				LinearLayout linear1 = (LinearLayout) itemView.findViewById(R.id.linear1);
				LinearLayout linear11 = (LinearLayout) itemView.findViewById(R.id.linear11);
				LinearLayout linear12 = (LinearLayout) itemView.findViewById(R.id.linear12);

				final ImageView[] thumbViews = new ImageView[4];
				thumbViews[0] = ((ImageView) itemView.findViewById(R.id.img_circle_thumb1));
				thumbViews[1] = ((ImageView) itemView.findViewById(R.id.img_circle_thumb2));
				thumbViews[2] = ((ImageView) itemView.findViewById(R.id.img_circle_thumb3));
				thumbViews[3] = ((ImageView) itemView.findViewById(R.id.img_circle_thumb4));

				// Grid shaping by image count: with 1 image the second row and slot 1 are hidden,
				// leaving slot 0; with 2 only the second row is hidden, leaving slots 0 and 1;
				// with 3 the rows switch orientation and slot 0 is hidden; with 4 or more all four
				// slots stay.
				if (images.size() == 1) {
					linear12.setVisibility(View.GONE);
					thumbViews[1].setVisibility(View.GONE);
				}

				if (images.size() == 2) {
					linear12.setVisibility(View.GONE);
				}

				if (images.size() == 3) {
					linear1.setOrientation(LinearLayout.HORIZONTAL);
					linear11.setOrientation(LinearLayout.VERTICAL);
					thumbViews[0].setVisibility(View.GONE);
					linear12.setOrientation(LinearLayout.VERTICAL);
				}

				//3，4个图片
				if (images.size() > 2) {

				}

				//3张图片第一张隐藏
				int hideFirst = 0;
				// With three images the drawing loop shifts by one, so the images land in slots 1,
				// 2 and 3 around the hidden slot 0.
				if (images.size() == 3) {
					hideFirst = 1;
				}
				
				// At most four images are drawn; seven images fill slots 0 to 3. Each listener
				// gets j, the index into images rather than the slot, so the pager opens on the
				// tapped picture even with the three-image offset.
				for (int j = 0; (j < images.size()) && (j < 4); ++j) {
					ImageLoader.getInstance().displayImage("http://picture.app-host.example/uploadfiles/" + ((Image) images.get(j)).getPath(), thumbViews[(j + hideFirst)], Constants.defaultImageOptions);
					final int pos = j;
					thumbViews[(j + hideFirst)].setOnClickListener(new ImagePreviewListener(this, images, pos));
				}

				tv_desc.setText(weibo.getContent());
				// Shows the post's full image count, which can exceed the four thumbnails drawn.
				tv_count.setText("共" + images.size() + "张");
				// Tapping the card outside the thumbnails opens the post's details; each thumbnail
				// has its own click listener and takes its own taps.
				itemView.setOnClickListener(new ImageMessageClickListener(this, weiboId, userId));
				holder.contentLayout.addView(itemView, param);
			}
			else if (!TextUtils.isEmpty(weibo.getContent())) {
				View itemView = fragment.inflater.inflate(R.layout.item_user_school_circle1, parent, false);
				TextView tv_comment = ((TextView) itemView.findViewById(R.id.tv_comment));

				tv_comment.setText(weibo.getContent());
				itemView.setOnClickListener(new TextMessageClickListener(this, weiboId, userId));
				holder.contentLayout.addView(itemView, param);
			}
		}

		return convertView;
	}

	/**
	 * Positions serve as ids, so an id can point to a different day after a refresh reorders
	 * dates.
	 */
	public long getItemId(int position) {

		return position;
	}

	@Override
	public Object getItem(int arg0) {

		return fragment.weibosByDate.get(fragment.weibosByDate.keySet());
	}

	/**
	 * One row per day key; this equals dates.size() only after sortDates has run on the current
	 * map.
	 */
	@Override
	public int getCount() {

		return fragment.weibosByDate.size();
	}

}
