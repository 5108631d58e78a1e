/*
 * Wraps android.util.Log in static methods that do nothing unless the public enabled flag is true.
 * The flag starts false, so all logging is off until a caller sets it. The one-argument methods
 * use the fixed tag, and the two-argument overloads take a caller's tag. The class-name variants
 * put the simple class name in brackets before the message.
 */
package unnamed;

import android.util.Log;

/**
 * 日志管理器
 */
public class Logger {
	public static boolean enabled = false;

	public static final String TAG = "KING_CAT";

	public static void logWithClassName(Class clazz, String message) {
		if (enabled) {
			// Example: class Foo with message "x" logs "[Foo]x", with no space between them.
			Log.d(TAG, "[" + clazz.getSimpleName() + "]" + message);
		}
	}

	public static void logWithObjectClassName(Object object, String message) {
		if (enabled) {
			Log.d(TAG, "[" + object.getClass().getSimpleName() + "]" + message);
		}
	}

	/**
	 * 输出DEBUG日志
	 * 
	 * @param message
	 */
	public static void logDebug(String message) {
		if (enabled) {
			// String.valueOf turns a null message into the text "null".
			Log.d(TAG, String.valueOf(message));
		}
	}

	/**
	 * 输出INFO日志
	 * 
	 * @param message
	 */

	public static void logInfo(String message) {
		if (enabled) {
			Log.i(TAG, message);
		}
	}

	/**
	 * 输出WARN日志
	 * 
	 * @param message
	 */
	public static void logWarn(String message) {
		if (enabled) {
			Log.w(TAG, String.valueOf(message));
		}
	}

	/**
	 * 输出ERROR日志
	 * 
	 * @param message
	 */
	public static void logError(String message) {
		if (enabled) {
			Log.e(TAG, String.valueOf(message));
		}
	}

	/**
	 * 输出VERBOSE日志
	 * 
	 * @param message
	 */
	public static void logVerbose(String message) {
		if (enabled) {
			Log.v(TAG, String.valueOf(message));
		}
	}

	/**
	 * These overloads pass tag and message through unchanged.
	 */
	public static void logVerbose(String tag, String message) {
		if (enabled) {
			Log.v(tag, message);
		}
	}

	public static void logDebug(String tag, String message) {
		if (enabled) {
			Log.d(tag, message);
		}
	}

	public static void logInfo(String tag, String message) {
		if (enabled) {
			Log.i(tag, message);
		}
	}

	public static void logWarn(String tag, String message) {
		if (enabled) {
			Log.w(tag, message);
		}
	}

	public static void logError(String tag, String message) {
		if (enabled) {
			Log.e(tag, message);
		}
	}

}
