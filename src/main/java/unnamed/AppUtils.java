package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App helpers: stored preferences, the joined and praised id lists in Constants, display
 * formats, pixels, bitmaps and the soft keyboard.
 */
public class AppUtils {

	private static final String PREFS_NAME = "Quick";
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final Pattern MENTION = Pattern.compile("@\\S+");
	private static final int MENTION_COLOR = 0xFF3C9BE0;

	private static SharedPreferences prefs(Context context) {
		// The application context is used and all values share one private file, whichever
		// activity asks.
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** A stored string, "" when unset. */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// commit() writes synchronously, so the caller waits until the value is stored.
		prefs(context).edit().putString(key, value).commit();
	}

	/** A stored flag, false when unset. */
	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/** Keeps the push notification styles: 1 sound/vibrate on, 2 off. */
	public static void saveStyle(Context context, int soundStyle, int vibrateStyle) {
		prefs(context).edit().putInt("soundStyle", soundStyle).putInt("vibrateStyle", vibrateStyle).commit();
	}

	/** Empties the image loader's memory and disk caches. */
	public static void clearCache(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		// Skipped until the loader has been initialised.
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
	}

	public static int dpToPx(float dp) {
		// Constants.scale wins once it is set above 0, otherwise the system density; +0.5 rounds,
		// so 10dp at 1.5 gives 15.
		float density = Constants.scale > 0 ? Constants.scale : Resources.getSystem().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	private static boolean contains(ArrayList<String> ids, long id) {
		// Ids are stored as decimal strings, so the long is turned into text before lookup; a null
		// list holds nothing.
		return ids != null && ids.contains(String.valueOf(id));
	}

	private static void remove(ArrayList<String> ids, long id) {
		if (ids != null) {
			// ArrayList.remove(Object) drops only the first equal entry.
			ids.remove(String.valueOf(id));
		}
	}

	/** Whether the user has joined the task. */
	public static boolean isJoined(long taskId) {
		return contains(Constants.imageList, taskId);
	}

	public static void removeJoined(long taskId) {
		remove(Constants.imageList, taskId);
	}

	/** Whether the user has praised the task. */
	public static boolean isPraised(long taskId) {
		return contains(Constants.photoList, taskId);
	}

	public static void removePraised(long taskId) {
		remove(Constants.photoList, taskId);
	}

	/** Whether the user has praised the school circle post. */
	public static boolean isWeiboPraised(long weiboId) {
		return contains(Constants.pendingUploads, weiboId);
	}

	public static void removeWeiboPraised(long weiboId) {
		remove(Constants.pendingUploads, weiboId);
	}

	/** Forgets a praise on a comment. */
	public static void removePath(long commentId) {
		remove(Constants.pathList, commentId);
	}

	/** A counter for display; unset (negative) counts show as 0. */
	public static String formatCount(int count) {
		return String.valueOf(count < 0 ? 0 : count);
	}

	/**
	 * An amount at most two decimals without trailing zeros ("12.0" gives "12", "2.50" gives
	 * "2.5"); negatives (unset) give "0"; text that is no number is returned as it is.
	 */
	public static String formatNumber(String number) {
		try {
			// A null number throws here and the catch returns it, so null comes back as null.
			BigDecimal value = new BigDecimal(number.trim());
			if (value.signum() < 0) {
				return "0";
			}
			// Rounds half up to two places before stripping, so "2.555" gives "2.56" and "3.10"
			// gives "3.1".
			value = value.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
			// stripTrailingZeros can leave zero as "0.00", so zero is forced to "0"; toPlainString
			// keeps "100" from showing as "1E+2".
			return value.signum() == 0 ? "0" : value.toPlainString();
		} catch (RuntimeException e) {
			return number;
		}
	}

	private static Date parseTime(String time) {
		if (time == null) {
			return null;
		}
		try {
			// SimpleDateFormat is not thread-safe, so one is made per call; unparseable text gives
			// null.
			return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * A server time ("yyyy-MM-dd HH:mm:ss") for display: 刚刚, N分钟前 and N小时前 within a day,
	 * otherwise "MM-dd HH:mm" (with the year when it is not this year). Later times show as
	 * "MM-dd HH:mm".
	 */
	public static String formatTime(String time) {
		Date date = parseTime(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		// Times in the future give a negative diff and skip all three relative labels.
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff >= 0 && diff < DateUtil.MINUTE_MILLIS) {
			return "刚刚";
		}
		if (diff >= 0 && diff < DateUtil.HOUR_MILLIS) {
			// Integer division floors: 119 seconds shows as 1分钟前.
			return diff / DateUtil.MINUTE_MILLIS + "分钟前";
		}
		if (diff >= 0 && diff < DateUtil.DAY_MILLIS) {
			return diff / DateUtil.HOUR_MILLIS + "小时前";
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		// Only the calendar year decides whether the year is shown.
		boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
		return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/** Time left until a deadline: N天后截止, N小时后截止, N分钟后截止 or 已截止. */
	public static String formatDeadline(String deadline) {
		Date date = parseTime(deadline);
		if (date == null) {
			return deadline == null ? "" : deadline;
		}
		long left = date.getTime() - System.currentTimeMillis();
		// A deadline at or before now shows as ended.
		if (left <= 0) {
			return "已截止";
		}
		if (left >= DateUtil.DAY_MILLIS) {
			return left / DateUtil.DAY_MILLIS + "天后截止";
		}
		if (left >= DateUtil.HOUR_MILLIS) {
			return left / DateUtil.HOUR_MILLIS + "小时后截止";
		}
		// Under a minute left still shows 1 rather than 0; 90 minutes left gives 1小时后截止.
		return Math.max(1, left / DateUtil.MINUTE_MILLIS) + "分钟后截止";
	}

	/** A distance in metres: "350m" or "1.2km"; negative (unknown) gives "". */
	public static String formatDistance(double metres) {
		if (metres < 0) {
			return "";
		}
		if (metres < 1000) {
			return Math.round(metres) + "m";
		}
		// Rounds to 100 m, then to one decimal km: 1249 m gives 12, then 1.2, shown as "1.2km";
		// 2000 m gives "2.0", which formatNumber turns into "2km".
		return formatNumber(String.valueOf(Math.round(metres / 100) / 10.0)) + "km";
	}

	/** Hides the middle of an 11-digit mobile number: 138****5678. */
	public static String maskMobile(String mobile) {
		if (mobile == null) {
			return "";
		}
		if (mobile.length() == 11) {
			// Keeps the first three and last four digits; any other length is returned unmasked.
			return mobile.substring(0, 3) + "****" + mobile.substring(7);
		}
		return mobile;
	}

	/** Text with its @mentions coloured. */
	public static SpannableStringBuilder formatContent(Context context, String content) {
		SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
		// A mention runs from @ to the next whitespace, so punctuation right after the name is
		// coloured too.
		Matcher matcher = MENTION.matcher(builder);
		while (matcher.find()) {
			builder.setSpan(new ForegroundColorSpan(MENTION_COLOR), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/** JPEG bytes of a bitmap for upload, recycling the bitmap when asked. */
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 90; any transparency is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		if (recycle) {
			// Recycling comes after compress; the caller must not use the bitmap once it is
			// recycled.
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	/** The rotation an image file's EXIF data asks for, in degrees. */
	public static int getRotationDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// An unreadable file counts as upright.
			return 0;
		}
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (degree == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// The source bitmap is not recycled here.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** A copy of a map marker with its list number (index + 1) drawn in the middle. */
	public static Bitmap drawIndexMarker(Bitmap marker, int index) {
		// Drawing needs a mutable bitmap, so a copy is made and the given marker stays untouched.
		Bitmap copy = marker.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(copy);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		// Text size is half the marker width; the baseline sits at mid-height, so the digits stand
		// just above the centre.
		paint.setTextSize(copy.getWidth() / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(index + 1), copy.getWidth() / 2f, copy.getHeight() / 2f, paint);
		return copy;
	}

	public static void showSoftInput(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** User.sex: 1 man, 2 woman, anything else unset. */
	public static Gender getGender(int sex) {
		return sex == 1 ? Gender.MAN : sex == 2 ? Gender.WOMAN : Gender.NONE;
	}

	/** User.starSign 1..12 (水瓶座 first); anything else unset. */
	/** The editor numbers the signs 1 水瓶座 … 12 摩羯座. */
	private static final Zodiac[] STAR_SIGNS = { Zodiac.SHUI_PING, Zodiac.SHUANG_YU, Zodiac.BAI_YANG, Zodiac.JIN_NIU,
			Zodiac.SHUANG_ZI, Zodiac.JU_XIE, Zodiac.SHI_ZI, Zodiac.CHU_NV, Zodiac.TIAN_CHENG, Zodiac.TIAN_XIE,
			Zodiac.SHE_SHOU, Zodiac.MO_JIE };

	public static Zodiac getStarSign(int starSign) {
		return starSign > 0 && starSign <= STAR_SIGNS.length ? STAR_SIGNS[starSign - 1] : Zodiac.NONE;
	}

	/** The type of the active network (ConnectivityManager.TYPE_*), -1 when offline. */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as offline.
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	/** The SIM operator name, "" when no SIM card is ready. */
	public static String getSimInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
			return "";
		}
		String name = tm.getSimOperatorName();
		return name == null ? "" : name;
	}
}
