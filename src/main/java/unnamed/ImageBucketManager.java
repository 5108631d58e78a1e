/*
 * Singleton that reads the images on external storage through the media store and groups them into
 * ImageBucket albums, each image with its thumbnail path. init must be called before getBuckets,
 * since build queries through the stored ContentResolver. The buckets are kept after the first
 * build and read again only when a refresh is asked for.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's images from the media store and groups them into buckets (albums), with
 * their thumbnail paths.
 */
public class ImageBucketManager {
	private static ImageBucketManager instance;
	private ContentResolver resolver;
	private final LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
	private boolean built = false;

	public static synchronized ImageBucketManager getInstance() {
		if (instance == null) {
			instance = new ImageBucketManager();
		}
		return instance;
	}

	public void init(Context context) {
		if (resolver == null) {
			resolver = context.getContentResolver();
		}
	}

	/**
	 * The buckets, read again when refresh is set or on the first call.
	 */
	public synchronized List<ImageBucket> getBuckets(boolean refresh) {
		if (refresh || !built) {
			build();
		}
		// Callers get a new list, so changing it leaves the kept map untouched; the bucket objects
		// themselves are shared.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	private void build() {
		buckets.clear();
		// Thumbnails are read first into a map from image id to thumbnail path, so each image
		// below finds its thumbnail in one lookup; an image without one gets null.
		HashMap<String, String> thumbnails = new HashMap<String, String>();
		Cursor thumbs = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (thumbs != null) {
			while (thumbs.moveToNext()) {
				thumbnails.put(thumbs.getString(0), thumbs.getString(1));
			}
			thumbs.close();
		}
		// Images come newest first and the LinkedHashMap keeps insertion order, so albums are
		// ordered by their most recently modified image.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(2);
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.path = cursor.getString(1);
				item.thumbnailPath = thumbnails.get(item.imageId);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		// Set even when a query returns null, so an empty result stays cached until refresh is
		// requested.
		built = true;
	}
}
