package unnamed;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

/**
 * Small helpers of the photo wall and album screens.
 */
public class MediaUtils {

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * jpg, jpeg or png by the file name.
	 */
	public static boolean isImageFile(String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
	}
}
