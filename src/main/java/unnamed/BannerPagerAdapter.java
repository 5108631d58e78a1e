/*
 * Supplies plain banner pages to a ViewPager with no click handling, with the page count following
 * the image URL list. Each page inflates a banner layout and loads its image through the shared
 * ImageLoader from a full-size path rather than a thumbnail path. Pages are removed on destroy,
 * returned views double as page keys, and no adapter state is saved or restored.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.gartenix.Quick.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

@SuppressLint("UseSparseArrays")
public class BannerPagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> imageUrls;
	DisplayImageOptions displayOptions;
	private View itemView;
	/**
	 * Keyed by page position; each bound page view is stored here before it is added to the pager.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	
	public BannerPagerAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.find_img)
		.showImageForEmptyUri(R.drawable.find_img)
		.showImageOnFail(R.drawable.find_img)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) object);
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		BannerViewHolder viewHolder;
		itemView = viewCache.get(container);
		if (itemView == null) {
			itemView = LayoutInflater.from(context).inflate(
					R.layout.item_banner, null);
			viewHolder = new BannerViewHolder(itemView);
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (BannerViewHolder) itemView.getTag();
		}
		// A null or empty path skips the load; any other path is appended to a fixed base URL.
		String imgUrl = imageUrls.get(position);
		if (!TextUtils.isEmpty(imgUrl)) {
			ImageLoader.getInstance().displayImage(
                    "http://picture.app.example/uploadfiles/640X320X1/" + imgUrl, viewHolder.getBannerImage(), displayOptions);
		}
		viewCache.put(position, itemView);
		((ViewPager)container).addView(itemView, 0);
		return itemView;
	}
	
	/**
	 * Looks the banner ImageView up on first use and keeps it, so reused pages skip the search.
	 */
	class BannerViewHolder {
		private View itemView;
		private ImageView bannerImage;

		private BannerViewHolder(View itemView) {
			this.itemView = itemView;
		}

		ImageView getBannerImage() {
			if (bannerImage == null) {
				bannerImage = (ImageView) itemView
						.findViewById(R.id.banner);
			}
			return bannerImage;
		}
	}

	@Override
	public void startUpdate(View container) {
		
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Null tells the pager this adapter has no state to save, matching the empty restoreState.
		return null;
	}
	
}
