/*
 * Loads bitmaps by URL on a new thread per request and caches them as files under a directory on
 * external storage. loadImage starts a LoadThread, which reads the cached file if present or
 * downloads and saves the image. The thread then posts the result as a what == 1 message to a
 * handler that either calls an indexed callback or fills an ImageView. Static fields hold the
 * shared settings: cache directory, base URL for relative names, default bitmap and debug flag.
 * The instance is a lazily created singleton with no state of its own.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageCache {
	private static final String TAG = "ImageCache";
	private static boolean debugEnabled = false;

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void setDebugEnabled(boolean debugEnabled) {
		ImageCache.debugEnabled = debugEnabled;
	}

	private ImageCache() {
	}

	private static ImageCache instance;

	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Joined to the storage path; LoadThread adds a trailing slash if it is missing.
	 */
	private static String cacheDir = "/cache/";
	private static String baseUrl = "";
	public static String sdCardPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	public static void setCacheDir(String cacheDir) {
		ImageCache.cacheDir = cacheDir;
	}

	public static void setBaseUrl(String baseUrl) {
		// A slash is appended, so a relative name like "x.png" is fetched from the base URL
		// followed by "/x.png".
		ImageCache.baseUrl = baseUrl + "/";
	}

	public static void setDefaultBitmap(Context context, int resourceId) {
		Bitmap defaultBitmap = BitmapFactory.decodeResource(
				context.getResources(), resourceId);
		ImageCache.defaultBitmap = defaultBitmap;
	}

	public static void setDefaultBitmap(Bitmap bitmap) {
		ImageCache.defaultBitmap = bitmap;
	}

	/**
	 * Both handlers show this when a load delivers null.
	 */
	static Bitmap defaultBitmap;

	public interface BitmapCallback {
		public void onBitmapLoaded(Bitmap bitmap);
	}

	public interface IndexedBitmapCallback {
		public void onBitmapLoaded(Bitmap bitmap, int requestCode);
	}

	@SuppressLint("HandlerLeak")
	public void loadImage(String imageUrl, IndexedBitmapCallback callback,
			int requestCode) {
		// An empty or null URL returns before any thread starts, so the callback is never called.
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}
		Handler handler = new BitmapCallbackHandler(this, callback);
		new LoadThread(imageUrl, requestCode, handler).start();
	}

	@SuppressLint("HandlerLeak")
	public void loadImage(String imageUrl, ImageView imageView) {
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}
		Handler handler = new ImageViewHandler(this, imageView);
		// The request code is 0 because ImageViewHandler ignores arg1.
		new LoadThread(imageUrl, 0, handler).start();
	}

	class LoadThread extends Thread {
		private String url;

		private int requestCode;

		private Handler handler;

		public LoadThread(String url, int requestCode, Handler handler) {
			this.url = url;
			this.requestCode = requestCode;
			this.handler = handler;
		}

		@Override
		public void run() {
			super.run();
			// Only URLs starting with "http" are reduced to the text after the last "/": a URL
			// ending in /a/b.png is cached as b.png, so URLs with the same last segment share one
			// file. Other names are used whole, relative to the cache directory.
			String filename = url;
			if (url.startsWith("http")) {
				if (url.lastIndexOf("/") != -1) {
					filename = url.substring(url.lastIndexOf("/") + 1,
							url.length());
				}
			}
			String path = "";
			if (isSdCardMounted()) {
				String dirPath;
				if (cacheDir.endsWith("/")) {
					dirPath = sdCardPath + cacheDir;
				} else {
					dirPath = sdCardPath + cacheDir + "/";
				}
				path = dirPath + filename;
				// If the canonical path falls outside the cache directory, for example through
				// ".." segments, the path is cleared and the image loads without reading or
				// writing the cache.
				if (!isInsideDirectory(dirPath, path)) {
					path = "";
				}
			}
			if (debugEnabled) {
				Log.d(TAG, path);
			}
			Bitmap bitmap = null;
			// With an empty path (no mounted card, or cleared above), File("").exists() is false,
			// so the download branch runs.
			if (new File(path).exists()) {
				// The degree is read from the file before decoding and applied to the decoded
				// bitmap below.
				int degree = AppUtils.getRotationDegree(path);
				bitmap = decodeFile(path);
				// A corrupt cached file is removed and null is delivered, so a later load downloads
				// it again.
				if (bitmap == null) {
					new File(path).delete();
				} else {
					bitmap = AppUtils.rotateBitmap(bitmap, degree);
				}
			} else {
				int pos = path.lastIndexOf("/");
				if (pos != -1) {
					String directoryPath = path.substring(0, pos);
					File directory = new File(directoryPath);
					if (!directory.exists()) {
						// mkdir creates only the last level and its result is not checked; a
						// missing parent makes the write below throw into the catch.
						directory.mkdir();
					}
				}
				try {
					if (url.startsWith("http")) {
						bitmap = downloadBitmap(url);
					} else {
						System.out.println("======" + baseUrl + url);
						bitmap = downloadBitmap(baseUrl + url);
					}
					if (bitmap != null) {
						// If the path is empty or unwritable, this throws after bitmap is set, so
						// the image is still delivered, only uncached.
						FileOutputStream fos = new FileOutputStream(path);
						fos.write(AppUtils.bitmapToBytes(bitmap, true));
						fos.flush();
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Message msg = new Message();
			// what = 1 is the value both handlers check.
			msg.what = 1;
			msg.obj = bitmap;
			msg.arg1 = requestCode;
			handler.sendMessage(msg);
		}
	}

	private Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			// Any status other than 200 yields null, as does an exception.
			if (connection.getResponseCode() == 200) {
				InputStream inputStream = connection.getInputStream();
				bitmap = decodeStream(inputStream);
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	private static boolean isInsideDirectory(String dirPath, String path) {
		try {
			String base = new File(dirPath).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Appending the separator makes a sibling such as ".../cache2/x" fail against
			// ".../cache", and the directory itself does not count as inside.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public Bitmap decodeFile(String path) {
		Bitmap b = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		opts.inTempStorage = new byte[12 * 1024];
		opts.inJustDecodeBounds = false;
		// RGB_565 stores two bytes per pixel and has no alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		File f = new File(path);
		FileInputStream fis = null;
		try {
			try {
				fis = new FileInputStream(f);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A file that cannot be opened leaves b null instead of throwing.
			if (fis != null) {
				b = BitmapFactory.decodeStream(fis, null, opts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return b;
	}

	private Bitmap decodeStream(InputStream is) {
		Bitmap b = null;
		// The stream is closed on every path through this method.
		if (is != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = false;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inTempStorage = new byte[12 * 1024];
			opts.inJustDecodeBounds = false;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			try {
				if (is != null) {
					b = BitmapFactory.decodeStream(is, null, opts);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return b;
	}
}
