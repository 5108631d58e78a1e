package unnamed;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * String checks, styled text and image addresses.
 */
public class StringUtils {

	private static final String IMAGE_BASE_URL = "http://picture.app.example/uploadfiles/";
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	/** True for null, "" and text of blanks only. */
	public static boolean isEmpty(CharSequence text) {
		return text == null || text.toString().trim().length() == 0;
	}

	/** True when the text is only digits; the empty text is too (an unfilled QQ may be saved). */
	public static boolean isNumeric(String text) {
		return text != null && text.matches("\\d*");
	}

	/**
	 * Checks a resident id number (15 digits, or 18 with the check digit); returns "" when it is
	 * valid, otherwise the message to show.
	 */
	public static String checkIdNumber(String id) {
		if (isEmpty(id)) {
			return "请输入身份证号码";
		}
		// Upper-casing lets a lower-case x check digit match the X in the pattern and the code
		// table.
		id = id.trim().toUpperCase();
		// A 15-digit number carries no check digit, so any 15 digits pass.
		if (id.matches("\\d{15}")) {
			return "";
		}
		if (!id.matches("\\d{17}[0-9X]")) {
			return "身份证号码应为15位或18位";
		}
		// This is the weighted sum of the first 17 digits. sum % 11 indexes ID_CHECK_CODES: a
		// remainder of 0 expects 1, and a remainder of 2 expects X.
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		if (ID_CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
			return "身份证号码有误，请检查";
		}
		return "";
	}

	/** A bank card number: 16 to 19 digits passing the Luhn check. */
	public static boolean isBankCard(String number) {
		// The length check is made on the trimmed text, so surrounding blanks are accepted.
		if (number == null || !number.trim().matches("\\d{16,19}")) {
			return false;
		}
		number = number.trim();
		int sum = 0;
		// n counts from the rightmost digit, so every second digit from the right is doubled. For
		// example, a doubled 7 gives 14, which counts as 5.
		for (int i = number.length() - 1, n = 0; i >= 0; i--, n++) {
			int d = number.charAt(i) - '0';
			if (n % 2 == 1) {
				d *= 2;
				if (d > 9) d -= 9;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	/**
	 * prefix + highlight + suffix, the middle part in the given color (0 keeps the text color),
	 * scaled by the given factor and bold if asked.
	 */
	public static SpannableStringBuilder highlightText(String prefix, String highlight, String suffix,
			int color, float scale, boolean bold) {
		SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
		int start = builder.length();
		builder.append(highlight);
		int end = builder.length();
		builder.append(suffix);
		if (color != 0) {
			builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// A scale of exactly 1 adds no size span.
		if (scale != 1.0f) {
			builder.setSpan(new RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (bold) {
			builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/** The address of an uploaded image in the size {width}X{height}X{mode}. */
	public static String getResizedImageUrl(int width, int height, int mode, String path) {
		// For example, 200, 150, 1 and "a/b.jpg" give the base address followed by
		// 200X150X1/a/b.jpg.
		return IMAGE_BASE_URL + width + "X" + height + "X" + mode + "/" + path;
	}
}
