/*
 * Tests for the mine tab and the profile screens, run against QuickServer, whose user JSON objects
 * the tests fill before the app acts and read back afterwards. A test seeds with completeUser or
 * addUser, then uses mineTab to start the app to the mine tab and login to sign in from it, or
 * loggedIn for both. editor and myHomePage then open the screen under test from the tab. A child
 * screen's result reaches its parent only through back or receiveResult, so each hand-off is done
 * explicitly. The static helpers here are also used by PhotoTest.
 */
package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.ApproveVipActivity;
import com.gartenix.Quick.ui.CitySelect1Activity;
import com.gartenix.Quick.ui.SchoolChooseActivity;
import com.gartenix.Quick.ui.ImagePagerActivity;
import com.gartenix.Quick.ui.SelectPhotoActivity;
import com.gartenix.Quick.ui.UserBgEditActivity;
import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.Quick.ui.UserImageEditActivity;
import com.gartenix.Quick.ui.UserInfoEditActivity;
import com.gartenix.Quick.ui.UserIntroduceEditActivity;
import com.gartenix.Quick.ui.UserTagEditActivity;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.PerfectInformationActivity;
import com.gartenix.Quick.ui.WelcomeActivity;
import com.gartenix.aafoundation.packet.ComomnUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quickserver.QuickServer;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.Md5Util;

/** The mine tab and the profile screens. */
public class ProfileTest extends AppTest {

	/**
	 * The account that completeUser creates and that login types in.
	 */
	static final String MOBILE = "13800000001";

	/** A registered user whose profile is complete. */
	static JSONObject completeUser() throws Exception {
		// The server stores the password as an MD5 of "secret1" while the login form gets the
		// plain text. The nickname, head image, school and sex make the profile count as complete;
		// a user with only a nickname is sent to completion instead.
		return QuickServer.addUser(MOBILE, Md5Util.md5("secret1")).put("nickname", "小明").put("imagePath", "head.jpg")
				.put("schoolId", 1).put("sex", 1);
	}

	/** A later start of the app (the guide already seen), on the mine tab. */
	static AllTabActivity mineTab() throws Exception {
		// This preference makes WelcomeActivity go on to the tabs; the session id is awaited
		// before the tabs screen is taken.
		AppUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_Welcome", true);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitUntil("the session", () -> ComomnUtil.session_id != null);
		AllTabActivity tabs = next(AllTabActivity.class);
		((RadioButton) view(tabs, R.id.rb_mine)).setChecked(true);
		return tabs;
	}

	/** Logs in from the mine tab's login button. */
	static void login(AllTabActivity tabs) throws Exception {
		view(tabs, R.id.rb_login).performClick();
		LoginActivity login = next(LoginActivity.class);
		((EditText) view(login, R.id.et_login_mobile)).setText(MOBILE);
		((EditText) view(login, R.id.et_login_password)).setText("secret1");
		view(login, R.id.btn_login).performClick();
		// Waits for both the stored current user and the visible logged-in layout, since either
		// can appear first.
		waitUntil("my details", () -> Constants.currentUser != null
				&& view(tabs, R.id.loginLayout).getVisibility() == View.VISIBLE);
	}

	static AllTabActivity loggedIn() throws Exception {
		AllTabActivity tabs = mineTab();
		login(tabs);
		return tabs;
	}

	static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the list row that shows the text, once the list shows it. */
	static void pick(ListView list, String shown) throws Exception {
		// A one-element array lets the lambda record the found position; the lambda returns true
		// as soon as it has been written.
		int[] at = { -1 };
		waitUntil(shown, () -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (texts(list.getAdapter().getView(i, null, list)).contains(shown)) {
					return (at[0] = i) >= 0;
				}
			}
			return false;
		});
		// Uses the adapter's own item id for the position, as a real tap would pass it.
		list.performItemClick(null, at[0], list.getAdapter().getItemId(at[0]));
	}

	/** Hands the finished screen's result back to the screen that opened it. */
	static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// The child's own start intent stands in as the request, and its result code and data are
		// passed on unchanged.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Taps the shown view under root whose text is exactly the given one. */
	static void tap(View root, String text) throws Exception {
		View[] found = { null };
		// Retries the search until the text appears, then runs queued main-thread work after the
		// click so its effects are visible on return.
		waitUntil(text, () -> (found[0] = find(root, text)) != null);
		found[0].performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static View find(View v, String text) {
		// Depth-first search that returns the first TextView, including subclasses such as
		// buttons, whose full text matches exactly.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	static UserInfoEditActivity editor(AllTabActivity tabs) throws Exception {
		view(tabs, R.id.ll_mine_basic_info).performClick();
		UserInfoEditActivity edit = next(UserInfoEditActivity.class);
		// The form is ready once the nickname field shows the seeded name.
		waitUntil("the form", () -> text(edit, R.id.et_user_nick_name).equals("小明"));
		return edit;
	}

	static String labels(JSONObject user) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < user.getJSONArray("labels").length(); i++) {
			JSONObject l = user.getJSONArray("labels").getJSONObject(i);
			// Accepts both label shapes, a nested "label" object or a flat "name"; for example
			// [{label:{name:"#101"}}, {name:"火锅"}] gives "#101 火锅".
			sb.append(l.has("label") ? l.getJSONObject("label").getString("name") : l.getString("name")).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void mineTabOffersLoginThenShowsMySummary() throws Exception {
		// The summary is expected to show 5 tasks, the sum of statTask 2 and statJoin 3; an audit
		// status of 2 makes the vip badge visible.
		JSONObject me = completeUser().put("description", "爱跑步").put("statTask", 2).put("statJoin", 3)
				.put("statMoney", 12.5).put("statPoint", 300).put("auditStatus", 2);
		// Seeds task "42" in the server's operate list of kind 2, which is expected to reach
		// Constants.photoList after login.
		QuickServer.operateIds(me.getLong("id"), 2).add("42");
		AllTabActivity tabs = mineTab();
		assertEquals(View.VISIBLE, view(tabs, R.id.unLoginLayout).getVisibility());
		login(tabs);
		String shown = texts(view(tabs, R.id.loginLayout));
		assertTrue(shown, shown.contains("小明|爱跑步|"));
		assertTrue(shown, shown.contains("5\n任务"));
		assertTrue(shown, shown.contains("应币：12.5、冻结：0、积分：300"));
		assertEquals(View.VISIBLE, view(tabs, R.id.vip).getVisibility());
		waitUntil("praised tasks", () -> Constants.photoList != null && Constants.photoList.contains("42"));
	}

	@Test
	public void incompleteProfileIsSentToCompletion() throws Exception {
		// Only a nickname is set, so the login is expected to open the completion screen in its
		// register-submit state.
		QuickServer.addUser(MOBILE, Md5Util.md5("secret1")).put("nickname", "小明");
		AllTabActivity tabs = mineTab();
		view(tabs, R.id.rb_login).performClick();
		LoginActivity login = next(LoginActivity.class);
		((EditText) view(login, R.id.et_login_mobile)).setText(MOBILE);
		((EditText) view(login, R.id.et_login_password)).setText("secret1");
		view(login, R.id.btn_login).performClick();
		PerfectInformationActivity perfect = next(PerfectInformationActivity.class);
		assertEquals("RegisterSubmit", perfect.getIntent().getBundleExtra("INTENT_BUNDLE").getString("state"));
	}

	@Test
	public void editedProfileIsOnTheServerAndTheTab() throws Exception {
		JSONObject me = completeUser().put("auditStatus", 0);
		AllTabActivity tabs = loggedIn();
		view(tabs, R.id.ll_mine_basic_info).performClick();
		UserInfoEditActivity edit = next(UserInfoEditActivity.class);
		waitUntil("the form", () -> text(edit, R.id.et_user_nick_name).equals("小明"));
		assertEquals("北京大学", text(edit, R.id.tv_user_school));

		// Renames the user through the dialog; the negative sex button is expected to save sex 2,
		// and constellation item 2 to save starSign 3.
		view(edit, R.id.row_user_nick_name).performClick();
		((EditText) shadowOf(dialog()).getView()).setText("小红");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		view(edit, R.id.row_user_sex).performClick();
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		view(edit, R.id.row_user_constell).performClick();
		shadowOf(dialog()).clickOnItem(2);
		view(edit, R.id.row_user_school_grade).performClick();
		// Grade item 3 is expected to save the current year followed by "级" as the entrance year.
		shadowOf(dialog()).clickOnItem(3);
		((EditText) view(edit, R.id.et_user_qq)).setText("12345");
		((EditText) view(edit, R.id.et_school_org)).setText("登山社");

		view(edit, R.id.row_user_address).performClick();
		CitySelect1Activity city = next(CitySelect1Activity.class);
		// Province, city and district are picked one after another in the same list before
		// confirming.
		pick(view(city, R.id.lv_city), "广东省");
		pick(view(city, R.id.lv_city), "深圳市");
		pick(view(city, R.id.lv_city), "南山区");
		view(city, R.id.btn_right).performClick();
		back(edit, city);
		view(edit, R.id.row_user_school).performClick();
		SchoolChooseActivity school = next(SchoolChooseActivity.class);
		pick(view(school, R.id.choose_school_list), "深圳大学");
		back(edit, school);
		view(edit, R.id.row_user_school_department).performClick();
		SchoolChooseActivity major = next(SchoolChooseActivity.class);
		pick(view(major, R.id.choose_school_list), "软件工程");
		back(edit, major);
		String shown = texts(edit.getWindow().getDecorView());
		assertTrue(shown, shown.contains("小红|性别|美女|所在地|广东省深圳市南山区|星座|白羊座|"));

		view(edit, R.id.btn_right).performClick();
		waitUntil("saved", edit::isFinishing);
		assertEquals("小红", me.getString("nickname"));
		assertEquals(2, me.getInt("sex"));
		assertEquals(3, me.getInt("starSign"));
		assertEquals(12345, me.getLong("qq"));
		assertEquals("登山社", me.getString("association"));
		// The server is expected to store the ids it maps to the picked school, major and
		// district.
		assertEquals(13, me.getInt("schoolId"));
		assertEquals(5002, me.getInt("professionalId"));
		assertEquals(java.time.Year.now() + "级", me.getString("entrance"));
		assertEquals("440305", me.getJSONObject("address").getString("regionId"));

		// Returning the editor's result to the tab is what makes the tab show the new name.
		back(tabs, edit);
		waitUntil("the tab shows the new name", () -> texts(view(tabs, R.id.loginLayout)).contains("小红|"));
	}

	@Test
	public void introductionAndTagsAreSaved() throws Exception {
		JSONObject me = completeUser();
		UserInfoEditActivity edit = editor(loggedIn());
		view(edit, R.id.row_user_introduce).performClick();
		UserIntroduceEditActivity intro = next(UserIntroduceEditActivity.class);
		((EditText) view(intro, R.id.et_user_itdc)).setText("喜欢爬山");
		view(intro, R.id.btn_right).performClick();
		back(edit, intro);

		view(edit, R.id.row_user_tag).performClick();
		UserTagEditActivity tags = next(UserTagEditActivity.class);
		waitUntil("the label groups", () -> text(tags, R.id.tv_group_label_name).equals("运动"));
		tap(view(tags, R.id.viewpager), "篮球");
		tap(view(tags, R.id.viewpager), "跑步");
		assertEquals("篮球|跑步|", texts(view(tags, R.id.grid_user_tag)));
		view(tags, R.id.btn_right).performClick();
		waitUntil("tags saved", tags::isFinishing);
		// Tags are saved on their own screen as soon as it finishes, before the form is saved.
		assertEquals("篮球 跑步", labels(me));
		back(edit, tags);
		// The form joins tag names with four spaces.
		assertEquals("篮球    跑步", text(edit, R.id.tv_user_tag));

		view(edit, R.id.btn_right).performClick();
		waitUntil("saved", edit::isFinishing);
		assertEquals("喜欢爬山", me.getString("description"));
		assertEquals("篮球 跑步", labels(me));
	}

	@Test
	public void tagsAreAtMostNineAndNeverTwice() throws Exception {
		JSONObject me = completeUser();
		org.json.JSONArray held = me.getJSONArray("labels");
		// Eight held labels leave room for one more under a limit of nine.
		for (int id : new int[] { 101, 102, 103, 104, 105, 201, 202, 203 }) {
			held.put(new JSONObject().put("label", new JSONObject().put("id", id).put("name", "#" + id)));
		}
		UserInfoEditActivity edit = editor(loggedIn());
		view(edit, R.id.row_user_tag).performClick();
		UserTagEditActivity tags = next(UserTagEditActivity.class);
		waitUntil("the label groups", () -> text(tags, R.id.tv_group_label_name).equals("运动"));
		tap(view(tags, R.id.viewpager), "篮球");
		// The count stays at eight after tapping 篮球, and 篮球 is absent from the saved list.
		assertEquals(8, ((android.widget.GridView) view(tags, R.id.grid_user_tag)).getAdapter().getCount());
		((android.support.v4.view.ViewPager) view(tags, R.id.viewpager)).setCurrentItem(2);
		// The third page holds these labels: 火锅 fills the ninth place, and 烧烤 is refused with the
		// limit toast.
		tap(view(tags, R.id.viewpager), "火锅");
		tap(view(tags, R.id.viewpager), "烧烤");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.label_close), ShadowToast.getTextOfLatestToast());
		// Tapping a held label in the selected grid removes it, so the save holds eight.
		tap(view(tags, R.id.grid_user_tag), "#101");
		view(tags, R.id.btn_right).performClick();
		waitUntil("tags saved", tags::isFinishing);
		assertEquals("#102 #103 #104 #105 #201 #202 #203 火锅", labels(me));
	}

	@Test
	public void editorRefusesBadNameAndQqAndLocksWhatApprovalFixed() throws Exception {
		JSONObject me = completeUser().put("auditStatus", 2);
		UserInfoEditActivity edit = editor(loggedIn());
		view(edit, R.id.row_user_nick_name).performClick();
		AlertDialog name = dialog();
		EditText input = (EditText) shadowOf(name).getView();
		// A name with a space and a seven-character name both keep the dialog open and leave the
		// field unchanged; the last refusal shows the too-long toast, and six characters are
		// accepted.
		for (String bad : new String[] { "小明 同学", "一二三四五六七" }) {
			input.setText(bad);
			name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertTrue(name.isShowing());
			assertEquals("小明", text(edit, R.id.et_user_nick_name));
		}
		assertEquals(edit.getString(R.string.too_long), ShadowToast.getTextOfLatestToast());
		input.setText("一二三四五六");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("一二三四五六", text(edit, R.id.et_user_nick_name));

		// approved: sex and school stay as approved
		view(edit, R.id.row_user_sex).performClick();
		view(edit, R.id.row_user_school).performClick();
		// With an audit status of 2 the sex and school rows do nothing: the latest dialog is still
		// the name dialog, and no screen was started.
		assertEquals(name, dialog());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		((EditText) view(edit, R.id.et_user_qq)).setText("12a45");
		view(edit, R.id.btn_right).performClick();
		assertEquals(edit.getString(R.string.cant_qq), ShadowToast.getTextOfLatestToast());
		// Waits a second of main-looper time so a save, had it started, could run; the server name
		// staying unchanged shows the bad QQ blocked the save.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("小明", me.getString("nickname"));
	}

	static UserHomePageActivity myHomePage() throws Exception {
		AllTabActivity tabs = loggedIn();
		view(tabs, R.id.ll_mine_details).performClick();
		return next(UserHomePageActivity.class);
	}

	@Test
	public void homePageBackgroundIsChanged() throws Exception {
		JSONObject me = completeUser().put("backgroundImage", 1);
		UserHomePageActivity home = myHomePage();
		view(home, R.id.img_user_bg).performClick();
		UserBgEditActivity bg = next(UserBgEditActivity.class);
		android.widget.GridView grid = view(bg, R.id.grid_photo_preview);
		// Six background choices; position 4 is saved as 4 on the server and on the cached current
		// user.
		assertEquals(6, grid.getAdapter().getCount());
		grid.performItemClick(null, 4, 4);
		view(bg, R.id.btn_right).performClick();
		waitUntil("saved", bg::isFinishing);
		assertEquals(4, me.getInt("backgroundImage"));
		assertEquals(4, Constants.currentUser.getBackgroundImage());

		view(home, R.id.img_user_bg).performClick();
		UserBgEditActivity unchanged = next(UserBgEditActivity.class);
		// Saving without a new pick keeps the stored value at 4.
		view(unchanged, R.id.btn_right).performClick();
		waitUntil("saved again", unchanged::isFinishing);
		assertEquals(4, me.getInt("backgroundImage"));
	}

	@Test
	public void photoWallShowsFullScreenTakesNewPhotosAndLosesARemovedOne() throws Exception {
		JSONObject me = completeUser();
		me.getJSONArray("images").put(new JSONObject().put("image", new JSONObject().put("id", 51).put("path", "a.jpg")))
				.put(new JSONObject().put("image", new JSONObject().put("id", 52).put("path", "b.jpg")));
		UserHomePageActivity home = myHomePage();
		android.widget.GridView heads = view(home, R.id.lv_user_heads);
		// Two photos plus the add slot make three cells.
		waitUntil("my photos and the add slot", () -> heads.getAdapter() != null && heads.getAdapter().getCount() == 3);

		heads.performItemClick(null, 1, 1);
		ImagePagerActivity viewer = next(ImagePagerActivity.class);
		assertEquals("2/2", text(viewer, R.id.tv_order));
		// The viewer receives full image URLs, here ending in the server's upload folder and the
		// stored path.
		assertTrue(viewer.getIntent().getStringArrayListExtra("images").get(1).endsWith("/uploadfiles/b.jpg"));
		((android.support.v4.view.ViewPager) view(viewer, R.id.pager)).setCurrentItem(0);
		assertEquals("1/2", text(viewer, R.id.tv_order));

		heads.performItemClick(null, 2, 2);
		UserImageEditActivity wall = next(UserImageEditActivity.class);
		view(wall, R.id.btn_add).performClick();
		android.content.Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SelectPhotoActivity.class.getName(), picker.getComponent().getClassName());
		// The picker is started with count 2 in its bundle for a wall that holds two photos.
		assertEquals(2, picker.getBundleExtra("INTENT_BUNDLE").getInt("count"));
		shadowOf(wall).receiveResult(picker, Activity.RESULT_OK, picked(photo("c"), photo("d"), photo("c")));
		android.widget.GridView grid = view(wall, R.id.main_gridView);
		// Picking c, d and c again adds two, not three, so the grid holds 2 + 2 = 4.
		assertEquals(4, grid.getAdapter().getCount());

		view(wall, R.id.btn_edit).performClick();
		checkBox(grid.getAdapter().getView(0, null, grid)).setChecked(true);
		// In edit mode the same button removes the checked photos, so 4 becomes 3.
		view(wall, R.id.btn_add).performClick();
		assertEquals(3, grid.getAdapter().getCount());
		view(wall, R.id.btn_right).performClick();
		waitUntil("the wall saved", wall::isFinishing);
		org.json.JSONArray images = me.getJSONArray("images");
		assertEquals(3, images.length());
		// Photo 51 is gone and 52 comes first; the two new entries must point at uploaded,
		// non-empty files.
		assertEquals(52, images.getJSONObject(0).getJSONObject("image").getLong("id"));
		for (int i = 1; i < 3; i++) {
			String path = images.getJSONObject(i).getJSONObject("image").getString("path");
			assertTrue(path, QuickServer.file(path).length > 0);
		}
	}

	static android.widget.CompoundButton checkBox(View v) {
		// Depth-first search for the first CompoundButton under v, or null if there is none.
		if (v instanceof android.widget.CompoundButton) {
			return (android.widget.CompoundButton) v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.widget.CompoundButton c = checkBox(((android.view.ViewGroup) v).getChildAt(i));
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	/** A photo on the device, as the picker lists it. */
	static unnamed.PhotoItem photo(String name) throws Exception {
		// Writes a real 40x30 PNG to the cache directory, so an upload has bytes to send.
		java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		unnamed.PhotoItem item = new unnamed.PhotoItem();
		item.setPath(f.getPath());
		item.setUri("file://" + f.getPath());
		item.setSelected(true);
		return item;
	}

	/** The picker's answer, built as its done button builds it. */
	static android.content.Intent picked(unnamed.PhotoItem... photos) {
		unnamed.PhotoList list = new unnamed.PhotoList();
		list.setPhotos(new java.util.ArrayList<>(java.util.Arrays.asList(photos)));
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putSerializable("paths", list);
		// Code 100 and the list under "paths" inside INTENT_BUNDLE mirror what the picker's done
		// button returns.
		return new android.content.Intent().putExtra("code", 100).putExtra("INTENT_BUNDLE", bundle);
	}

	/** Picks a photo from the gallery into the slot, as the system's picker and cropper answer. */
	static void idPhoto(Activity form, int slot, int label) throws Exception {
		// The server's file count is taken first, so the wait below can tell that exactly one
		// upload happened.
		int files = QuickServer.fileCount();
		view(form, slot).performClick();
		// The negative button of the source dialog is expected to choose the gallery, which starts
		// ACTION_PICK.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.content.Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
				new android.content.Intent().setData(android.net.Uri.parse("file://" + photo("card").getPath())));
		android.content.Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		android.net.Uri out = crop.getParcelableExtra("output");
		// The test writes the cropped image itself to the output the crop request named, then
		// answers with no data, as a cropper that writes to that output would.
		java.nio.file.Files.copy(new java.io.File(photo("cropped").getPath()).toPath(), new java.io.File(out.getPath()).toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
		// The upload is done when the server holds one more file and the slot's label is hidden.
		waitUntil("the photo uploaded", () -> QuickServer.fileCount() == files + 1 && view(form, label).getVisibility() == View.GONE);
	}

	@Test
	public void vipApplicationWithIdPhotosThenShowsPending() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		JSONObject me = completeUser();
		AllTabActivity tabs = loggedIn();
		view(tabs, R.id.ll_mine_vip_identify).performClick();
		ApproveVipActivity vip = next(ApproveVipActivity.class);
		assertEquals("北京大学", text(vip, R.id.et_user_school));
		((EditText) view(vip, R.id.et_user_name)).setText("王小明");
		((EditText) view(vip, R.id.et_user_identify)).setText("110105194912310021");
		view(vip, R.id.btn_right).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
		((EditText) view(vip, R.id.et_user_identify)).setText("11010519491231002X");
		view(vip, R.id.btn_right).performClick();
		// The photo checks run in order: student card first, then id card.
		assertEquals(vip.getString(R.string.fillin_img_studentcard), ShadowToast.getTextOfLatestToast());
		idPhoto(vip, R.id.iv_photo1, R.id.tv_photo1);
		view(vip, R.id.btn_right).performClick();
		assertEquals(vip.getString(R.string.fillin_img_idcard), ShadowToast.getTextOfLatestToast());
		idPhoto(vip, R.id.iv_photo2, R.id.tv_photo2);
		view(vip, R.id.btn_right).performClick();
		waitUntil("applied", vip::isFinishing);
		assertEquals("王小明", me.getString("idName"));
		assertEquals("11010519491231002X", me.getString("idNumber"));
		assertTrue(QuickServer.file(me.getString("studentIdImagePath")).length > 0);
		assertTrue(QuickServer.file(me.getString("idImagePath")).length > 0);

		view(tabs, R.id.ll_mine_vip_identify).performClick();
		ApproveVipActivity again = next(ApproveVipActivity.class);
		// The second visit shows the pending state and locks the name field.
		assertEquals("认证中", text(again, R.id.tv_photo1));
		assertTrue(!view(again, R.id.et_user_name).isEnabled());
	}
}
