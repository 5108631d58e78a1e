/*
 * Supplies ad banner pages to a ViewPager, with the page count following the image URL list. Each
 * page inflates a banner layout, loads its image through the shared ImageLoader and attaches a
 * click listener that reads the ads list at the same index. The ads list is therefore expected to
 * run parallel to the image URLs, though the listener tolerates it being shorter or null. Pages
 * are removed from the pager on destroy, and no state is saved or restored.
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
import com.gartenix.aafoundation.model.Ad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

@SuppressLint("UseSparseArrays")
public class AdBannerPagerAdapter extends PagerAdapter {

	Context context;
	private List<String> imageUrls;
	DisplayImageOptions displayOptions;
	private View itemView;
	/**
	 * Keyed by page position; instantiateItem stores each page view here after binding it.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	List<Ad> ads;

	public AdBannerPagerAdapter(Context context, List<String> imageUrls, List<Ad> ads) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.ads = ads;
		// One placeholder covers loading, an empty URI and failure, and loaded images are cached
		// in memory and on disk.
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.find_img)
				.showImageForEmptyUri(R.drawable.find_img).showImageOnFail(R.drawable.find_img).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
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
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		AdBannerViewHolder viewHolder;
		itemView = viewCache.get(container);
		if (itemView == null) {
			itemView = LayoutInflater.from(context).inflate(
					R.layout.item_banner, null);
			viewHolder = new AdBannerViewHolder(itemView);
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (AdBannerViewHolder) itemView.getTag();
		}
		// A null or empty path skips the load; any other path is appended to a fixed thumbnail
		// base URL.
		String imgUrl = imageUrls.get(position);
		if (!TextUtils.isEmpty(imgUrl)) {
			ImageLoader.getInstance().displayImage(
                    "http://picture.app.example/uploadfiles/thumb/640X320X1/" + imgUrl,
					viewHolder.getBannerImage(), displayOptions);
		}
		viewHolder.getBannerImage().setOnClickListener(new AdBannerClickListener(this, position));
		viewCache.put(position, itemView);
		((ViewPager) container).addView(itemView, 0);
		// The page view itself is the key object, which is why isViewFromObject compares by
		// identity.
		return itemView;
	}

	class AdBannerViewHolder {
		private View itemView;
		private ImageView bannerImage;

		private AdBannerViewHolder(View itemView) {
			this.itemView = itemView;
		}

		ImageView getBannerImage() {
			if (bannerImage == null) {
				bannerImage = (ImageView) itemView.findViewById(R.id.banner);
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
		return null;
	}

}
