package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads album thumbnails: the system thumbnail file when there is one, else the photo itself scaled
 * down. Bitmaps are kept in memory by source path and handed to the callback on the main thread,
 * with the source path as params[0].
 */
public class ImageLoader3 {

	public interface ImageCallback {
		void onLoadComplete(ImageView imageView, Bitmap bitmap, Object... params);
	}

	private static final int THUMB_SIZE = 256;
	/**
	 * Soft references let the system free bitmaps under memory pressure. A cleared entry is simply
	 * decoded again.
	 */
	private final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Two threads, so at most two decodes run at once.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	public void loadImage(final ImageView imageView, final String thumbPath, final String sourcePath, final ImageCallback callback) {
		// The source path is the key when there is one, else the thumbnail path. With both null
		// nothing loads and the callback is not called.
		final String key = sourcePath != null ? sourcePath : thumbPath;
		if (key == null) {
			return;
		}
		Bitmap cached = null;
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(key);
			if (ref != null) {
				cached = ref.get();
			}
		}
		// A cache hit calls back at once on the calling thread instead of posting to the main
		// thread.
		if (cached != null) {
			callback.onLoadComplete(imageView, cached, sourcePath);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				// The thumbnail file is tried first. If it is missing or gives no bitmap, the
				// source path is decoded instead.
				if (thumbPath != null && new File(thumbPath).exists()) {
					bitmap = BitmapPicker.decode(thumbPath, THUMB_SIZE, THUMB_SIZE);
				}
				if (bitmap == null) {
					bitmap = BitmapPicker.decode(sourcePath, THUMB_SIZE, THUMB_SIZE);
				}
				// A failed decode is not cached, so the next call tries again; the callback still
				// gets the null bitmap.
				if (bitmap != null) {
					synchronized (cache) {
						cache.put(key, new SoftReference<Bitmap>(bitmap));
					}
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onLoadComplete(imageView, result, sourcePath);
					}
				});
			}
		});
	}
}
