/*
 * Shows one user's profile page and decides at start whether it belongs to the signed-in user
 * (userMode 3) or to someone else (userMode 7) by comparing the intent's id with
 * Constants.currentUser. Each onResume requests the user's details; responses come back through
 * the static bridges onDetailsResult and onOperateResult, and bindUser fills every header view
 * from the parsed User. Taps arrive in onClick_Event, which switches the task, activity and circle
 * fragments through switchFragment, sends praise and follow toggles with sendOperate, and opens
 * sharing. The avatar flow chains an album or camera choice, then onActivityResult, then
 * cropImage, then uploadAvatar on a worker thread, then uploadAvatarBytes, then onUploadResult and
 * bindUserImage. Static accessors expose private state to the helper listener, handler and
 * callback classes, which receive this activity.
 */
package com.gartenix.Quick.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import unnamed.EdgeScrollView;
import unnamed.CircleImageView2;
import unnamed.ExpandedGridView;
import com.gartenix.Quick.widgets.PullToRefreshView;
import com.gartenix.Quick.widgets.SexConstellView;
import com.gartenix.aafoundation.model.File;
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Label;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UploadFilesRequest;
import com.gartenix.aafoundation.packet.UploadFilesResponse;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;
import com.gartenix.aafoundation.packet.UserOperateSwitchRequest;
import com.gartenix.aafoundation.packet.UserOperateSwitchResponse;
import com.gartenix.aafoundation.packet.UserUploadImageRequest;
import com.gartenix.aafoundation.packet.UserUploadImageResponse;
import com.umeng.socialize.controller.UMSocialService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.UserHomePageHandler;
import unnamed.UploadAvatarTask;
import unnamed.UserHomePageAlbumListener;
import unnamed.UserHomePageCameraListener;
import unnamed.UserHomePageUploadCallback;
import unnamed.UserHomePageProgressCallback;
import unnamed.UserHomePageItemClickListener;
import unnamed.UserHomePageScrollListener;
import unnamed.UserHomePageRefreshListener;
import unnamed.UserHomePageVisibilityListener;
import unnamed.UserHomePageDialogConfirmListener;
import unnamed.UserHomePageDialogDismissListener;
import unnamed.RequestCallback;
import unnamed.Zodiac;
import unnamed.Gender;
import unnamed.ShareManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.AppUtils;
import unnamed.Refreshable2;
import unnamed.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.SharePlatform;
import unnamed.ShareControllerFactory;
import unnamed.ActivityResultHandler;
import unnamed.PlatformInstallChecker;
import unnamed.UserHeadAdapter;
import unnamed.Constants;
import unnamed.QuickDatabaseHelper;
import unnamed.CircleFragment;
import unnamed.TaskListFragment;

/**
 * 个人主页
 *
 */
public class UserHomePageActivity extends BaseActivity implements Refreshable2 {
	/**
	 * Only footer load-more is enabled on this view (initData turns pull-to-refresh off), and
	 * onRefresh just ends the footer animation.
	 */
	private PullToRefreshView refreshView;
	/**
	 * Follow relation copied from the server in bindUser: 0 and 2 show the follow prompt, 1 shows
	 * already-followed, 3 shows mutual follow. handleOperateResult changes it locally after a
	 * successful toggle, so the UI updates without refetching.
	 */
	private int attentionStatus;
	private ViewGroup titleBar;
	private int pendingCount;
	private TextView popularText;
	private TextView fansText;
	private CircleImageView2 headImage;
	private TextView nameText;
	private SexConstellView sexConstellView;
	private TextView introduceText;
	private TextView schoolText;
	private TextView tagText;
	private TextView praiseText;
	private TextView followText;
	private TextView messageText;
	private RelativeLayout followLayout;
	private RelativeLayout messageLayout;
	private TextView levelText;
	/**
	 * Built in initData over the shared images list; its boolean argument is true only on the
	 * user's own profile.
	 */
	private UserHeadAdapter headAdapter;
	/**
	 * Selected tab: 1 tasks, 2 activities, 3 circle, set in onClick_Event before the fragment
	 * switch and read by helpers through getTabIndex.
	 */
	private int tabIndex = 1;
	/**
	 * Indexed by the user's backgroundImage value through getBackgroundId and getBackgroundUri;
	 * any value past the last index falls back to the first entry.
	 */
	private int[] backgroundIds = new int[] { R.drawable.homepage_img_bg01, R.drawable.homepage_img_bg02,
			R.drawable.homepage_img_bg03, R.drawable.homepage_img_bg04, R.drawable.homepage_img_bg05,
			R.drawable.homepage_img_bg06 };
	/**
	 * 0 means the viewer has not praised this user and 1 means they have; it decides which toggle
	 * the praise button sends.
	 */
	private int praiseStatus;
	private ArrayList<Task> taskList;
	private ArrayList<Task> activityList;

	/**
	 * The static accessors from here on let the separate listener, handler and task classes read
	 * or set this activity's private fields.
	 */
	public static ViewGroup getTitleBar(UserHomePageActivity activity) {
		return activity.titleBar;
	}

	public static List<Image> getImages(UserHomePageActivity activity) {
		return activity.images;
	}

	/**
	 * The path is read back in onActivityResult for REQUEST_CAMERA, where a file Uri is built from
	 * it, and onCreate restores it from saved state.
	 */
	public static void setCameraPath(UserHomePageActivity activity, String cameraPath) {
		activity.cameraPath = cameraPath;
	}

	public static String getCameraPath(UserHomePageActivity activity) {
		return activity.cameraPath;
	}

	public static int getTabIndex(UserHomePageActivity activity) {
		return activity.tabIndex;
	}

	public static long getUserId(UserHomePageActivity activity) {
		return activity.userId;
	}

	public static int getUserMode(UserHomePageActivity activity) {
		return activity.userMode;
	}

	public static TaskListFragment getTaskFragment(UserHomePageActivity activity) {
		return activity.taskFragment;
	}

	public static TaskListFragment getActivityFragment(UserHomePageActivity activity) {
		return activity.activityFragment;
	}

	public static CircleFragment getCircleFragment(UserHomePageActivity activity) {
		return activity.circleFragment;
	}

	public static int getAttentionStatus(UserHomePageActivity activity) {
		return activity.attentionStatus;
	}

	/**
	 * Steps must stay in this order: layout before initViews, and initViews before initData,
	 * because initData uses the views it looks up. The receiver is registered here and
	 * unregistered in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring cameraPath and cameraUri matters when the activity is recreated while the
		// camera or crop screen is open, since the REQUEST_CAMERA and REQUEST_CROP branches read
		// them.
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString("cameraPath");
			cameraUri = savedInstanceState.getParcelable("cameraUri");
		}
		setContentView(R.layout.activity_user_home_page);
		initViews();
		initData();
		schoolReceiver = new SchoolCircleReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gartenix.Quick.ui.SchoolCircleActivity");
		registerReceiver(schoolReceiver, filter);
		initShareSdk();
		initShareDialog();
	}

	/**
	 * Details are fetched again on every resume, so edits made on other screens show up on return.
	 * Own profile uses initHttpClient (no id, tag 3); other users use loadUserDetails with userId
	 * (tag 4).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (userMode == 3) {

			initHttpClient();
		} else if (userMode == 7) {

			loadUserDetails(userId);

		}
		// openCircleTab comes from the intent bundle key "circle"; 1 opens the circle tab and any
		// other value the task tab. performClick runs the tab's click handling, which creates the
		// fragment on first use.
		if (openCircleTab == 1) {
			findViewById(R.id.tv_user_circle).performClick();
		} else {
			findViewById(R.id.tv_user_task).performClick();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering keeps a second onDestroy pass from unregistering
		// twice.
		if (schoolReceiver != null) {

			unregisterReceiver(schoolReceiver);
			schoolReceiver = null;
		}
	}

	/**
	 * Reloads the circle fragment's list when the circle action broadcast arrives, so new circle
	 * posts appear on this page.
	 */
	class SchoolCircleReceiver extends BroadcastReceiver {
		private SchoolCircleReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("com.gartenix.Quick.ui.SchoolCircleActivity")) {

				// circleFragment stays null until the circle tab is first opened, so a broadcast
				// before that changes nothing.
				if (getCircleFragment(UserHomePageActivity.this) != null) {
					getCircleFragment(UserHomePageActivity.this).loadMore(true);
				}
			}
		}

	}

	public static Handler getHandler(UserHomePageActivity activity) {
		return activity.handler;
	}

	/**
	 * The first switch to a fragment adds it to the frame layout; later switches only hide and
	 * show, so each tab's fragment keeps its state. currentFragment is set to the target even if
	 * the add commit threw and was caught.
	 */
	private void switchFragment(Fragment from, Fragment to) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (!to.isAdded()) {
			try {
				// from is null on the first switch because currentFragment starts null, so nothing
				// is hidden then.
				if (from != null && from.isAdded())
					fragmentTransaction.hide(from);
				if (to != null)
					fragmentTransaction.add(R.id.vertical_list_frame_layout, to);
				fragmentTransaction.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (from != null && from.isAdded())
				fragmentTransaction.hide(from);
			// The target is already attached, so it is shown instead of added again.
			fragmentTransaction.show(to).commit();
		}
		currentFragment = to;
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		headsGrid = (ExpandedGridView) findViewById(R.id.lv_user_heads);
		backgroundImage = (ImageView) findViewById(R.id.img_user_bg);
		headImage = (CircleImageView2) findViewById(R.id.img_user_head);
		nameText = (TextView) findViewById(R.id.tv_user_name);
		sexConstellView = (SexConstellView) findViewById(R.id.tv_user_sexconstell);
		popularText = (TextView) findViewById(R.id.tv_user_popular);
		fansText = (TextView) findViewById(R.id.tv_user_activate);
		schoolText = (TextView) findViewById(R.id.tv_user_school);
		tagText = (TextView) findViewById(R.id.tv_user_tag);
		introduceText = (TextView) findViewById(R.id.tv_user_introduce);
		taskRadio = (RadioButton) findViewById(R.id.tv_user_task);
		activityRadio = (RadioButton) findViewById(R.id.tv_user_activity);
		circleRadio = (RadioButton) findViewById(R.id.tv_user_circle);
		titleBar = (ViewGroup) findViewById(R.id.title_bar);
		scrollView = (EdgeScrollView) findViewById(R.id.ScrollView);
		refreshView = (PullToRefreshView) findViewById(R.id.root_refresh);
		levelText = (TextView) findViewById(R.id.tv_user_level);
		praiseText = (TextView) findViewById(R.id.btn_user_zan);
		vipImage = (ImageView) findViewById(R.id.img_user_head_vip);
		followText = (TextView) findViewById(R.id.tv_guanzhu);
		messageText = (TextView) findViewById(R.id.tv_sixin);
		followLayout = (RelativeLayout) findViewById(R.id.layout_guanzhu);
		messageLayout = (RelativeLayout) findViewById(R.id.layout_sixin);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Without the "INTENT_BUNDLE" extra, userId keeps its default 0 and openCircleTab stays 0,
		// so the task tab opens.
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			userId = bundle.getLong("id");
		}
		if (bundle != null) {
			openCircleTab = bundle.getInt("circle");
		}
		// 根据用户id判断是自己还是别的用户
		if (Constants.currentUser != null) {
			// userMode 3 marks the signed-in user's own page and unlocks editing of background and
			// avatar; with no signed-in user the page is treated as another user's (mode 7).
			if (userId == Constants.currentUser.getId()) {
				userMode = 3;
				// 设置背景
				backgroundImage.setImageResource(getBackgroundId(Constants.currentUser.getBackgroundImage()));

			} else {
				userMode = 7;
				// Background editing is only for the owner, and the click branch in onClick_Event
				// also checks userMode 3.
				backgroundImage.setClickable(false);
			}
		} else {
			userMode = 7;
			backgroundImage.setClickable(false);
		}

		if (userMode == 3) {
			findViewById(R.id.ll_shc).setVisibility(View.GONE);
		}
		taskRadio.setChecked(true);
		images = new ArrayList<Image>();
		// Passing true only for userMode 3 tells the adapter the grid belongs to the owner.
		headAdapter = new UserHeadAdapter(getApplicationContext(), images, userMode == 3 ? true : false);
		headsGrid.setAdapter(headAdapter);

		headsGrid.setOnItemClickListener(new UserHomePageItemClickListener(this));
		scrollView.setOnBorderListener(new UserHomePageScrollListener(this));
		// Only footer load-more is active; the listener object receives this activity so it can
		// reach its state.
		refreshView.setEnablePullLoadMoreDataStatus(true);
		refreshView.setEnablePullTorefresh(false);
		refreshView.setOnFooterRefreshListener(new UserHomePageRefreshListener(this));
		scrollView.setFirstStickyViewTopListener(new UserHomePageVisibilityListener(this));
		scrollView.setImageViewToParallax(backgroundImage);

		taskList = new ArrayList<Task>();
		// RGB_565 uses two bytes per pixel instead of four, cutting bitmap memory in half; memory
		// and disk caching avoid re-downloading on each resume, and EXIF parameters keep photo
		// orientation.
		imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	/**
	 * 绑定用户
	 *
	 */
	private void bindUser(User user) {
		// Called from parseDetails with the freshly parsed user; it fills every header view and
		// the tab counts from that one object.
		if (user != null) {
			// 若是本人，且没有基本信息，则弹出完善基本信息界面，要求输入信息
			if (Constants.currentUser != null && user.getId() == Constants.currentUser.getId()
					&& (TextUtils.isEmpty(user.getNickname()) || TextUtils.isEmpty(user.getImagePath())
							|| user.getSchoolId() == -1 || user.getSex() == -1)) {
				// Request code 1 opens the profile completion screen for the owner when nickname,
				// avatar, school (-1) or sex (-1) is missing.
				Bundle bundle = new Bundle();
				bundle.putString("state", "RegisterSubmit");
				openActivityForResult(this, PerfectInformationActivity.class, bundle, 1);
			}
			// An empty nickname shows the masked mobile number instead; if the mobile is also
			// null, the name view keeps its previous text.
			if (user.getNickname().equals("")) {
				if (user.getMobile() != null) {
					nameText.setText(AppUtils.maskMobile(user.getMobile()));
				}
			} else {
				nameText.setText(user.getNickname());
			}
			Gender gender = AppUtils.getGender(user.getSex());
			Zodiac starSign = AppUtils.getStarSign(user.getStarSign());
			// Audit status 2 shows the badge; no branch here hides it again.
			if (user.getAuditStatus() == 2) {
				vipImage.setVisibility(View.VISIBLE);
			}
			sexConstellView.setSexAndConstell(gender, starSign);
			int backgroundId = user.getBackgroundImage();
			ImageLoader.getInstance().displayImage(getBackgroundUri(backgroundId), backgroundImage, imageOptions);
			String imagePath = user.getImagePath();
			// Kept so a visitor tapping the avatar in onClick_Event can open the full image.
			avatarPath = imagePath;
			if (!StringUtils.isEmpty(imagePath)) {
				// Requests a server-resized square copy sized for an 80dp view, rather than the
				// full upload.
				String url = StringUtils.getResizedImageUrl(AppUtils.dpToPx(80.0F), AppUtils.dpToPx(80.0F), 1, imagePath);
				ImageLoader.getInstance().displayImage(url, headImage, imageOptions);
			}
			// Negative counts are skipped and leave the layout's default text in place.
			if (user.getStatWbAttention() >= 0) {
				popularText.setText("关注  " + user.getStatWbAttention());
			}
			if (user.getStatWbFans() >= 0) {
				fansText.setText("粉丝  " + user.getStatWbFans());
			}
			// Negative levels display as 0, e.g. -1 gives "lv 0" and 5 gives "lv 5".
			levelText.setText("lv " + (user.getLevel() < 0 ? 0 : user.getLevel()));
			attentionStatus = user.getAttention();
			updateFollowButtons(attentionStatus);
			praiseStatus = user.getPraiseStatus();
			// Only status 0 or 1 changes the icon; any other value leaves the current drawable.
			if (praiseStatus == 0) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_zan);
				// / 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				praiseText.setCompoundDrawables(drawable, null, null, null);
			}
			if (praiseStatus == 1) {
				Drawable drawable = getResources().getDrawable(R.drawable.detail_btn_support_selected);
				// / 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				praiseText.setCompoundDrawables(drawable, null, null, null);
			}
			praiseText.setText("" + user.getStatUserPraise());
			// Builds one line from school name, entrance value and major, each looked up or
			// checked independently. An entrance that is empty or "0" is left out. For example,
			// school "A", entrance "0" and major "B" give "A  B".
			QuickDatabaseHelper helper = QuickDatabaseHelper.getInstance(getApplicationContext());
			Cursor cursor = helper.querySchoolById(user.getSchoolId());
			StringBuilder builder = new StringBuilder();
			if (cursor.moveToFirst()) {
				String schoolName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				builder.append(schoolName + "  ");
			}
			if (!TextUtils.isEmpty(user.getEntrance()) && !"0".equals(user.getEntrance())) {
				builder.append(user.getEntrance() + "  ");
			}
			Cursor pc = helper.queryProfessionalById(user.getProfessionalId());
			if (pc.moveToFirst()) {
				String major = pc.getString(pc.getColumnIndexOrThrow("name"));
				builder.append(major);
			}
			schoolText.setText(builder);
			pc.close();
			helper.close();
			List<Label> labels = user.getLabels();
			// Each label is followed by four spaces, and the last four are cut off. For labels "a"
			// and "b" the buffer is "a    b    " (10 chars), and substring(0, 6) gives "a    b".
			// With no labels the length is 0, so the placeholder text is set and the row hidden.
			StringBuffer buffer = new StringBuffer();
			for (Label l : labels) {
				buffer.append(l.getName() + "    ");
			}
			if (buffer.length() >= 4) {
				findViewById(R.id.tr_user_tag).setVisibility(View.VISIBLE);
				tagText.setText("" + buffer.substring(0, buffer.length() - 4));
			} else {
				tagText.setText("暂无标签哦 ");
				findViewById(R.id.tr_user_tag).setVisibility(View.GONE);
			}
			// The shared list is refilled in place because the adapter holds the same list object.
			// The grid stays visible for the owner even when empty.
			images.clear();
			images.addAll(user.getImages());
			if (images.size() > 0 || userMode == 3) {
				headsGrid.setVisibility(View.VISIBLE);
			} else {
				headsGrid.setVisibility(View.GONE);
			}
			headAdapter.notifyDataSetChanged();
			String des = user.getDescription();
			if (!StringUtils.isEmpty(des)) {
				findViewById(R.id.tr_user_introduce).setVisibility(View.VISIBLE);
				introduceText.setText("" + des);
			} else {
				findViewById(R.id.tr_user_introduce).setVisibility(View.GONE);
				introduceText.setText("这家伙太懒了什么都没说");
			}
		}
		// Tab titles carry counts, with negatives shown as 0.
		taskRadio.setText("任务(" + (user.getStatTaskActivity() < 0 ? 0 : user.getStatTaskActivity()) + ")");
		activityRadio.setText("活动(" + (user.getStatEventActivity() < 0 ? 0 : user.getStatEventActivity()) + ")");
		circleRadio.setText("校园圈(" + (user.getStatWbMessage() < 0 ? 0 : user.getStatWbMessage()) + ")");
	}

	/**
	 * Status 0 or 2 gives a green follow button and a gray message button; 1 and 3 reverse the
	 * colors and show followed or mutual text. Any other value leaves the buttons as they are.
	 */
	private void updateFollowButtons(int attentionStatus) {
		if (attentionStatus == 0 || attentionStatus == 2) {
			Drawable drawable = getResources().getDrawable(R.drawable.homepage_icon_add);
			// / 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			followText.setCompoundDrawables(drawable, null, null, null);
			followText.setText("关注");
			messageText.setText("私信");
			Drawable drawable1 = getResources().getDrawable(R.drawable.homepage_icon_message02);
			// / 这一步必须要做,否则不会显示.
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			messageText.setCompoundDrawables(drawable1, null, null, null);
			followText.setTextColor(getResources().getColor(R.color.white));
			messageText.setTextColor(getResources().getColor(R.color.black));
			messageLayout.setBackgroundResource(R.drawable.btn_radius_gray);
			followLayout.setBackgroundResource(R.drawable.btn_radius_green1);
		}
		if (attentionStatus == 1) {
			Drawable drawable = getResources().getDrawable(R.drawable.homepage_icon_already);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			followText.setCompoundDrawables(drawable, null, null, null);
			Drawable drawable1 = getResources().getDrawable(R.drawable.homepage_icon_message01);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			messageText.setCompoundDrawables(drawable1, null, null, null);
			followText.setText("已关注");
			messageText.setText("私信");
			followText.setTextColor(getResources().getColor(R.color.black));
			messageText.setTextColor(getResources().getColor(R.color.white));
			messageLayout.setBackgroundResource(R.drawable.btn_radius_green1);
			followLayout.setBackgroundResource(R.drawable.btn_radius_gray);
		}
		if (attentionStatus == 3) {
			Drawable drawable = getResources().getDrawable(R.drawable.homepage_icon_mutually);
			// / 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			followText.setCompoundDrawables(drawable, null, null, null);
			Drawable drawable1 = getResources().getDrawable(R.drawable.homepage_icon_message01);
			// / 这一步必须要做,否则不会显示.
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			messageText.setCompoundDrawables(drawable1, null, null, null);
			messageText.setText("私信");
			followText.setText("互相关注");
			followText.setTextColor(getResources().getColor(R.color.black));
			messageText.setTextColor(getResources().getColor(R.color.white));
			messageLayout.setBackgroundResource(R.drawable.btn_radius_green1);
			followLayout.setBackgroundResource(R.drawable.btn_radius_gray);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Single click dispatcher for the whole page; ids that match no case fall through to default
	 * and are ignored.
	 */
	@Override
	public void onClick_Event(View v) {
		switch (v.getId()) {
		case R.id.img_user_bg:
			if (userMode == 3) {
				openActivityForResult(getApplicationContext(), UserBgEditActivity.class, null, REQUEST_EDIT_BACKGROUND);
			}
			break;
		// 修改头像
		case R.id.img_user_head:
			if (userMode == 3) {
				// 编辑
				showAvatarDialog();
			} else {
				// Visitors get a one-image pager built from the server's upload path plus
				// avatarPath; nothing opens if the user has no avatar.
				if (!StringUtils.isEmpty(avatarPath)) {
					ArrayList<String> imgs = new ArrayList<String>();
					imgs.add("http://picture.photos.example/uploadfiles/" + avatarPath);
					Intent intent = new Intent(getApplicationContext(), ImagePagerActivity.class);
					intent.putExtra("position", 0);
					intent.putStringArrayListExtra("images", imgs);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
			break;
		// 分享
		case R.id.btn_right:
			shareDialog.show();
			break;
		case R.id.tv_user_popular:
			Bundle bundle = new Bundle();
			// The owner's own list is requested with userId -1, and any other profile with its
			// real id; the fans case below follows the same rule.
			if (Constants.currentUser == null || userId != Constants.currentUser.getId()) {
				bundle.putLong("userId", userId);
			} else {
				bundle.putLong("userId", -1);
			}
			openActivityWithBundle(UserHomePageActivity.this, AttentionActivity.class, bundle);
			break;
		case R.id.tv_user_activate:// 粉丝
			Bundle bundle1 = new Bundle();
			if (Constants.currentUser == null || userId != Constants.currentUser.getId()) {
				bundle1.putLong("userId", userId);
			} else {
				bundle1.putLong("userId", -1);
			}
			openActivityWithBundle(UserHomePageActivity.this, FansActivity.class, bundle1);
			break;
		// 点赞
		case R.id.btn_user_zan:
			// 判断是否已经登录
			if (Constants.currentUser == null) {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			} else {
				if (userMode == 3) {
					ToastUtil.show(getApplicationContext(), R.string.cant_zan);
				} else {
					if (praiseStatus == 1) {
						// 取消点赞
						sendOperate(819, 1, 2);
					}
					if (praiseStatus == 0) {
						// 点赞
						sendOperate(819, 1, 1);
					}
				}
			}
			break;
		// 私信
		case R.id.tv_sixin:
			Bundle bundle3 = new Bundle();
			if (Constants.currentUser == null) {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			} else if (userId != Constants.currentUser.getId()) {
				// Passes the User parsed from the last details response; tapping your own profile
				// does nothing.
				bundle3.putSerializable("user", currentUser);
				openActivityWithBundle(UserHomePageActivity.this, TalkActivity.class, bundle3);
			}
			break;
		// 关注
		case R.id.layout_guanzhu:
			// Status 0 or 2 follows at once with tag 822 + 1 = 823. Status 1 or 3 asks for
			// confirmation first, and the dialog's confirm listener handles the rest.
			if (Constants.currentUser == null) {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			} else {
				if (attentionStatus == 0) {
					// 关注
					sendOperate(822, 2, 1);
				}
				if (attentionStatus == 1) {

					showConfirmDialog("确定要取消关注吗？", null, "确定", "取消");
				}
				if (attentionStatus == 2) {
					// 关注
					sendOperate(822, 2, 1);
				}
				if (attentionStatus == 3) {

					showConfirmDialog("确定要取消关注吗？", null, "确定", "取消");
				}
			}
			break;
		// 任务
		case R.id.tv_user_task:
			// Tab radios are unchecked by hand so exactly one stays checked. The fragment is
			// created once, with arguments id, taskAction (the userMode) and action 1; the
			// activity and circle cases use action 2 and 3.
			tabIndex = 1;
			System.out.println("");
			activityRadio.setChecked(false);
			circleRadio.setChecked(false);
			if (taskFragment == null) {
				taskFragment = new TaskListFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putLong("id", userId);
				bundle2.putInt("taskAction", userMode);
				bundle2.putInt("action", 1);
				taskFragment.setArguments(bundle2);
			}
			switchFragment(currentFragment, taskFragment);

			break;
		// 活动
		case R.id.tv_user_activity:
			tabIndex = 2;
			taskRadio.setChecked(false);
			circleRadio.setChecked(false);
			if (activityFragment == null) {
				activityFragment = new TaskListFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putLong("id", userId);
				bundle2.putInt("taskAction", userMode);
				bundle2.putInt("action", 2);
				activityFragment.setArguments(bundle2);
			}
			switchFragment(currentFragment, activityFragment);
			break;
		// 校园圈
		case R.id.tv_user_circle:
			tabIndex = 3;
			taskRadio.setChecked(false);
			activityRadio.setChecked(false);
			if (circleFragment == null) {
				circleFragment = new CircleFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putLong("id", userId);
				bundle2.putInt("taskAction", userMode);
				bundle2.putInt("action", 3);
				circleFragment.setArguments(bundle2);
			}
			switchFragment(currentFragment, circleFragment);
			break;
		case R.id.btn_back:
			onBackPressed();// 返回键 的调用方法
			break;
		// The share calls depend on the platform's installed flag from initShareSdk: when it is
		// false, share(platform, true) is used; when it is true, shareConfigured(platform). The
		// dialog is dismissed in both cases.
		case R.id.tv_share_weixin:// 微信好友
			if (!weixinBound) {

				shareHelper.share(SharePlatform.WEIXIN, true);
			} else {
				shareHelper.shareConfigured(SharePlatform.WEIXIN);
			}
			shareDialog.dismiss();
			break;
		case R.id.tv_share_weixin_circle:// 微信朋友圈
			if (!weixinCircleBound) {

				shareHelper.share(SharePlatform.WEIXIN_CIRCLE, true);
			} else {
				shareHelper.shareConfigured(SharePlatform.WEIXIN_CIRCLE);
			}
			shareDialog.dismiss();
			break;
		case R.id.tv_share_sina:// 新浪
			if (!sinaBound) {

				shareHelper.share(SharePlatform.SINA, true);
			} else {
				shareHelper.shareConfigured(SharePlatform.SINA);
			}
			shareDialog.dismiss();
			break;
		case R.id.tv_share_qq:// qq好友
			if (!qqBound) {
				shareHelper.share(SharePlatform.QQ, true);

			} else {
				shareHelper.shareConfigured(SharePlatform.QQ);
			}
			shareDialog.dismiss();
			break;
		case R.id.tv_share_qzone:// 空间
			if (!qzoneBound) {

				shareHelper.share(SharePlatform.QZONE, true);
			} else {
				shareHelper.shareConfigured(SharePlatform.QZONE);
			}
			shareDialog.dismiss();
			break;
		case R.id.tv_share_sms:// 短信
			// SMS has no installed check and always goes through shareConfigured.
			shareHelper.shareConfigured(SharePlatform.SMS);
			shareDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 确认提示框
	 */
	private void showConfirmDialog(String title, String content, String yes_btn, String no_btn) {
		LinearLayout view1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_finish, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(view1);
		dialog.setCanceledOnTouchOutside(true);
		TextView tv_title = (TextView) view1.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) view1.findViewById(R.id.tv_content);
		TextView tv_sure = (TextView) view1.findViewById(R.id.tv_sure);
		TextView tv_cancel = (TextView) view1.findViewById(R.id.tv_cancel);
		View dialog_line = view1.findViewById(R.id.dialog_line);
		tv_title.setText(title);
		if (content != null) {
			tv_content.setText(content);
			tv_content.setVisibility(View.VISIBLE);
		} else {
			tv_content.setVisibility(View.GONE);
		}
		tv_sure.setText(yes_btn);
		if (no_btn == null) {
			tv_cancel.setVisibility(View.GONE);
			dialog_line.setVisibility(View.GONE);
		} else {
			tv_cancel.setVisibility(View.VISIBLE);
			dialog_line.setVisibility(View.VISIBLE);
			tv_cancel.setText(no_btn);
		}

		// 确定
		tv_sure.setOnClickListener(new UserHomePageDialogConfirmListener(this, dialog));
		// 取消
		tv_cancel.setOnClickListener(new UserHomePageDialogDismissListener(this, dialog));
	}

	// 获取指定用户资料
	public void loadUserDetails(long userId) {
		try {
			UserDetailsRequest request = new UserDetailsRequest();
			Query query = new Query();
			query.setId(userId);
			request.setQuery(query);
			String parameters = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", parameters);
			httpClient.dispatchRequest(params, detailCallback, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取我的资料
	 */
	public void initHttpClient() {
		try {
			UserDetailsRequest request = new UserDetailsRequest();
			String parameters = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", parameters);
			httpClient.dispatchRequest(params, detailCallback, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onDetailsResult(UserHomePageActivity activity, int what, String json) {
		activity.parseDetails(what, json);
	}

	/**
	 * Only status 0 updates state; any other status or a parse exception leaves the page
	 * unchanged. currentUser keeps the parsed User for the message button.
	 */
	private void parseDetails(int what, String json) {
		try {
			JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
			UserDetailsResponse response = new UserDetailsResponse();
			response = (UserDetailsResponse) response.valueFromDictionary(object, response);
			if (response.getQuery().getStatus() == 0) {
				currentUser = response.getQuery().getUser();
				if (what == 3) {
					Constants.currentUser = currentUser;
				}
				bindUser(currentUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送点赞或关注的开关操作，请求标识为 what + open
	 */
	public void sendOperate(int what, int action, int open) {
		try {
			UserOperateSwitchRequest request = new UserOperateSwitchRequest();
			Query query = new Query();
			query.setAction(action);
			query.setId(userId);
			query.setOpen(open);
			request.setQuery(query);
			String parameters = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", parameters);
			httpClient.dispatchRequest(params, detailCallback, what + open);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onOperateResult(UserHomePageActivity activity, int what, String json) {
		activity.handleOperateResult(what, json);
	}

	/**
	 * Counts are updated from the text already shown rather than refetched: "5" becomes "6" on 820
	 * and "4" on 821. The paired ifs in 823 and 824 cannot chain, because each target state (1, 3,
	 * 0, 2) is not the source of the next check.
	 */
	private void handleOperateResult(int what, String json) {
		try {
			JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
			UserOperateSwitchResponse response = new UserOperateSwitchResponse();
			response = (UserOperateSwitchResponse) response.valueFromDictionary(object, response);
			if (response.getQuery().getStatus() == 0) {
				switch (what) {
				case 820:
					praiseStatus = 1;
					Drawable drawable = getResources().getDrawable(R.drawable.detail_btn_support_selected);
					// / 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					praiseText.setCompoundDrawables(drawable, null, null, null);
					praiseText.setText(""
							+ (Integer.valueOf(praiseText.getText().toString()).intValue() + 1));
					break;
				case 821:
					praiseStatus = 0;
					Drawable drawable2 = getResources().getDrawable(R.drawable.detail_btn_support_normal);
					// / 这一步必须要做,否则不会显示.
					drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
					praiseText.setCompoundDrawables(drawable2, null, null, null);
					praiseText.setText(""
							+ (Integer.valueOf(praiseText.getText().toString()).intValue() - 1));
					break;
				case 823:
					if (attentionStatus == 0) {
						attentionStatus = 1;
						updateFollowButtons(attentionStatus);
					}
					if (attentionStatus == 2) {
						attentionStatus = 3;
						updateFollowButtons(attentionStatus);
					}
					break;
				case 824:
					if (attentionStatus == 1) {
						attentionStatus = 0;
						updateFollowButtons(attentionStatus);
					}
					if (attentionStatus == 3) {
						attentionStatus = 2;
						updateFollowButtons(attentionStatus);
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK's sign-in handler for this request code gets the result first; the checks
		// below still run for every code.
		ActivityResultHandler resultHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (resultHandler != null) {
			resultHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Both these codes refetch the owner's details after a successful return, including code
		// 601.
		if (requestCode == REQUEST_REFRESH_DETAILS && resultCode == RESULT_OK) {
			initHttpClient();
		}
		if (requestCode == 601 && resultCode == RESULT_OK) {
			initHttpClient();
		}
		if (requestCode == REQUEST_EDIT_BACKGROUND && resultCode == RESULT_OK) {
			// The background editor writes its choice to Constants.currentUser, so the new
			// background is read from there rather than from this page's User.
			int backgroundId = Constants.currentUser.getBackgroundImage();
			ImageLoader.getInstance().displayImage(getBackgroundUri(backgroundId), backgroundImage,
					Constants.defaultImageOptions);
		}

		switch (requestCode) {
		case REQUEST_CAMERA:
			// The camera writes to cameraPath and returns no data Intent, so a null data is what
			// triggers the crop step here.
			if (resultCode == RESULT_OK && data == null) {
				Uri uri = Uri.fromFile(new java.io.File(cameraPath));
				cropImage(uri);
			}
			break;
		case REQUEST_PICK_PHOTO:
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				cropImage(uri);
			}
			break;

		// The cropped image was written to cameraUri, which createCameraUri set when the crop was
		// started.
		case REQUEST_CROP:
			if (resultCode == RESULT_OK) {
				uploadAvatar(cameraUri);
			}
			break;
		default:
			break;
		}
	}

	// 上传头像
	private void uploadAvatar(Uri uri) {
		if (uploadBitmap != null) {
			if (!uploadBitmap.isRecycled()) {
				uploadBitmap.recycle();
			}
			uploadBitmap = null;
		}
		uploadBitmap = decodeUri(getApplicationContext(), uri);
		if (uploadBitmap != null) {
			loadingDialog.setMessage("正在上传......");
			loadingDialog.show();
			new Thread(new UploadAvatarTask(this)).start();
		}
	}

	/**
	 * Values above the last index fall back to index 0: with six entries, 6 gives bg01 and 3 gives
	 * bg04.
	 */
	private int getBackgroundId(int backgroundImage) {
		return backgroundImage > backgroundIds.length - 1 ? backgroundIds[0] : backgroundIds[backgroundImage];
	}

	private String getBackgroundUri(int backgroundImage) {
		return "drawable://"
				+ (backgroundImage > backgroundIds.length - 1 ? backgroundIds[0] : backgroundIds[backgroundImage]);

	}

	/**
	 * The negative button opens the album and the positive button opens the camera; both listeners
	 * receive this activity.
	 */
	private void showAvatarDialog() {
		new AlertDialog.Builder(this).setTitle("设置头像...").setNegativeButton("相册", new UserHomePageAlbumListener(this))
				.setPositiveButton("拍照", new UserHomePageCameraListener(this)).show();
	}

	public static void sendAvatarBitmap(UserHomePageActivity activity, Bitmap bitmap) {
		activity.uploadAvatarBytes(bitmap);
	}

	/**
	 * Sends the compressed bytes under "file" next to the serialized request under "json"; the
	 * reply arrives through uploadCallback tagged REQUEST_UPLOAD_AVATAR.
	 */
	private void uploadAvatarBytes(Bitmap bitmap) {
		byte[] bData = AppUtils.bitmapToBytes(bitmap, true);
		UploadFilesRequest request = new UploadFilesRequest();
		try {
			HashMap<String, Object> data = new HashMap<String, Object>();
			String json = request.valueToDictionary(request);
			data.put("json", json);
			data.put("file", bData);
			httpClient.dispatchRequest(data, uploadCallback, REQUEST_UPLOAD_AVATAR);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The loading dialog is dismissed before parsing so it closes even on errors. A leading
	 * byte-order mark is stripped because JSONTokener would not parse it. On status 0, the first
	 * returned file is shown as the new avatar, bound to the user with bindUserImage, and
	 * announced with the "SMR" broadcast and a MineFragment refresh. Any exception shows the
	 * upload error toast.
	 */
	public void onUploadResult(String json) {
		try {
			loadingDialog.dismiss();
			if (json.startsWith("\ufeff")) {
				json = json.substring(1);
			}
			JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
			UploadFilesResponse response = new UploadFilesResponse();
			response = (UploadFilesResponse) response.valueFromDictionary(object, response);
			if (response.getQuery().getStatus() == 0) {
				avatarFile = (File) response.getQuery().getFiles().get(0);
				String url = "http://picture.photos.example/uploadfiles/" + avatarFile.getPath()
						+ avatarFile.getFilename();
				ImageLoader.getInstance().displayImage(url, headImage, Constants.defaultImageOptions);
				bindUserImage((int) avatarFile.getId());
				sendBroadcast(new Intent("SMR"));
	            if (MineFragment.getInstance()!=null){
	            	MineFragment.getInstance().requestUserDetails();
	            }
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.Err_upload, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 解析绑定头像的返回结果
	 *
	 * @param json
	 */
	public void onUserImageUploaded(String json) {
		try {
			if (json.startsWith("\ufeff")) {
				json = json.substring(1);
			}
			JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
			UserUploadImageResponse response = new UserUploadImageResponse();
			response = (UserUploadImageResponse) response.valueFromDictionary(object, response);
			response.getQuery().getStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reuses the request's own Query object, sets the uploaded file id, and sends it through
	 * uploadCallback tagged REQUEST_BIND_IMAGE.
	 */
	private void bindUserImage(int fileId) {
		UserUploadImageRequest req = new UserUploadImageRequest();
		Query query = req.getQuery();
		query.setId(fileId);
		req.setQuery(query);
		try {
			HashMap<String, Object> data = new HashMap<String, Object>();
			String json = req.valueToDictionary(req);
			data.put("json", json);
			httpClient.dispatchRequest(data, uploadCallback, REQUEST_BIND_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化分享对话框，并隐藏其中的任务分享项
	 */
	public void initShareDialog() {
		shareDialog = new ShareDialog(this, R.style.LoadingDialog);
		shareDialog.setCancelable(true);
		shareDialog.setCanceledOnTouchOutside(true);
		View contentView = shareDialog.getContentView();
		// The content view is checked for null before the task share row and its divider are
		// hidden.
		if (contentView != null) {
			contentView.findViewById(R.id.ll_share_task).setVisibility(View.GONE);
			contentView.findViewById(R.id.view_line).setVisibility(View.GONE);
		}

	}

	/***
	 * 初始化分享
	 */
	private void initShareSdk() {
		// Each flag records whether the checker reports the platform as installed, and
		// onClick_Event reads these flags on every share tap.
		socialService = ShareControllerFactory.getUMSocialService("com.umeng.share");
		shareHelper = new ShareManager(this, socialService);
		// 平台绑定设置
		sinaBound = PlatformInstallChecker.isInstalled(this, SharePlatform.SINA);
		weixinCircleBound = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN_CIRCLE);
		weixinBound = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN);
		qqBound = PlatformInstallChecker.isInstalled(this, SharePlatform.QQ);
		qzoneBound = PlatformInstallChecker.isInstalled(this, SharePlatform.QZONE);
	}

	@Override
	public void onRefresh() {
		// The footer animation is only ended here; no more data is loaded from this activity.
		refreshView.onFooterRefreshComplete();
	}

	private int page = 1;// 页码
	private List<Image> images;
	private int pageIndex = 1;
	private ShareManager shareHelper;
	private UMSocialService socialService;

	/**
	 * Created at field initialization with this activity, so it exists before onCreate runs.
	 */
	private Handler handler = new UserHomePageHandler(this);

	/**
	 * Defaults to 3 until initData sets it from the intent and the signed-in user.
	 */
	private int userMode = 3;
	private long userId = 0;
	private int openCircleTab;
	private TaskListFragment taskFragment;
	private TaskListFragment activityFragment;
	private CircleFragment circleFragment;
	private ImageView backgroundImage;
	private Bitmap uploadBitmap;
	/**
	 * Request codes for the avatar chain: camera, then album pick, then crop. onActivityResult
	 * tells results apart by these values.
	 */
	private final int REQUEST_CAMERA = 0x301;
	private String cameraPath;
	private final int REQUEST_PICK_PHOTO = 0x302;
	private final int REQUEST_CROP = 0x303;
	private User currentUser;
	private File avatarFile;
	private RadioButton taskRadio;
	private ImageView vipImage;
	private RadioButton activityRadio;
	private RadioButton circleRadio;
	private DisplayImageOptions imageOptions;
	/**
	 * Package-visible and restored in onCreate; it holds the crop output location from
	 * createCameraUri.
	 */
	Uri cameraUri;
	private ExpandedGridView headsGrid;
	private EdgeScrollView scrollView;
	/**
	 * Null until the first tab switch, which makes switchFragment skip hiding on that first call.
	 */
	private Fragment currentFragment;
	private static final int REQUEST_UPLOAD_AVATAR = 0x203;
	private static final int REQUEST_BIND_IMAGE = 0x204;
	private static final int REQUEST_REFRESH_DETAILS = 0x101;
	private static final int REQUEST_EDIT_BACKGROUND = 0x102;
	private static final int ACTION_PRAISE_ADD = 0x0333;
	private static final int ACTION_ATTENTION_ADD = 0x0336;
	private String avatarPath;
	private SchoolCircleReceiver schoolReceiver;
	private boolean sinaBound;
	private boolean weixinCircleBound;
	private boolean weixinBound;
	private boolean qzoneBound;
	private boolean qqBound;
	private ShareDialog shareDialog;

	/**
	 * detailCallback is used for the detail and switch requests, and uploadCallback for the avatar
	 * upload and binding. Both are built at field initialization with this activity.
	 */
	RequestCallback detailCallback = new UserHomePageUploadCallback(this, this);

	RequestCallback uploadCallback = new UserHomePageProgressCallback(this, this);

	/**
	 * Asks the system crop screen for a 1:1, 320x320 JPEG. return-data false makes it write to the
	 * output Uri instead of returning a bitmap in the Intent, and that Uri is stored in cameraUri
	 * for the REQUEST_CROP branch.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", createCameraUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, REQUEST_CROP);
	}

	private Uri createCameraUri() {
		java.io.File cropFile = createCameraFile();
		cameraUri = Uri.fromFile(cropFile);
		return cameraUri;
	}

	/**
	 * Uses one fixed "temp.jpg" at the external storage root, so each crop overwrites the last. It
	 * returns null when storage is not mounted, and a createNewFile failure is ignored.
	 */
	private java.io.File createCameraFile() {
		java.io.File cameraFile = null;

		if (isSdCardMounted()) { // SD卡正常挂载
			cameraFile = new java.io.File(Environment.getExternalStorageDirectory(), "temp.jpg");
			try {
				cameraFile.createNewFile();
			} catch (IOException e) {
			}
		}
		return cameraFile;
	}

	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Decodes at full resolution with no sampling. It returns null for a null context or Uri, a
	 * missing file, or data that is not an image.
	 */
	public Bitmap decodeUri(Context context, Uri uri) {
		Bitmap bmp = null;

		if (context != null && uri != null) {
			try {
				bmp = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		return bmp;
	}

	public static Bitmap getUploadBitmap(UserHomePageActivity activity) {
		return activity.uploadBitmap;
	}

}
