/*
 * Robolectric tests that walk the app from its welcome screen through the guide into the tab bar's
 * found tab, then into each screen that tab opens: the banner and entries, the school circle feed
 * and publishing, QR scanning, rankings, home pages, finding people, follow and fan lists, and
 * roaming another school's map. Each test first seeds the server through QuickServer, SocialSpace
 * and TaskSpace. It then drives the app by clicks, pulls and hand-delivered activity results, and
 * checks both the screens' texts and the server's records. The helpers foundTab, login and
 * openCircle must run in that order, since each expects the next activity the application started
 * to be the one the previous step launched. Views are found by walking the view tree with all,
 * peopleList and rankList, and images and camera frames are built in memory by pngBytes, photo and
 * qrFrame.
 */
package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.gartenix.Quick.ui.SchoolChooseActivity;
import com.gartenix.Quick.ui.TaskDetailsActivity;
import com.gartenix.aafoundation.model.Item;
import quickserver.TaskSpace;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.ListView;
import com.gartenix.Quick.ui.AttentionActivity;
import com.gartenix.Quick.ui.FansActivity;
import com.gartenix.Quick.ui.FoundPeopleActivity;
import android.net.Uri;
import android.view.ViewGroup;
import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.gartenix.Quick.ui.UserHomePageActivity;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import static org.junit.Assert.assertFalse;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.gartenix.Quick.ui.PublishSchoolCrcleActivity;
import com.gartenix.Quick.ui.ScanResultActivity;
import com.gartenix.Quick.ui.SelectPhotoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.linearlistview.internal.LinearListView;
import java.io.File;
import java.io.ByteArrayOutputStream;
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

/** The found tab and the screens it opens. */
public class FoundTest extends AppTest {

	/**
	 * JUnit 4 runs the base class's freshApp before this method. Without a media info provider,
	 * Robolectric's ShadowMediaPlayer rejects data sources it does not know. This one gives every
	 * source a 200 ms duration and no preparation delay.
	 */
	@Before
	public void soundsPlay() {
		// The host's media player knows the app's sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** The start up to the tabs, with the found tab shown. */
	static AllTabActivity foundTab() throws Exception {
		// freshApp has reset session_id to null, so this wait can only end on the session fetched
		// by this welcome screen.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitUntil("the session", () -> ComomnUtil.session_id != null);
		// The pager is moved to its third page, and the main looper is idled so the page change
		// settles before the enter button is tapped.
		GuideActivity guide = next(GuideActivity.class);
		((ViewPager) view(guide, R.id.viewpager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		view(guide, R.id.btn_into).performClick();
		// Checking the found radio button switches tabs, and idling lets the fragment create its
		// view, so FoundFragment.getInstance().getView() is not null afterwards.
		AllTabActivity tabs = next(AllTabActivity.class);
		((RadioButton) view(tabs, R.id.rb_found)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		return tabs;
	}

	/** A user with a nickname and school, on the server. */
	static JSONObject user(String mobile, String nickname, int sex) throws Exception {
		// The password given to the server is the MD5 of "123456", the same plain text that
		// login() types into the form.
		return QuickServer.addUser(mobile, Md5Util.md5("123456")).put("nickname", nickname).put("sex", sex).put("schoolId", 1)
				.put("imagePath", "head" + mobile + ".png");
	}

	/** Logs in on the login screen the app has opened. */
	static void login(String mobile) throws Exception {
		// This expects the login screen to be the next activity the app started, and next() fails
		// on any other class. The wait ends only once Constants.currentUser is set, which freshApp
		// cleared.
		LoginActivity login = next(LoginActivity.class);
		((EditText) view(login, R.id.et_login_mobile)).setText(mobile);
		((EditText) view(login, R.id.et_login_password)).setText("123456");
		view(login, R.id.btn_login).performClick();
		waitUntil("the logged-in user", () -> Constants.currentUser != null);
	}

	@Test
	public void foundTabShowsTheBannerAndEachEntryOpensItsScreen() throws Exception {
		// There are two ads of kind 103 and one of kind 101, and the banner must count 2. That
		// shows only the kind 103 ads reach it.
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

		// Each click's activity is taken from the start queue at once by next(), which also checks
		// its class, so the three entries are proven in order.
		found.findViewById(R.id.found_celebrity_list).performClick();
		next(RankListActivity.class);
		found.findViewById(R.id.found_school_tours).performClick();
		next(SchoolRoamActivity.class);
		found.findViewById(R.id.found_qr_scan).performClick();
		next(ScanActivity.class);
		// The school circle asks for login first.
		found.findViewById(R.id.found_school_circle).performClick();
		// The first tap on the circle, with no user set, opened the login screen. Only the second
		// tap, after logging in, opens the circle.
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
		for (int i = 1; i <= 43; i++) {
			SocialSpace.addWeibo(her, "第" + i + "条");
		}
		long mine = SocialSpace.addWeibo(me, "我的动态");
		SchoolCircleActivity circle = openCircle("13800000001");
		LinearListView list = view(circle, R.id.vertical_list);
		waitUntil("the first page", () -> list.getChildCount() == 20);
		assertTrue(texts(list.getChildAt(0)).startsWith("小明|我的动态|"));
		assertTrue(texts(list.getChildAt(1)).contains("第43条"));

		// Pulling up at the bottom loads the next page, and again the one after.
		ScrollView scroll = view(circle, R.id.ScrollView);
		// Pages hold 20 posts. The second page brings the rows to 40, and the third adds the 4
		// left, giving 44.
		for (int rows : new int[] { 40, 44 }) {
			// The wait for a finished layout matters because scrolling to the child's height only
			// reaches the bottom once the rows just added have been measured.
			waitUntil("the page laid out", () -> !scroll.isLayoutRequested());
			scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
			EventTest.pull(view(circle, R.id.root), -1);
			waitUntil("the next page", () -> list.getChildCount() == rows);
		}

		// Praise her newest post: the count shows one and the server holds it.
		list.getChildAt(1).findViewById(R.id.linear_zan).performClick();
		// The count shows "1" straight after the click, before any reply. The server's record of
		// the praise is waited for below.
		assertEquals("1", ((TextView) list.getChildAt(1).findViewById(R.id.text_zan)).getText().toString());
		// The first of her posts on the server is taken as her newest, the one shown on row 1.
		long newest = SocialSpace.weibos(her).get(0).getLong("id");
		waitUntil("the praise", () -> QuickServer.operateIds(me, 5).contains(String.valueOf(newest)));

		// Only my own post has a delete button; confirming removes it.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_delete).getVisibility());
		// Only row 0, my own post, shows a delete button. Its confirm dialog's tv_sure button
		// sends the delete.
		list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		// With my post gone, 44 minus 1 leaves 43 rows, and her newest moves up to row 0.
		waitUntil("the delete", () -> list.getChildCount() == 43);
		assertTrue(SocialSpace.weibos(me).isEmpty());
		assertTrue(texts(list.getChildAt(0)).contains("第43条"));
		assertTrue(mine > 0);
	}

	@Test
	public void postWithPhotosUploadsThemAndAnEmptyPostIsRefused() throws Exception {
		long me = user("13800000001", "小明", 1).getLong("id");
		SchoolCircleActivity circle = openCircle("13800000001");
		// The circle's right button opens the publish screen. Its own right button, with no text
		// entered, only shows the fillin_comment toast.
		view(circle, R.id.btn_right).performClick();
		PublishSchoolCrcleActivity publish = next(PublishSchoolCrcleActivity.class);
		view(publish, R.id.btn_right).performClick();
		assertEquals(publish.getString(R.string.fillin_comment), ShadowToast.getTextOfLatestToast());

		// Two photos from the gallery.
		view(publish, R.id.img_choose_pic).performClick();
		// The negative button of the picture dialog is the gallery choice. Idling runs the click
		// so the picker's start is queued on the publish activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent picker = shadowOf(publish).getNextStartedActivity();
		assertEquals(SelectPhotoActivity.class.getName(), picker.getComponent().getClassName());
		PhotoList photos = new PhotoList();
		for (int i = 0; i < 2; i++) {
			PhotoItem item = new PhotoItem();
			// Color.RED + 1 differs from Color.RED in its lowest byte, so the two photos are files
			// of different colours.
			item.setPath(photo(Color.RED + i));
			photos.getPhotos().add(item);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("paths", photos);
		// The result carries code 100 and a bundle holding the PhotoList under "paths", and the
		// grid then counts the 2 photos.
		shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("code", 100).putExtra("INTENT_BUNDLE", bundle));
		assertEquals(2, ((GridView) view(publish, R.id.publish_gridview)).getAdapter().getCount());

		((EditText) view(publish, R.id.et_publish_content)).setText("  图书馆见 ");
		// The text has spaces around it, and the saved post content is checked without them. The
		// publish screen finishing marks that the post was sent.
		view(publish, R.id.btn_right).performClick();
		waitUntil("the post", () -> publish.isFinishing());
		JSONObject post = SocialSpace.weibos(me).get(0);
		assertEquals("图书馆见", post.getString("content"));
		assertEquals(2, post.getJSONArray("images").length());
		// The second image's stored path must lead to uploaded bytes on the server, not an empty
		// file.
		String path = post.getJSONArray("images").getJSONObject(1).getJSONObject("image").getString("path");
		assertTrue(QuickServer.file(path).length > 0);

		// Back on the circle, the feed reloads with the post.
		shadowOf(circle).receiveResult(publish.getIntent(), Activity.RESULT_OK, new Intent());
		LinearListView list = view(circle, R.id.vertical_list);
		// Only one row is expected, since this user's new post is the only post on the server.
		waitUntil("the new post", () -> list.getChildCount() == 1 && texts(list).contains("图书馆见"));
	}

	@Test
	public void scanningAFrameWithAQrCodeOpensItsText() throws Exception {
		foundTab();
		FoundFragment.getInstance().getView().findViewById(R.id.found_qr_scan).performClick();
		ScanActivity scan = next(ScanActivity.class);
		// The host hands the surface to the screen, which opens the camera; Robolectric's holder has
		// no Surface, so the preview is started here as surfaceChanged does with one.
		scan.surfaceCreated(((SurfaceView) view(scan, R.id.surface_view)).getHolder());
		// The camera opened by surfaceCreated is read through ScanActivity.getCamera. Its preview
		// size is set to 640×480 to match the frames fed below, and the screen's previewCallback
		// field is read by reflection.
		Camera camera = ScanActivity.getCamera(scan);
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(640, 480);
		camera.setParameters(parameters);
		camera.setPreviewCallback((Camera.PreviewCallback) getField(scan, "previewCallback"));
		camera.startPreview();

		// The camera streams frames: blank ones open nothing, one with a code opens its text.
		for (int i = 0; i < 5; i++) {
			// Each frame is a uniform plane of 640×480 luminance bytes, one per pixel, with no
			// code in it. The sleep and idle give any decoding work time to post its result before
			// the check that no activity was started.
			shadowOf(camera).invokePreviewCallback(new byte[640 * 480]);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		byte[] frame = qrFrame("http://www.example.com/活动", 640, 480);
		// The QR frame is fed again on every poll until an activity start is queued. The limit is
		// waitUntil's 400 rounds.
		waitUntil("a decoded frame", () -> {
			shadowOf(camera).invokePreviewCallback(frame);
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		ScanResultActivity result = next(ScanResultActivity.class);
		// The decoded text must match exactly, including the Chinese characters encoded with the
		// UTF-8 hint in qrFrame.
		assertEquals("http://www.example.com/活动", ((TextView) view(result, R.id.tv_qr_content)).getText().toString());
	}

	@Test
	public void rankTabsListTheLeadersAndARowOpensThatUsersHomePage() throws Exception {
		String[] names = { "甲", "乙", "丙", "丁" };
		for (int i = 0; i < names.length; i++) {
			// For i = 0..3 the mobiles run 13800000000..13800000003 and statMoney runs 400, 300,
			// 200, 100, so 甲 is richest. Only 丁 (i = 3) gets referrals, 9 of them.
			user("1380000000" + i, names[i], 1).put("statMoney", 400 - i * 100).put("statReferrer", i == 3 ? 9 : 0);
		}
		foundTab();
		FoundFragment.getInstance().getView().findViewById(R.id.found_celebrity_list).performClick();
		RankListActivity rank = next(RankListActivity.class);
		// The richest heads the first tab, the next two share the top row, the rest follow.
		PullToZoomListViewEx[] list = new PullToZoomListViewEx[1];
		waitUntil("the money ranking", () -> (list[0] = rankList(rank, "甲")) != null);
		String ranks = texts(list[0]);
		// The money tab must read 甲, 乙, then 丙 in that order, and later the rank "4" directly
		// before 丁.
		assertTrue(ranks, ranks.matches("甲\\|乙\\|.*丙\\|.*4\\|丁\\|.*"));
		// Clicking list position 2 opens 丁's page, so that position holds the fourth-ranked user.
		list[0].performItemClick(list[0].getChildAt(2), 2, 2);
		UserHomePageActivity home = next(UserHomePageActivity.class);
		waitUntil("丁's page", () -> texts(home.getWindow().getDecorView()).contains("丁"));

		// The promotion tab ranks by referrals: only 丁 has any.
		((ViewPager) view(rank, R.id.pager)).setCurrentItem(2);
		waitUntil("the referral ranking", () -> rankList(rank, "丁") != null);
	}

	@Test
	public void homePagePraisesFollowsAndUnfollowsAndShowsPosts() throws Exception {
		long me = user("13800000001", "小明", 1).getLong("id");
		JSONObject her = user("13800000002", "小红", 2);
		SocialSpace.addWeibo(her.getLong("id"), "周末去爬山");
		SchoolCircleActivity circle = openCircle("13800000001");
		LinearListView feed = view(circle, R.id.vertical_list);
		waitUntil("the feed", () -> feed.getChildCount() == 1);
		feed.getChildAt(0).findViewById(R.id.img_header).performClick();
		UserHomePageActivity home = next(UserHomePageActivity.class);
		TextView praise = view(home, R.id.btn_user_zan);
		TextView follow = view(home, R.id.tv_guanzhu);
		View followButton = view(home, R.id.layout_guanzhu);
		waitUntil("her page", () -> texts(home.getWindow().getDecorView()).contains("小红"));
		// Her posts show only after the tv_user_circle tab on her page is opened.
		view(home, R.id.tv_user_circle).performClick();
		waitUntil("her posts", () -> texts(home.getWindow().getDecorView()).contains("周末去爬山"));

		praise.performClick();
		waitUntil("the praise", () -> "1".equals(praise.getText().toString()));
		// The praise is checked twice: as "1" on the page and as statUserPraise on her server
		// record.
		assertEquals(1, QuickServer.userById(her.getLong("id")).getInt("statUserPraise"));
		followButton.performClick();
		// The follow button's label flips to 已关注 once the follow goes through. A second tap asks
		// for confirmation in a dialog before unfollowing and restoring 关注.
		waitUntil("the follow", () -> "已关注".equals(follow.getText().toString()));
		assertTrue(SocialSpace.follows(me, her.getLong("id")));
		followButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		waitUntil("the unfollow", () -> "关注".equals(follow.getText().toString()));
		assertFalse(SocialSpace.follows(me, her.getLong("id")));
	}

	@Test
	public void myOwnPageRefusesMyPraiseAndChangesMyAvatar() throws Exception {
		long me = user("13800000001", "小明", 1).getLong("id");
		SocialSpace.addWeibo(me, "我的动态");
		SchoolCircleActivity circle = openCircle("13800000001");
		LinearListView feed = view(circle, R.id.vertical_list);
		waitUntil("the feed", () -> feed.getChildCount() == 1);
		feed.getChildAt(0).findViewById(R.id.img_header).performClick();
		UserHomePageActivity home = next(UserHomePageActivity.class);
		// Praising one's own page is refused with the cant_zan toast before anything is sent.
		view(home, R.id.btn_user_zan).performClick();
		assertEquals(home.getString(R.string.cant_zan), ShadowToast.getTextOfLatestToast());

		// Album, then the crop app (on the mounted card) writes its square to the file the page asks for.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		view(home, R.id.img_user_head).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery answers with a file URI of a blue photo. The page then starts a crop whose
		// "output" extra names the file the crop should write.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo(Color.BLUE)))));
		Intent crop = shadowOf(home).getNextStartedActivity();
		Uri output = crop.getParcelableExtra("output");
		// A green photo is copied over that output file, as a crop app would write its square,
		// before the crop result is delivered.
		Files.copy(new File(photo(Color.GREEN)).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The seeded imagePath starts with "head". The wait ends once the server holds a path
		// starting with "f", and that path's stored bytes are then checked to be non-empty.
		waitUntil("the new avatar", () -> QuickServer.userById(me).optString("imagePath").startsWith("f"));
		assertTrue(QuickServer.file(QuickServer.userById(me).getString("imagePath")).length > 0);
	}

	@Test
	public void findPeopleFromContactsFollowsOneThenCircleAndRecommendedTabs() throws Exception {
		long me = user("13800000001", "小明", 1).getLong("id");
		long her = user("13800000002", "小红", 2).getLong("id");
		user("13800000003", "小刚", 1);
		SocialSpace.follow(me, user("13800000004", "小李", 1).getLong("id"));
		// For i = 10..30 this adds 21 schoolmates with mobiles 13900000010..13900000030. With 小刚
		// that makes 22 to recommend. 小红 is left out once followed, and 小李 is already followed.
		for (int i = 10; i <= 30; i++) { // with 小刚, 22 schoolmates to recommend: two pages of 20
			user("139000000" + i, "同学" + i, 1);
		}
		// 红红's number holds 小红's digits with separators. 张三's number, 13900000009, belongs to no
		// account, since the schoolmates start at 13900000010.
		PhoneBook.rows = new String[][] { { "红红", "138-0000 0002" }, { "张三", "139 0000 0009" } };
		// Registering under the contacts authority routes the app's ContactsContract queries to
		// PhoneBook.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		foundTab();
		View found = FoundFragment.getInstance().getView();
		found.findViewById(R.id.found_people).performClick();
		login("13800000001");
		found.findViewById(R.id.found_people).performClick();
		FoundPeopleActivity people = next(FoundPeopleActivity.class);

		// My contacts: 小红 has an account, 张三 gets an invite.
		ListView[] contacts = new ListView[1];
		// The contacts list is found by its first row, which shows 小红 under her account nickname.
		// 小刚 has no contact entry, so he must not appear.
		waitUntil("the contacts", () -> (contacts[0] = peopleList(people, "小红")) != null);
		assertTrue(texts(contacts[0]).contains("张三"));
		assertFalse(texts(contacts[0]).contains("小刚"));
		waitUntil("whom I follow", () -> peopleList(people, "小李|") != null);
		ListView following = peopleList(people, "小李|");
		contacts[0].getChildAt(0).findViewById(R.id.img_button).performClick();
		((ViewPager) view(people, R.id.pager)).setCurrentItem(2, false); // on to the recommendations before the reply
		waitUntil("the follow", () -> SocialSpace.follows(me, her));
		waitUntil("the contacts showing her followed", () -> shadowOf(((ImageView) contacts[0].getChildAt(0).findViewById(R.id.img_button))
				.getDrawable()).getCreatedFromResId() == R.drawable.find_btn_already_lit);

		// The circle tab lists whom I follow: a pull down brings her in. Recommended ones, pulled again, are schoolmates I don't follow yet.
		((ViewPager) view(people, R.id.pager)).setCurrentItem(1);
		// The following list does not yet include 小红. It only gains her after a pull down on its
		// parent reloads it.
		assertFalse(texts(following).contains("小红"));
		EventTest.pull((View) following.getParent());
		waitUntil("whom I follow now", () -> texts(following).contains("小红|"));
		((ViewPager) view(people, R.id.pager)).setCurrentItem(2);
		// The recommended list is the one whose rows contain the 你的校友 label.
		ListView offered = all(people.getWindow().getDecorView(), ListView.class).stream().filter(l -> texts(l).contains("你的校友")).findFirst().get();
		EventTest.pull((View) offered.getParent());
		waitUntil("the recommendations without her", () -> texts(offered).startsWith("小刚|") && !texts(offered).contains("小红"));
		String recommended = texts(offered);
		assertTrue(recommended.contains("你的校友"));
		assertFalse(recommended.contains("小红") || recommended.contains("小李"));

		// Pulled up at its end, the tab brings page 2. Following one there reloads it from page 1: without him, no row twice.
		assertEquals(20, offered.getAdapter().getCount());
		offered.setSelection(19);
		EventTest.pull((View) offered.getParent(), -1);
		waitUntil("page 2", () -> offered.getAdapter().getCount() == 22);
		// Page 2 adds exactly the remaining two, 同学29 and 同学30.
		assertEquals(List.of("同学29", "同学30"), names(offered).subList(20, 22));
		View row = all(offered, View.class).stream().filter(v -> texts(v).startsWith("同学28|")).findFirst().get();
		// Following 同学28 reloads the list from page 1. The 21 left fill page 1 as 小刚 and
		// 同学10..同学29 without 28, which is 1 + 19 = 20 rows. 同学30 stays on page 2, and no row
		// appears twice.
		row.findViewById(R.id.img_button).performClick();
		waitUntil("the follow", () -> SocialSpace.follows(me, QuickServer.user("13900000028").optLong("id")));
		waitUntil("the reload", () -> offered.getAdapter().getCount() != 22);
		List<String> expected = new ArrayList<String>(List.of("小刚"));
		for (int i = 10; i <= 29; i++) {
			if (i != 28) {
				expected.add("同学" + i);
			}
		}
		assertEquals(expected, names(offered));
	}

	/** The names on all rows of a people list, also those off screen. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A ListView only has children for rows on screen. Asking the adapter for each
			// position with no view to reuse builds every row, so off-screen names are read too.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}

	@Test
	public void followAndFanListsOfMeAndOfAnotherUser() throws Exception {
		long me = user("13800000001", "小明", 1).getLong("id");
		long her = user("13800000002", "小红", 2).getLong("id");
		long him = user("13800000003", "小刚", 1).getLong("id");
		SocialSpace.follow(me, her);
		SocialSpace.follow(me, him);
		SocialSpace.follow(him, me);
		SocialSpace.follow(her, him);
		SocialSpace.addWeibo(me, "我的动态");
		SocialSpace.addWeibo(her, "她的动态");
		SchoolCircleActivity circle = openCircle("13800000001");
		LinearListView feed = view(circle, R.id.vertical_list);
		// My post was added first, so the newest-first feed shows hers on row 0 and mine on row 1.
		waitUntil("the feed", () -> feed.getChildCount() == 2);

		feed.getChildAt(1).findViewById(R.id.img_header).performClick();
		UserHomePageActivity mine = next(UserHomePageActivity.class);
		// The counts read with two spaces after each label, as the page formats them.
		waitUntil("my counts", () -> texts(mine.getWindow().getDecorView()).contains("关注  2|粉丝  1|"));
		view(mine, R.id.tv_user_popular).performClick();
		AttentionActivity follows = next(AttentionActivity.class);
		waitUntil("whom I follow", () -> texts(view(follows, R.id.list_attention)).matches("小刚\\|.*小红\\|.*"));
		// The earlier home page is still reachable after the follows screen starts, so its fans
		// entry is tapped directly.
		view(mine, R.id.tv_user_activate).performClick();
		FansActivity fans = next(FansActivity.class);
		waitUntil("my fans", () -> texts(view(fans, R.id.list_fans)).startsWith("小刚|"));
		assertFalse(texts(view(fans, R.id.list_fans)).contains("小红"));

		feed.getChildAt(0).findViewById(R.id.img_header).performClick();
		UserHomePageActivity hers = next(UserHomePageActivity.class);
		waitUntil("her page", () -> texts(hers.getWindow().getDecorView()).contains("小红"));
		view(hers, R.id.tv_user_popular).performClick();
		AttentionActivity herFollows = next(AttentionActivity.class);
		waitUntil("whom she follows", () -> texts(view(herFollows, R.id.list_attention)).startsWith("小刚|"));
		assertFalse(texts(view(herFollows, R.id.list_attention)).contains("小明"));
	}

	@Test
	public void roamingAnotherSchoolShowsItsTasksOnTheMap() throws Exception {
		JSONObject poster = user("13800000002", "小红", 2);
		// The poster's avatar points at real PNG bytes stored on the server, for use in the task's
		// pin.
		poster.put("imagePath", QuickServer.storeFile(pngBytes(Color.RED))).put("statMoney", 100);
		// The task sits at latitude 40.0031 and longitude 116.3264. The map's camera is later
		// checked against that latitude.
		long task = TaskSpace.addTask(poster.getLong("id"), 1, "帮取快递", 5, 1, 40.0031, 116.3264, "双清路30号");
		foundTab();
		FoundFragment.getInstance().getView().findViewById(R.id.found_school_tours).performClick();
		SchoolRoamActivity roam = next(SchoolRoamActivity.class);
		view(roam, R.id.btn_right).performClick();
		Intent choose = shadowOf(roam).getNextStartedActivity();
		assertEquals(SchoolChooseActivity.class.getName(), choose.getComponent().getClassName());
		Item school = new Item();
		school.setId(2);
		school.setName("清华大学");
		// The chooser's reply is delivered with result code 3 and an Item for school 2 under
		// "item". The title then shows that school's name.
		shadowOf(roam).receiveResult(choose, 3, new Intent().putExtra("item", school));
		assertEquals("清华大学", ((TextView) view(roam, R.id.tv_title)).getText().toString());
		AMap map = SchoolRoamActivity.getMap(roam);
		// The camera centres on the school's task, within 1e-6 degrees.
		assertEquals(40.0031, map.getCameraPosition().target.latitude, 1e-6);

		// The school's task shows as its poster's pin; tapping it opens the task.
		List<?> markers = (List<?>) getField(map, "markers");
		waitUntil("the task pin", () -> markers.size() == 1);
		Marker pin = (Marker) markers.get(0);
		// The pin's snippet holds the task id as text. Tapping the pin starts the task details
		// screen with that id under "TaskID".
		assertEquals(String.valueOf(task), pin.getSnippet());
		roam.onMarkerClick(pin);
		Intent details = shadowOf(roam).getNextStartedActivity();
		assertEquals(TaskDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(task, details.getLongExtra("TaskID", 0));
	}

	/** The phone's contacts (name, number; no photos), as the contacts provider answers a phone query. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Robolectric creates the provider itself, so the rows it serves are set through this
		 * static field before setupContentProvider.
		 */
		static String[][] rows = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			// Only a query on Phone.CONTENT_URI gets rows. Any other URI gets an empty cursor with
			// the asked columns.
			for (int i = 0; uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) && i < rows.length; i++) {
				Object[] row = new Object[projection.length];
				for (int j = 0; j < projection.length; j++) {
					String column = projection[j];
					// The name and number come from the row, and the photo id is 0L. Any other
					// column, such as an id, gets i + 1, so the rows are numbered 1 and 2.
					row[j] = column.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? rows[i][0]
							: column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? rows[i][1]
							: column.equals(ContactsContract.CommonDataKinds.Phone.PHOTO_ID) ? (Object) 0L : (Object) (i + 1L);
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded. The write and type methods below do
			// nothing and return null or 0.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The people list, among the loaded tabs, whose rows start with the text. */
	static ListView peopleList(FoundPeopleActivity people, String first) {
		// Only tabs the pager has loaded have lists in the tree. null means none matched yet,
		// which lets callers use this inside waitUntil.
		for (ListView list : all(people.getWindow().getDecorView(), ListView.class)) {
			if (texts(list).startsWith(first)) {
				return list;
			}
		}
		return null;
	}

	/** The ranking list, among the loaded tabs, that the user heads. */
	static PullToZoomListViewEx rankList(RankListActivity rank, String first) {
		for (PullToZoomListViewEx list : all(rank.getWindow().getDecorView(), PullToZoomListViewEx.class)) {
			// The "|" that texts() puts after each text stops a name that merely begins with first
			// from matching.
			if (texts(list).startsWith(first + "|")) {
				return list;
			}
		}
		return null;
	}

	/**
	 * This walks depth first, parent before children, including the view itself. Unlike texts(),
	 * it also collects views that are not visible.
	 */
	static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The found tab, logged in as the user, and the school circle it opens. */
	static SchoolCircleActivity openCircle(String mobile) throws Exception {
		// The steps are the same as at the start of the first test: a tap, a login, then a tap
		// that opens the circle.
		foundTab();
		View found = FoundFragment.getInstance().getView();
		found.findViewById(R.id.found_school_circle).performClick();
		login(mobile);
		found.findViewById(R.id.found_school_circle).performClick();
		return next(SchoolCircleActivity.class);
	}

	static Object getField(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (!Arrays.asList(c.getDeclaredFields()).stream().anyMatch(f -> f.getName().equals(name))) {
			c = c.getSuperclass();
		}
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A small PNG in one colour, as a gallery file. */
	static String photo(int color) throws Exception {
		// A temporary PNG file stands for a gallery picture and is given to the app by its path.
		File file = File.createTempFile("photo", ".png");
		Files.write(file.toPath(), pngBytes(color));
		return file.getPath();
	}

	static byte[] pngBytes(int color) {
		// A 40×30 bitmap is filled with one colour. PNG is lossless, so the quality of 100 has no
		// effect.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * A camera frame (Y plane) with a QR code of the text on white, where the finder frame of a
	 * portrait screen lies in the landscape frame: across the middle, in the upper two thirds.
	 */
	static byte[] qrFrame(String text, int width, int height) throws Exception {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// The QRCodeWriter scales the code to fill the requested 200×200 module area.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200, hints);
		byte[] frame = new byte[width * height];
		Arrays.fill(frame, (byte) 255);
		// For 640×480 this gives left = (640 − 200) / 2 = 220 and top = (320 − 200) / 2 = 60. The
		// code covers columns 220..419 and rows 60..259.
		int left = (width - m.getWidth()) / 2, top = (height * 2 / 3 - m.getHeight()) / 2;
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				// Dark modules become luminance 0 and light ones 255. Only the Y plane, width ×
				// height bytes, is filled.
				frame[(top + y) * width + left + x] = m.get(x, y) ? 0 : (byte) 255;
			}
		}
		return frame;
	}
}
