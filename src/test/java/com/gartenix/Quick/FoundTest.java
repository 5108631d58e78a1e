package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.TextView;
import com.gartenix.Quick.ui.PublishSchoolCrcleActivity;
import com.gartenix.Quick.ui.ScanResultActivity;
import com.gartenix.Quick.ui.SelectPhotoActivity;
import com.gartenix.Quick.widgets.PullToRefreshView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.linearlistview.internal.LinearListView;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import quickserver.SocialSpace;
import unnamed.PhotoItem;
import unnamed.PhotoList;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.FoundFragment;
import com.gartenix.Quick.ui.GuideActivity;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.RankListActivity;
import com.gartenix.Quick.ui.ScanActivity;
import com.gartenix.Quick.ui.SchoolCircleActivity;
import com.gartenix.Quick.ui.SchoolRoamActivity;
import com.gartenix.Quick.ui.WelcomeActivity;
import com.gartenix.aafoundation.packet.ComomnUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.Robolectric;

import quickserver.QuickServer;
import unnamed.Constants;
import unnamed.Md5Util;

/** Issue 10: the found tab and the screens it opens. */
public class FoundTest extends AppTest {

	@Before
	public void soundsPlay() {
		// The host's media player knows the app's sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** The start up to the tabs, with the found tab shown. */
	static AllTabActivity foundTab() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitUntil("the session", () -> ComomnUtil.session_id != null);
		GuideActivity guide = next(GuideActivity.class);
		((ViewPager) view(guide, R.id.viewpager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		view(guide, R.id.btn_into).performClick();
		AllTabActivity tabs = next(AllTabActivity.class);
		((RadioButton) view(tabs, R.id.rb_found)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		return tabs;
	}

	/** A user with a nickname and school, on the server. */
	static JSONObject user(String mobile, String nickname, int sex) throws Exception {
		return QuickServer.addUser(mobile, Md5Util.md5("123456")).put("nickname", nickname).put("sex", sex).put("schoolId", 1)
				.put("imagePath", "head" + mobile + ".png");
	}

	/** Logs in on the login screen the app has opened. */
	static void login(String mobile) throws Exception {
		LoginActivity login = next(LoginActivity.class);
		((EditText) view(login, R.id.et_login_mobile)).setText(mobile);
		((EditText) view(login, R.id.et_login_password)).setText("123456");
		view(login, R.id.btn_login).performClick();
		waitUntil("the logged-in user", () -> Constants.currentUser != null);
	}

	@Test
	public void foundTabShowsTheBannerAndEachEntryOpensItsScreen() throws Exception {
		QuickServer.addAd(103, "校园活动", "", new byte[] { 1, 2 });
		QuickServer.addAd(103, "新学期", "", new byte[] { 3, 4 });
		QuickServer.addAd(101, "启动页", "", new byte[] { 5 });
		user("13800000001", "小明", 1);
		AllTabActivity tabs = foundTab();
		View found = FoundFragment.getInstance().getView();
		ViewPager banner = found.findViewById(R.id.viewpager);
		waitUntil("the banner", () -> banner.getAdapter() != null);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals(View.VISIBLE, found.findViewById(R.id.fragment_found_framelayout).getVisibility());

		found.findViewById(R.id.found_celebrity_list).performClick();
		next(RankListActivity.class);
		found.findViewById(R.id.found_school_tours).performClick();
		next(SchoolRoamActivity.class);
		found.findViewById(R.id.found_qr_scan).performClick();
		next(ScanActivity.class);
		// The school circle asks for login first.
		found.findViewById(R.id.found_school_circle).performClick();
		login("13800000001");
		assertEquals("小明", Constants.currentUser.getNickname());
		found.findViewById(R.id.found_school_circle).performClick();
		SchoolCircleActivity circle = next(SchoolCircleActivity.class);
		assertTrue(texts(circle.getWindow().getDecorView()).contains("小明"));
	}

	@Test
	public void schoolCircleFeedPagesPraisesAndDeletesMyPost() throws Exception {
		long me = user("13800000001", "小明", 1).getLong("id");
		long her = user("13800000002", "小红", 2).getLong("id");
		for (int i = 1; i <= 21; i++) {
			SocialSpace.addWeibo(her, "第" + i + "条");
		}
		long mine = SocialSpace.addWeibo(me, "我的动态");
		SchoolCircleActivity circle = openCircle("13800000001");
		LinearListView list = view(circle, R.id.vertical_list);
		waitUntil("the first page", () -> list.getChildCount() == 20);
		assertTrue(texts(list.getChildAt(0)).startsWith("小明|我的动态|"));
		assertTrue(texts(list.getChildAt(1)).contains("第21条"));

		// Pulling up loads the rest.
		PullToRefreshView pull = view(circle, R.id.root);
		((PullToRefreshView.OnFooterRefreshListener) getField(pull, "footerListener")).onFooterRefresh(pull);
		waitUntil("the second page", () -> list.getChildCount() == 22);

		// Praise her newest post: the count shows one and the server holds it.
		list.getChildAt(1).findViewById(R.id.linear_zan).performClick();
		assertEquals("1", ((TextView) list.getChildAt(1).findViewById(R.id.text_zan)).getText().toString());
		long newest = SocialSpace.weibos(her).get(0).getLong("id");
		waitUntil("the praise", () -> QuickServer.operateIds(me, 5).contains(String.valueOf(newest)));

		// Only my own post has a delete button; confirming removes it.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_delete).getVisibility());
		list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		waitUntil("the delete", () -> list.getChildCount() == 21);
		assertTrue(SocialSpace.weibos(me).isEmpty());
		assertTrue(texts(list.getChildAt(0)).contains("第21条"));
		assertTrue(mine > 0);
	}

	@Test
	public void postWithPhotosUploadsThemAndAnEmptyPostIsRefused() throws Exception {
		long me = user("13800000001", "小明", 1).getLong("id");
		SchoolCircleActivity circle = openCircle("13800000001");
		view(circle, R.id.btn_right).performClick();
		PublishSchoolCrcleActivity publish = next(PublishSchoolCrcleActivity.class);
		view(publish, R.id.btn_right).performClick();
		assertEquals(publish.getString(R.string.fillin_comment), ShadowToast.getTextOfLatestToast());

		// Two photos from the gallery.
		view(publish, R.id.img_choose_pic).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent picker = shadowOf(publish).getNextStartedActivity();
		assertEquals(SelectPhotoActivity.class.getName(), picker.getComponent().getClassName());
		PhotoList photos = new PhotoList();
		for (int i = 0; i < 2; i++) {
			PhotoItem item = new PhotoItem();
			item.setPath(photo(Color.RED + i));
			photos.getPhotos().add(item);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("paths", photos);
		shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("code", 100).putExtra("INTENT_BUNDLE", bundle));
		assertEquals(2, ((GridView) view(publish, R.id.publish_gridview)).getAdapter().getCount());

		((EditText) view(publish, R.id.et_publish_content)).setText("  图书馆见 ");
		view(publish, R.id.btn_right).performClick();
		waitUntil("the post", () -> publish.isFinishing());
		JSONObject post = SocialSpace.weibos(me).get(0);
		assertEquals("图书馆见", post.getString("content"));
		assertEquals(2, post.getJSONArray("images").length());
		String path = post.getJSONArray("images").getJSONObject(1).getJSONObject("image").getString("path");
		assertTrue(QuickServer.file(path).length > 0);

		// Back on the circle, the feed reloads with the post.
		shadowOf(circle).receiveResult(publish.getIntent(), Activity.RESULT_OK, new Intent());
		LinearListView list = view(circle, R.id.vertical_list);
		waitUntil("the new post", () -> list.getChildCount() == 1 && texts(list).contains("图书馆见"));
	}

	@Test
	public void scanningAFrameWithAQrCodeOpensItsText() throws Exception {
		foundTab();
		FoundFragment.getInstance().getView().findViewById(R.id.found_qr_scan).performClick();
		ScanActivity scan = next(ScanActivity.class);
		// The host hands the surface to the screen, which opens the camera.
		SurfaceHolder holder = ((SurfaceView) view(scan, R.id.surface_view)).getHolder();
		scan.surfaceCreated(holder);
		scan.surfaceChanged(holder, 0, 480, 800);
		Camera camera = ScanActivity.getCamera(scan);
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(640, 480);
		camera.setParameters(parameters);

		shadowOf(camera).invokePreviewCallback(new byte[640 * 480]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		shadowOf(camera).invokePreviewCallback(qrFrame("http://www.example.com/活动", 640, 480));
		ScanResultActivity result = next(ScanResultActivity.class);
		assertEquals("http://www.example.com/活动", ((TextView) view(result, R.id.tv_qr_content)).getText().toString());
	}

	/** The found tab, logged in as the user, and the school circle it opens. */
	static SchoolCircleActivity openCircle(String mobile) throws Exception {
		foundTab();
		View found = FoundFragment.getInstance().getView();
		found.findViewById(R.id.found_school_circle).performClick();
		login(mobile);
		found.findViewById(R.id.found_school_circle).performClick();
		return next(SchoolCircleActivity.class);
	}

	static Object getField(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A small PNG in one colour, as a gallery file. */
	static String photo(int color) throws Exception {
		File file = File.createTempFile("photo", ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/**
	 * A camera frame (Y plane) with a QR code of the text on white, where the finder frame of a
	 * portrait screen lies in the landscape frame: across the middle, in the upper two thirds.
	 */
	static byte[] qrFrame(String text, int width, int height) throws Exception {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200, hints);
		byte[] frame = new byte[width * height];
		Arrays.fill(frame, (byte) 255);
		int left = (width - m.getWidth()) / 2, top = (height * 2 / 3 - m.getHeight()) / 2;
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				frame[(top + y) * width + left + x] = m.get(x, y) ? 0 : (byte) 255;
			}
		}
		return frame;
	}
}
