/*
 * Full-screen swipeable preview of the images whose URLs arrive under "images", starting at
 * "position", with an "n/total" counter. Each page inflates a PhotoView with a spinner. The image
 * is loaded from its URL by the Universal Image Loader using the shared displayOptions. Tapping a
 * photo goes to PhotoTapFinishListener. The static accessors getImageUrls, getIndexText and the
 * adapter's getActivity let the separate listener classes reach this activity's state.
 */
package com.gartenix.Quick.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.MutipleTouchViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.PagerPageChangeListener;
import unnamed.PhotoTapFinishListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ViewPagerHost;

/**
 * 图片展示预览
 */
public class ImagePagerActivity extends BaseActivity {

	private static final String EXTRA_IMAGES = "images";
	private static final String EXTRA_IMAGE_INDEX = "image_index";
	private static final String EXTRA_POSITION="position";
	private ArrayList<String> imageUrls;
	private int currentPosition;
	private TextView indexText;
	DisplayImageOptions displayOptions;
	MutipleTouchViewPager viewPager;
	ViewPagerHost imageHelper;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Static accessor for listener classes; it returns the activity's own list, not a copy.
	 */
	public static ArrayList getImageUrls(ImagePagerActivity activity) {
		return activity.imageUrls;
	}

	public static TextView getIndexText(ImagePagerActivity activity) {
		return activity.indexText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
		// Missing position extra defaults to the first image.
		currentPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);

		// Options used for every page: placeholder images for an empty URI and for failure,
		// in-sample integer scaling, RGB_565 bitmaps (2 bytes per pixel rather than 4), memory and
		// disk caching, and EXIF orientation.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		indexText = (TextView) findViewById(R.id.tv_order);
		viewPager = (MutipleTouchViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new ImagePagerAdapter(imageUrls,this));
		viewPager.setOnPageChangeListener(new PagerPageChangeListener(this));
		// The activity itself serves as the pager's touch listener.
		viewPager.setOnTouchListener(this);
		viewPager.setCurrentItem(currentPosition);
		// The counter is 1-based: starting at position 2 of 5 images shows "3/5".
		indexText.setText((currentPosition + 1) + "/" + imageUrls.size());
	}

	public class ImagePagerAdapter extends PagerAdapter {

		private List<String> imageUrls;
		private LayoutInflater inflater;
		private Context context;

		// lets listeners created with this adapter reach the activity
		public static ImagePagerActivity getActivity(ImagePagerActivity.ImagePagerAdapter adapter) {
			return adapter.outerActivity();
		}

		ImagePagerAdapter(List<String> imageUrls,Context context) {
			this.imageUrls = imageUrls;
			this.context = context;
			// The inflater comes from the enclosing activity rather than from the passed context.
			inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching, then added to the pager at index 0 on the next line.
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			final PhotoView imageView = (PhotoView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// Each photo gets its own tap listener that holds this adapter; the load listener
			// receives the page's spinner.
			imageView.setOnViewTapListener(new PhotoTapFinishListener(this));
			imageLoader.displayImage(imageUrls.get(position), imageView, displayOptions,
					new ImageLoadingProgressListener(this, spinner));
			
			((ViewPager) view).addView(imageLayout, 0);
			// The page layout itself is the key object, which isViewFromObject matches and
			// destroyItem removes.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches only when the view is the very layout returned by instantiateItem.
			return view.equals(object);
		}

		/**
		 * No work is done before or after a batch of page changes.
		 */
		@Override
		public void startUpdate(View v) {
		}

		@Override
		public void finishUpdate(View v) {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * No pager state is saved or restored: saveState returns null and restoreState ignores its
		 * input, so pages are rebuilt from the URL list.
		 */
		@Override
		public void restoreState(Parcelable paramParcelable,
				ClassLoader paramClassLoader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		/**
		 * Returns the enclosing activity instance; the static getActivity uses it for listeners
		 * that hold only the adapter.
		 */
		private ImagePagerActivity outerActivity() {
			return ImagePagerActivity.this;
		}

	}
}
