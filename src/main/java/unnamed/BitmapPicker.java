package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Decodes a picked local image off the main thread, scaled down to fit the size given at
 * construction, and hands the bitmap (null if it can't be decoded) to the listener on the main thread.
 */
public class BitmapPicker {

	public interface OnBitmapSelectedListener {
		void onBitmapSelected(Bitmap bitmap);
	}

	private final int maxWidth;
	private final int maxHeight;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService executor;

	public BitmapPicker(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	/**
	 * threads is the size of the decoding pool, made on the first call and kept for later ones.
	 */
	public synchronized void loadBitmap(int threads, final String path, final OnBitmapSelectedListener listener) {
		// The first call fixes the pool size; threads is ignored on later calls.
		if (executor == null) {
			int size = Math.max(1, threads);
			// Core equals max and the queue is unbounded, so extra tasks wait in line rather than
			// add threads or get rejected.
			ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
			// Idle threads end after 60 s, so an unused picker holds no threads.
			pool.allowCoreThreadTimeOut(true);
			executor = pool;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, maxWidth, maxHeight);
				// The listener always runs on the main thread, also when decoding failed and
				// bitmap is null.
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onBitmapSelected(bitmap);
					}
				});
			}
		});
	}

	/**
	 * Halves the sample size until the image fits maxWidth x maxHeight (a bound <= 0 is no bound).
	 */
	static Bitmap decode(String path, int maxWidth, int maxHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This pass reads only width and height and allocates no pixels.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Sample size grows in powers of two: 4000x3000 into 1024x1024 gives 4, which decodes to
		// 1000x750.
		while ((maxWidth > 0 && opts.outWidth / sample > maxWidth) || (maxHeight > 0 && opts.outHeight / sample > maxHeight)) {
			sample *= 2;
		}
		// Fresh options turn inJustDecodeBounds off for the real decode.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
