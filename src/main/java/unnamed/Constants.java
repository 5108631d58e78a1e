package unnamed;

import android.os.Environment;

import com.gartenix.aafoundation.model.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * App-wide settings and the state shared between screens: the logged-in user, the screen size,
 * the last location and the ids the user has joined or praised.
 */
public class Constants {

	public static final String WEBSITE_URL = "http://www.recommend.example/";
	public static final String SHARE_TITLE = "快应";
	public static final String SHARE_TEXT_LONG = "快应：校园里的任务、活动和校园圈，有事发任务，顺手赚应币，快来加入吧！";
	public static final String WEIBO_CALLBACK_URL = "http://www.recommend.example/";
	public static final String WECHAT_APP_ID = "wx0000000000000000";
	public static final String WECHAT_APP_SECRET = "00000000000000000000000000000000";
	public static final String QQ_APP_ID = "100000000";
	public static final String QQ_APP_KEY = "00000000000000000000000000000000";
	/** Region code used when the user has none; a six-digit district code. */
	public static final String DEFAULT_CITY_CODE = "440300";
	/** Upload and image cache folder, relative to the external storage root. */
	public static final String UPLOAD_DIR_RELATIVE = "/Quick/upload";
	/**
	 * Worked out once, when the class first loads, from the storage root at that moment. For
	 * example, a root of "/sdcard" gives "/sdcard/Quick/upload".
	 */
	public static final String UPLOAD_DIR_ABSOLUTE = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + UPLOAD_DIR_RELATIVE;

	/**
	 * One options object shared by the image loads in these files. Each image is cached both in
	 * memory and on disk.
	 */
	public static DisplayImageOptions defaultImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/** The logged-in user, null when logged out. */
	public static User currentUser;

	/** Screen width and height in pixels, and the display density. */
	public static float offsetX;
	public static float offsetY;
	public static float scale;

	/** Ids as strings: joined tasks, praised tasks, praised comments, praised weibos. */
	public static ArrayList<String> imageList;
	/**
	 * These lists are null until assigned. Readers such as the comment tap listener treat a null
	 * list as holding no ids.
	 */
	public static ArrayList<String> photoList;
	public static ArrayList<String> pathList;
	public static ArrayList<String> pendingUploads;

	/** Last location fix and its address. */
	public static double latitude;
	public static double longitude;
	public static double lastLatitude;
	public static double lastLongitude;
	public static String address;
	public static String city;
	public static String cityNameText;
	public static String pendingText;

	/** Publish form input kept while the form is closed: text, amount each and people. */
	public static String cachedCity;
	public static String cachedDistrict;
	public static double lastAccuracy;
	public static int lastStatus;
}
