/*
 * Turns "yyyy-MM-dd HH:mm:ss" strings into display text and into whole-unit differences, either
 * from now or from a second string. Each method builds its own SimpleDateFormat with the default
 * locale and time zone. Each method divides the millisecond gap with integer division, so results
 * truncate toward zero.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers that parse "yyyy-MM-dd HH:mm:ss" strings; parse failures are logged and give -1 or
 * null, never an exception.
 */
public class DateUtil {

	/**
	 * These constants are 24 × 3,600,000 ms for a day and double that for two days. The methods
	 * below repeat these values as local literals instead of reading the constants.
	 */
	public static final long DAY_MILLIS = 86400000L;
	public static final long TWO_DAYS_MILLIS = 172800000L;
	public static final long HOUR_MILLIS = 3600000L;// 一小时的毫秒数
	public static final long MINUTE_MILLIS = 60000L;
	public static final String TODAY_LABEL = "今天";
	public static final String YESTERDAY_LABEL = "昨天";
	private static final String TAG = DateUtil.class.getSimpleName();

	/**
	 * Uses only the text before the first space, split on '-'. Leading zeros are kept, so a month
	 * of "05" stays "05月". Input with fewer than two dashes throws ArrayIndexOutOfBoundsException,
	 * which is not caught.
	 */
	public static String toChineseDate(String date) {
		String[] arr = date.split(" ");
		arr = arr[0].split("-");
		return new StringBuilder(String.valueOf(arr[0])).append("年")
				.append(arr[1]).append("月").append(arr[2]).append("日")
				.toString();
	}

	/**
	 * Returns null when the input does not match the fixed pattern. An invalid output pattern
	 * throws IllegalArgumentException from the SimpleDateFormat constructor, and that is not
	 * caught.
	 */
	public static String formatDate(String date, String formatString) {
		String ret = null;
		try {
			// HH is the 24-hour field, so 13:00 parses as 1 PM and 12:00 as noon.
			SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d = sdf0.parse(date);
			SimpleDateFormat sdf = new SimpleDateFormat(formatString);
			ret = sdf.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Truncates toward zero: 47 hours ahead gives 1, 23 hours behind gives 0, and 47 hours behind
	 * gives -1, the same value a parse failure returns.
	 */
	public static int daysUntil(String dateStr) {
		int days = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(dateStr);
			Date now = new Date();
			long nd = 86400000L;
			days = (int) ((date.getTime() - now.getTime()) / nd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Logger.logDebug(TAG, "dateStr = " + dateStr + " days = " + days);
		return days;
	}

	/**
	 * The sign follows the first argument minus the second. A parse failure in either string
	 * leaves -1.
	 */
	public static int daysBetween(String dateStr, String otherDateStr) {
		int days = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(dateStr);
			Date otherDate = sdf.parse(otherDateStr);
			long nd = 86400000L;
			days = (int) ((date.getTime() - otherDate.getTime()) / nd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Logger.logDebug(TAG, "dateStr = " + dateStr + " days = " + days);
		return days;
	}

	/**
	 * Same truncation as daysUntil on an hour scale: 90 minutes ahead gives 1 and 59 minutes
	 * behind gives 0.
	 */
	public static int hoursUntil(String dateStr) {
		int hours = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(dateStr);
			Date now = new Date();
			long nd = 3600000L;
			hours = (int) ((date.getTime() - now.getTime()) / nd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Logger.logDebug(TAG, "dateStr = " + dateStr + " hours = " + hours);
		return hours;
	}

	public static int hoursBetween(String dateStr, String otherDateStr) {
		int hours = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(dateStr);
			Date otherDate = sdf.parse(otherDateStr);
			long nd = 3600000L;
			hours = (int) ((date.getTime() - otherDate.getTime()) / nd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Logger.logDebug(TAG, "dateStr = " + dateStr + " hours = " + hours);
		return hours;
	}

	/**
	 * Only a strictly future time produces a count, so now or any past time returns -1, just like
	 * a parse failure. For example, 119 seconds ahead gives 1.
	 */
	public static int minutesUntil(String dateStr) {
		int mins = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(dateStr);
			Date now = new Date();
			long nm = 60000L;
			long diff = date.getTime() - now.getTime();
			if (diff > 0L)
				mins = (int) (diff / nm);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Logger.logDebug(TAG, "dateStr = " + dateStr + " mins = " + mins);
		return mins;
	}

	/**
	 * Counts only when the first time is strictly later than the second; otherwise it returns -1.
	 */
	public static int minutesBetween(String dateStr, String otherDateStr) {
		int mins = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(dateStr);
			Date otherDate = sdf.parse(otherDateStr);
			long nm = 60000L;
			long diff = date.getTime() - otherDate.getTime();
			if (diff > 0L)
				mins = (int) (diff / nm);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Logger.logDebug(TAG, "dateStr = " + dateStr + " mins = " + mins);
		return mins;
	}

	/**
	 * Compares the parsed time with the start of today. At or after it gives 今天, within the 24
	 * hours before it gives 昨天, and anything older gives month and day, with the month being the
	 * zero-based getMonth plus one. Any exception returns null.
	 */
	public static SpannableStringBuilder getRelativeDayLabel(String dateStr) {
		SpannableStringBuilder builder = null;
		try {
			new SpannableStringBuilder();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(dateStr);
			long millis = date.getTime();
			Calendar calendar = Calendar.getInstance();
			// Fields 10 to 13 are Calendar.HOUR, HOUR_OF_DAY, MINUTE and SECOND, which together
			// move the calendar back to midnight of the current day.
			calendar.set(10, 0);
			calendar.set(11, 0);
			calendar.set(12, 0);
			calendar.set(13, 0);
			long currentTimeMillis = calendar.getTimeInMillis();
			if (currentTimeMillis - millis <= 0L) {
				builder = StringUtils.highlightText("", TODAY_LABEL,
						"", 0, 1.2F, false);
			} else if (currentTimeMillis <= millis
					|| currentTimeMillis - millis >= 86400000L) {
				Date parsedDate = sdf.parse(dateStr);
				builder = StringUtils.highlightText(
						parsedDate.getMonth() + 1 + "月\n", parsedDate.getDate() + "日", "",
						0, 1.2F, false);
			} else {
				builder = StringUtils.highlightText("", YESTERDAY_LABEL,
						"", 0, 1.2F, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder;
	}
}
