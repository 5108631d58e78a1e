package unnamed;

import android.util.SparseArray;

/**
 * Media-store thumbnail URIs by image id, filled while the picker scans the folders.
 */
public class ThumbnailCache {
	/**
	 * SparseArray is not thread-safe, so every access goes through these class-synchronized
	 * methods. get gives null for an unknown id.
	 */
	private static final SparseArray<String> thumbnails = new SparseArray<String>();

	public static synchronized void put(int imageId, String uri) {
		thumbnails.put(imageId, uri);
	}

	public static synchronized String get(int imageId) {
		return thumbnails.get(imageId);
	}

	public static synchronized void clear() {
		thumbnails.clear();
	}
}
