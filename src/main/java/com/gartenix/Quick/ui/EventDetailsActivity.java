/*
 * Shows one task or activity and lets the viewer act on it: join or leave, praise, comment,
 * report, close, share, and open the publisher's page or the map. onCreate calls initViews, which
 * reads the intent flags and sends a details request. parseTaskDetails stores the returned Task
 * and fills the header through bindTaskDetails or bindComplaintDetails, which pick the visible tab
 * through showTabFragment. Four lazily created fragments share one container and are switched by
 * hide and show transactions, with the boolean tab flags and currentTab tracking which one is
 * visible. The join and praise results flip their labels and counters locally, and the join result
 * then asks for the details again.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.DTScrollView;
import unnamed.ExpandedGridView;
import com.gartenix.Quick.widgets.PullToRefreshView;
import com.gartenix.aafoundation.model.Address;
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.TaskDetailsRequest;
import com.gartenix.aafoundation.packet.TaskDetailsResponse;
import com.gartenix.aafoundation.packet.TaskJoinSwitchRequest;
import com.gartenix.aafoundation.packet.TaskJoinSwitchResponse;
import com.gartenix.aafoundation.packet.TaskOperateSwitchRequest;
import com.gartenix.aafoundation.packet.TaskOperateSwitchResponse;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActivityResultHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import android.support.v4.app.FragmentTransaction;
import unnamed.ImageClickListener2;
import unnamed.PhotoGridAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.QuickDatabaseHelper;
import unnamed.SharePlatform;
import unnamed.PlatformInstallChecker;
import unnamed.RequestCallback;
import unnamed.ScrollDownRunnable;
import unnamed.ShareControllerFactory;
import unnamed.ShareDialog;
import unnamed.ShareManager;
import unnamed.SignUpClickListener;
import unnamed.CloseClickListener;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.TaskCommentFragment2;
import unnamed.TaskCommentFragment;
import unnamed.TaskJoinFragment;
import unnamed.TaskZanFragment;
import unnamed.EventDetailsCallback;

public class EventDetailsActivity extends BaseActivity implements
		DTScrollView.ScrollListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Receives completion messages from the tab fragments, which get this handler through
	 * setHandler, and stops the matching refresh indicator.
	 */
	@SuppressLint("HandlerLeak")
	public class EventHandler extends Handler {
		private EventHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 1 ends the header refresh. After a launch with is_content, the first such
			// message only clears isContent and sets isJoin, so the join tab stays in place
			// without scrolling. Every later message posts the scroll-down runnable instead.
			if (msg.what == 1) {
				refreshView.onHeaderRefreshComplete();
				if (!isContent) {
					// The runnable is queued on the scroll view rather than run here, so it
					// executes on a later turn of the main loop, after this message has finished.
					getScrollView(EventDetailsActivity.this).post(new ScrollDownRunnable(EventHandler.this));
				} else {
					isContent = !isContent;
					isJoin = true;
				}
			}

			// What 4 only ends the header refresh, and what 3 only ends the footer load-more. Any
			// other value is ignored.
			if (msg.what == 4) {
				refreshView.onHeaderRefreshComplete();
			}
			if (msg.what == 3) {
				refreshView.onFooterRefreshComplete();
			}
		}

		/**
		 * Lets code that holds only the handler, such as the scroll runnable, reach the enclosing
		 * activity through getOwner.
		 */
		private EventDetailsActivity getOuterActivity() {
			return EventDetailsActivity.this;
		}

		public static EventDetailsActivity getOwner(EventHandler handler) {
			return handler.getOuterActivity();
		}
	}

	Handler messageHandler;
	/**
	 * Tab flags: at most one is meant to be true after a tab click. Each starts from an intent
	 * extra and selects which fragment showTabFragment shows and where the indicator animation
	 * starts from.
	 */
	private boolean isJoin = false;
	private boolean isComment = false;
	private boolean isZan = false;
	private boolean isEvaluate = false;
	/**
	 * Set from the is_content extra. It makes showTabFragment open the join tab, and the handler
	 * clears it after the first what-1 message.
	 */
	private boolean isContent = false;
	private boolean isComplaint = false;

	private RadioButton radioBao;
	private RadioButton radioComment;
	private RadioButton radioZan;
	private RadioButton radioEvaluate;
	/**
	 * Divides the screen width into grid cells, and the exact image count that switches the grid
	 * to two columns.
	 */
	private static final int IMAGE_GRID_THRESHOLD = 4;
	/**
	 * Visible tab: 0 join, 1 comment, 2 praise, 3 evaluate, and -1 until a tab is chosen.
	 * onFooterRefresh routes paging by this value.
	 */
	private int currentTab = -1;
	private View detailView;
	private ImageView imgHeader;
	private ImageView imgSignupToggle;
	private ImageView imgSex;
	private TextView tvName;
	private TextView tvWhere;
	private TextView tvNumber;
	private TextView tvRen;
	private TextView textJoin;
	private TextView textZan;
	private TextView tvGetType;
	private TextView tvMyClose;
	private TextView tvGetManager;
	private TextView tvJoinStatus;
	private RelativeLayout layoutManager;
	private View lineEva;
	private TextView imgType;
	private ImageView imgJoin;
	private ImageView imgZan;
	private RelativeLayout layoutMyType;
	private TextView tvMyType;
	private LinearLayout linearOther;
	private LinearLayout linearBao;
	private View viewLine;
	private TextView tvTime;
	private TextView tvPeople;
	private TextView tvContent;
	private DTScrollView scrollView;
	private EventHandler eventHandler;
	/**
	 * Comes from the TaskID extra and stays -1 when the extra is absent, in which case no details
	 * request is sent.
	 */
	private long taskId;
	private RelativeLayout layoutMyTitle;
	private ExpandedGridView gridView;
	private int imageWidth;
	private PullToRefreshView refreshView;
	/**
	 * Full image URLs of the task's pictures, cleared and refilled on each bind. The same list
	 * backs the photo grid adapter and getImagePaths.
	 */
	private List<String> imagePaths;
	/**
	 * Null until the first successful details response. Several click branches read it, so they
	 * run correctly only after a load.
	 */
	private Task task;
	private TextView tvAddress;
	private ImageView imgSan;
	private ImageView imgVerified;
	private QuickDatabaseHelper dbHelper;
	private TaskJoinFragment joinFragment;
	private TaskCommentFragment2 commentFragment;
	private TaskZanFragment praiseFragment;
	private TaskCommentFragment evaluateFragment;
	private ImageButton btnRight;
	private UMSocialService shareService;
	private ShareDialog shareDialog;
	/**
	 * Whether each share app is installed, cached by initShare. shareTo uses these to choose
	 * between share(platform, true) and shareConfigured.
	 */
	private boolean hasSina;
	private boolean hasWeixinCircle;
	private boolean hasWeixin;
	private boolean hasQzone;
	private boolean hasQq;
	private ShareManager shareHelper;
	private DisplayImageOptions imageOptions;
    /**
     * The static accessors give code outside this class, such as listeners and runnables, read
     * access to private state.
     */
    public static TextView getTextJoin(EventDetailsActivity context) {
		return context.textJoin;
	}

	public static long getTaskId(EventDetailsActivity context) {
		return context.taskId;
	}

	public static List getImagePaths(EventDetailsActivity context) {
		return context.imagePaths;
	}

	public static DTScrollView getScrollView(EventDetailsActivity context) {
		return context.scrollView;
	}

	/**
	 * Rebuilds the share dialog from the current task. It runs once in initViews while task is
	 * still null, which hides the close item. It runs again after every successful details load,
	 * so the items reflect the latest status.
	 */
	public void initShareDialog() {
		shareDialog = new ShareDialog(this, R.style.LoadingDialog);
		shareDialog.setCancelable(true);
		shareDialog.setCanceledOnTouchOutside(true);

		TextView closeView = (TextView) shareDialog.getContentView()
				.findViewById(R.id.tv_share_close);
		closeView.setText("关闭");


		if (task == null) {
			shareDialog.hideItem(R.id.tv_share_close);
		} else {
			if (Constants.currentUser == null) {
				shareDialog.hideItem(R.id.tv_share_close);
			} else {
				// The close item appears only when the signed-in user is the publisher and the
				// status is not 4. Visitors, signed-out users and status 4 all hide it.
				if (task.getUser().getId() == Constants.currentUser.getId()) {
					if (task.getStatus() == 4) {
						shareDialog.hideItem(R.id.tv_share_close);
					} else {
						shareDialog.showItem(R.id.tv_share_close);
					}
				} else {
					shareDialog.hideItem(R.id.tv_share_close);
				}

			}
			TextView v = (TextView) shareDialog.getContentView().findViewById(
					R.id.tv_share_report);
			// The report item is hidden from status 3 upward and shown with its label below that.
			// When no task is loaded, the report item is left as the layout defines it.
			if (task.getStatus() >= 3) {
				if (v != null) {
					shareDialog.hideItem(R.id.tv_share_report);
				}
			} else {
				if (v != null) {
					v.setText("举报");
				}

			}
		}

	}

	/**
	 * Inflates the detail header, wires the pull-to-refresh views, applies the tab flags from the
	 * intent, and sends the first details request. The order matters: the flags must be read
	 * before the animations and initShareDialog run, and the header must be set into the scroll
	 * view before results arrive.
	 */
	private void initViews() {
		detailView = LayoutInflater.from(this).inflate(
				R.layout.layout_event_detail, null);
		scrollView = (DTScrollView) findViewById(R.id.dtscrollview);
		// The scroll view handles pull-down refresh through onRefresh. Its own pull-up loading is
		// off, and paging is done by the footer of refreshView calling onFooterRefresh.
		scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(false);
		scrollView.setAutoLoadEnable(false);
		scrollView.setIXScrollViewListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.pull);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setEnablePullTorefresh(false);
		refreshView.setEnablePullLoadMoreDataStatus(true);
		DisplayImageOptions.Builder imageBuilder = new DisplayImageOptions.Builder();
		// Avatar options: img_head is shown while loading, for an empty URI and on failure.
		// Results are cached in memory and on disk, and EXIF orientation is honoured.
		imageOptions = imageBuilder.showImageOnLoading(R.drawable.img_head)
				.showImageForEmptyUri(R.drawable.img_head).showImageOnFail(R.drawable.img_head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		dbHelper = QuickDatabaseHelper.getInstance(EventDetailsActivity.this);
		// Each bind method closes the helper after its school lookup, so it is reopened when the
		// screen starts.
		dbHelper.reopenDatabase();
		imagePaths = new ArrayList<String>();
		taskId = getIntent().getLongExtra("TaskID", -1);
		eventHandler = new EventHandler();
		// All header widgets live in detailView, which is looked up before it is attached. The
		// action bar widgets below come from the activity layout instead.
		if (detailView != null) {
			layoutMyTitle = (RelativeLayout) detailView
					.findViewById(R.id.linear_my_title);
			layoutManager = (RelativeLayout) detailView
					.findViewById(R.id.linear_manager);
			layoutMyType = (RelativeLayout) detailView
					.findViewById(R.id.linear_my_type);

			gridView = (ExpandedGridView) detailView
					.findViewById(R.id.gridView);
			imgHeader = (ImageView) detailView.findViewById(R.id.img_header);
			tvGetManager = (TextView) detailView
					.findViewById(R.id.tv_get_manager);
			tvMyClose = (TextView) detailView.findViewById(R.id.tv_my_close);
			imgSan = (ImageView) detailView.findViewById(R.id.img_san);
			imgSex = (ImageView) detailView.findViewById(R.id.img_sex);
			imgVerified = (ImageView) detailView.findViewById(R.id.img_v);
			tvName = (TextView) detailView.findViewById(R.id.tv_name);
			tvWhere = (TextView) detailView.findViewById(R.id.tv_where);
			tvGetType = (TextView) detailView.findViewById(R.id.tv_get_type);
			tvMyType = (TextView) detailView.findViewById(R.id.tv_my_type);
			tvNumber = (TextView) detailView.findViewById(R.id.tv_number);
			tvContent = (TextView) detailView.findViewById(R.id.tv_content);
			tvAddress = (TextView) detailView.findViewById(R.id.tv_address);
			tvTime = (TextView) detailView.findViewById(R.id.tv_time);
			tvPeople = (TextView) detailView.findViewById(R.id.tv_people);
			tvRen = (TextView) detailView.findViewById(R.id.tv_ren);
			imgType = (TextView) detailView.findViewById(R.id.img_type);
			radioBao = (RadioButton) detailView.findViewById(R.id.radio_bao);
			radioComment = (RadioButton) detailView
					.findViewById(R.id.radio_comment);
			radioZan = (RadioButton) detailView.findViewById(R.id.radio_zan);
			radioEvaluate = (RadioButton) detailView
					.findViewById(R.id.radio_evaluate);
			lineEva = detailView.findViewById(R.id.line_eva);
		}

		imgJoin = (ImageView) findViewById(R.id.img_join);
		imgZan = (ImageView) findViewById(R.id.img_zan);
		textJoin = (TextView) findViewById(R.id.text_join);
		textZan = (TextView) findViewById(R.id.text_zan);
		btnRight = (ImageButton) findViewById(R.id.btn_right);
		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_more_normal);
		btnRight.setImageBitmap(bm);
		linearOther = (LinearLayout) findViewById(R.id.linear_other);
		linearBao = (LinearLayout) findViewById(R.id.linear_bao);
		viewLine = (View) findViewById(R.id.view_line);

		TextView txtview = (TextView) findViewById(R.id.tv_title);
		txtview.setText("活动详情");

		isJoin = getIntent().getBooleanExtra("is_join", false);
		isComment = getIntent().getBooleanExtra("is_comment", false);
		isEvaluate = getIntent().getBooleanExtra("is_evaluate", false);
		isZan = getIntent().getBooleanExtra("is_zan", false);
		isComplaint = getIntent().getBooleanExtra("is_complaint", false);
		isContent = getIntent().getBooleanExtra("is_content", false);

		// A launch that targets the comment tab slides the indicator from 0.0 to 0.15 of the
		// parent width. fillAfter keeps it parked there.
		if (isComment) {
			currentTab = 1;
			radioComment.setChecked(isComment);
			Animation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, (float) 0.0,
					Animation.RELATIVE_TO_PARENT, (float) 0.15,
					Animation.RELATIVE_TO_PARENT, (float) 0.0,
					Animation.RELATIVE_TO_PARENT, (float) 0.0);
			animation.setDuration(500);
			animation.setFillAfter(true);
			imgSan.startAnimation(animation);
		}
		// The praise tab sits at 0.85. If both is_comment and is_zan are set, this branch runs
		// last, so the praise position and currentTab 2 win.
		if (isZan) {
			currentTab = 2;
			radioZan.setChecked(isZan);
			Animation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, (float) 0.0,
					Animation.RELATIVE_TO_PARENT, (float) 0.85,
					Animation.RELATIVE_TO_PARENT, (float) 0.0,
					Animation.RELATIVE_TO_PARENT, (float) 0.0);
			animation.setDuration(500);
			animation.setFillAfter(true);
			imgSan.startAnimation(animation);
		}

		// This first call runs with task still null. parseTaskDetails calls it again once data
		// arrives.
		initShareDialog();
		initShare();

		// The praise label and icon come from the device-side record before any server data. The
		// praise click handler later reads this label to decide between adding and removing the
		// praise.
		if (AppUtils.isPraised(taskId)) {
			textZan.setText("已赞");
			imgZan.setImageDrawable(this.getResources().getDrawable(
					R.drawable.index_btn_support_selected_60));
		} else {
			textZan.setText("赞");
			imgZan.setImageDrawable(this.getResources().getDrawable(
					R.drawable.index_btn_support_normal_60));
		}

		scrollView.setView(detailView);

		// With the -1 default nothing is requested, and the header stays empty.
		if (taskId != -1) {
			requestTaskDetails(taskId);
		}
	}

	/**
	 * Fills the header for a complaint view, chosen by the is_complaint extra. It shares most
	 * field formatting with bindTaskDetails but ignores the task status, always hides the reward
	 * icon and evaluate tab, and labels the state from complaintsStatus.
	 */
	private void bindComplaintDetails() {

		showTabFragment();
		TextView txtview = (TextView) findViewById(R.id.tv_title);
		txtview.setText("投诉情况");
		// An empty nickname falls back to the masked mobile number.
		if (task.getUser().getNickname().equals("")) {

			tvName.setText(AppUtils.maskMobile(task.getUser().getMobile()));
		} else {
			tvName.setText(task.getUser().getNickname());
		}
		findViewById(R.id.img_reward).setVisibility(View.GONE);
		// A reward of zero or less shows the free text and hides the unit label. Any positive
		// value is formatted as a number.
		if (task.getReward() <= 0) {
			tvNumber.setText("免费");
			tvRen.setVisibility(View.GONE);
		} else {
			tvNumber.setText(AppUtils.formatNumber(task.getReward() + ""));
			tvRen.setVisibility(View.VISIBLE);
		}

		tvContent.setText(AppUtils.formatContent(this, task.getContent()));

		// A distance of exactly -1.0 means none is known, so only the street is shown. Otherwise
		// the formatted distance is appended after a space.
		if (task.getDistance() == -1.0) {
			tvAddress.setText(task.getAddress().getStreet());
		} else {
			tvAddress.setText(task.getAddress().getStreet() + " "
					+ AppUtils.formatDistance(task.getDistance()));
		}

		tvTime.setText(AppUtils.formatDeadline(task.getDeadline()));
		// A limit of 0 shows the open-ended participant text. Any other value is embedded, for
		// example 5 gives "需要5位小伙伴".
		if (task.getLimit() == 0) {
			tvPeople.setText("需要很多位小伙伴");
		} else {
			tvPeople.setText("需要" + task.getLimit() + "位小伙伴");
		}
		// Sex 1 and 2 pick an icon. Any other value leaves whatever image the layout already had.
		if (task.getUser().getSex() == 1) {
			imgSex.setImageResource(R.drawable.icon_man);
		}
		if (task.getUser().getSex() == 2) {
			imgSex.setImageResource(R.drawable.icon_woman);
		}
		if (task.getUser().getAuditStatus() == 2) {
			imgVerified.setVisibility(View.VISIBLE);
		} else {
			imgVerified.setVisibility(View.GONE);
		}
		// When this device has joined, selectedStatus 0 shows the cancel label and 1 the
		// already-joined label. The button text matters because the join click and the join result
		// both branch on it.
		if (AppUtils.isJoined(taskId)) {

			if (task.getSelectedStatus() == 0) {
				textJoin.setText("取消报名");
			}
			if (task.getSelectedStatus() == 1) {

				textJoin.setText("已报名");
			}

			imgJoin.setImageDrawable(this.getResources().getDrawable(
					R.drawable.index_btn_stop_60));
		} else {
			textJoin.setText("立即报名");
			imgJoin.setImageDrawable(this.getResources().getDrawable(
					R.drawable.index_btn_apply_60));
		}
		radioBao.setText("报名 " + AppUtils.formatCount(task.getStatJoin()));
		radioComment.setText("评论 "
				+ AppUtils.formatCount(task.getStatComment()));
		radioZan.setText("赞 " + AppUtils.formatCount(task.getStatPraise()));
		radioEvaluate.setText("评价 "
				+ AppUtils.formatCount(task.getStatEvaluate()));
		ImageLoader.getInstance().displayImage(
				"http://images.example/uploadfiles/" + task.getUser().getImagePath(), imgHeader,
				imageOptions);
		String schoolName = "";
		// A school id of 0 or -1 means none, and the "from" suffix stays empty. Otherwise the name
		// is read from the first row of the local school table.
		int schoolId = task.getUser().getSchoolId();
		if (schoolId != -1 && schoolId != 0) {
			Cursor cursor = dbHelper.querySchoolById(schoolId);
			cursor.moveToFirst();
			schoolName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			cursor.close();
		}
		dbHelper.close();
		tvWhere.setText(AppUtils.formatTime(task.getTimestamp()) + " 来自"
				+ schoolName);
		layoutMyTitle.setVisibility(View.VISIBLE);
		radioEvaluate.setVisibility(View.GONE);
		lineEva.setVisibility(View.GONE);
		tvGetType.setText("当前状态");
		// Complaint status 1 and 2 each set their own text. Other values leave tvMyClose
		// unchanged.
		if (task.getComplaintsStatus() == 1) {
			tvMyClose.setText("(投诉处理中)");
		}
		if (task.getComplaintsStatus() == 2) {
			tvMyClose.setText("(投诉已完成)");
		}
		layoutManager.setVisibility(View.GONE);
		linearOther.setVisibility(View.VISIBLE);
		imgType.setBackgroundResource(R.drawable.my_mission_img_close);
		// Type 1 and type 2 get different complaint labels. Other types keep the previous text on
		// the closed-style badge.
		if (task.getType() == 1) {
			imgType.setText("任务投诉");
		}
		if (task.getType() == 2) {
			imgType.setText("活动投诉");
		}
	}

	/**
	 * Fills the header for a normal view. It then lays out the status badge and the tracking rows,
	 * which depend on the task status and on whether the viewer is signed out, the publisher, or
	 * another user. Last it builds the photo grid and refreshes the share setup.
	 */
	private void bindTaskDetails() {

		if (task.getUser().getNickname().equals("")) {
			tvName.setText(AppUtils.maskMobile(task.getUser().getMobile()));
		} else {
			tvName.setText(task.getUser().getNickname());
		}

		// Unlike the complaint view, the reward icon follows the reward here, hidden when it is
		// zero or less and shown otherwise.
		if (task.getReward() <= 0) {
			tvNumber.setText("免费");
			tvRen.setVisibility(View.GONE);
			findViewById(R.id.img_reward).setVisibility(View.GONE);
		} else {
			tvNumber.setText(AppUtils.formatNumber(task.getReward() + ""));
			tvRen.setVisibility(View.VISIBLE);
			findViewById(R.id.img_reward).setVisibility(View.VISIBLE);
		}

		tvContent.setText(AppUtils.formatContent(this, task.getContent()));

		if (task.getDistance() == -1.0) {
			tvAddress.setText(task.getAddress().getStreet());
		} else {
			tvAddress.setText(task.getAddress().getStreet() + " "
					+ AppUtils.formatDistance(task.getDistance()));
		}

		tvTime.setText(AppUtils.formatDeadline(task.getDeadline()));
		if (task.getLimit() == 0) {
			tvPeople.setText("需要很多位小伙伴");
		} else {
			tvPeople.setText("需要" + task.getLimit() + "位小伙伴");
		}

		if (task.getUser().getSex() == 1) {
			imgSex.setImageResource(R.drawable.icon_man);
		}
		if (task.getUser().getSex() == 2) {
			imgSex.setImageResource(R.drawable.icon_woman);
		}
		if (task.getUser().getAuditStatus() == 2) {
			imgVerified.setVisibility(View.VISIBLE);
		} else {
			imgVerified.setVisibility(View.GONE);
		}
		if (AppUtils.isJoined(taskId)) {

			if (task.getSelectedStatus() == 0) {
				textJoin.setText("取消报名");
			}
			if (task.getSelectedStatus() == 1) {

				textJoin.setText("我已报名");
			}

			imgJoin.setImageDrawable(this.getResources().getDrawable(
					R.drawable.index_btn_stop_60));
		} else {
			textJoin.setText("立即报名");
			imgJoin.setImageDrawable(this.getResources().getDrawable(
					R.drawable.index_btn_apply_60));
		}
		radioBao.setText("报名 " + AppUtils.formatCount(task.getStatJoin()));
		radioComment.setText("评论 "
				+ AppUtils.formatCount(task.getStatComment()));
		radioZan.setText("赞 " + AppUtils.formatCount(task.getStatPraise()));
		radioEvaluate.setText("评价 "
				+ AppUtils.formatCount(task.getStatEvaluate()));
		ImageLoader.getInstance().displayImage(
				"http://images.example/uploadfiles/" + task.getUser().getImagePath(), imgHeader,
				imageOptions);
		String schoolName = "";
		int schoolId = task.getUser().getSchoolId();
		if (schoolId != -1 && schoolId != 0) {
			Cursor cursor = dbHelper.querySchoolById(schoolId);
			cursor.moveToFirst();
			schoolName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			cursor.close();
		}
		dbHelper.close();
		tvWhere.setText(AppUtils.formatTime(task.getTimestamp()) + " 来自"
				+ schoolName);

		// Only statuses 1, 2, 3, 4, 5 and 10 are handled. Any other status skips showTabFragment,
		// so no tab fragment is shown, and leaves the badge and rows as they were.
		switch (task.getStatus()) {
		case 1:
		case 2:

			// Statuses 1 and 2 share one layout with the evaluate tab hidden. Signed-out viewers
			// see none of the tracking, manager or my-type rows.
			layoutMyTitle.setVisibility(View.VISIBLE);
			radioEvaluate.setVisibility(View.GONE);
			lineEva.setVisibility(View.GONE);
			imgType.setBackgroundResource(R.drawable.my_mission_img_wait);
			imgType.setText("报名中");
			linearOther.setVisibility(View.VISIBLE);
			if (Constants.currentUser != null) {
				// The publisher gets the manager row. A zero reward shows the sign-in hint and any
				// other reward the selection hint; linear_manager opens the join list from this
				// row.
				if (Constants.currentUser.getId() == task.getUser().getId()) {
					layoutMyType.setVisibility(View.GONE);
					tvGetType.setText("活动跟踪");
					tvMyClose.setText("");
					layoutManager.setVisibility(View.VISIBLE);
					if (task.getReward() == 0) {
						tvGetManager.setText("(签到报名用户)");
					} else {
						tvGetManager.setText("(选定报名用户)");
					}
				} else {
					// A non-publisher who joined on this device sees their state from
					// selectedStatus, 0 or 1. Someone who has not joined has the tracking title
					// hidden.
					if (AppUtils.isJoined(taskId)) {
						layoutMyTitle.setVisibility(View.VISIBLE);
						layoutManager.setVisibility(View.GONE);
						layoutMyType.setVisibility(View.GONE);
						tvGetType.setText("当前状态");
						if (task.getSelectedStatus() == 0) {

							tvMyClose.setText("(我已报名)");
						}
						if (task.getSelectedStatus() == 1) {
							layoutMyTitle.setVisibility(View.VISIBLE);
							tvMyClose.setText("(我已被选中)");

						}
					} else {
						tvGetType.setText("当前状态");
						layoutManager.setVisibility(View.GONE);
						layoutMyType.setVisibility(View.GONE);
						layoutMyTitle.setVisibility(View.GONE);
						tvMyClose.setText("(未报名)");
					}
				}
			} else {
				layoutManager.setVisibility(View.GONE);
				layoutMyType.setVisibility(View.GONE);
				layoutMyTitle.setVisibility(View.GONE);
			}
			showTabFragment();
			break;

		// Status 3 shows the evaluate tab. For a joined non-publisher, the join button is forced
		// to the already-joined label and stop icon. That label matches neither text the join
		// click checks, so tapping it opens no dialog.
		case 3:
			showTabFragment();
			layoutMyTitle.setVisibility(View.VISIBLE);
			radioEvaluate.setVisibility(View.VISIBLE);
			lineEva.setVisibility(View.VISIBLE);
			linearOther.setVisibility(View.VISIBLE);
			imgType.setBackgroundResource(R.drawable.my_mission_img_perform);
			imgType.setText("进行中");
			if (Constants.currentUser != null) {
				if (task.getUser().getId() == Constants.currentUser.getId()) {

					layoutMyType.setVisibility(View.GONE);
					tvGetType.setText("活动跟踪");
					tvMyClose.setText("");
					layoutManager.setVisibility(View.VISIBLE);
					if (task.getReward() == 0) {
						tvGetManager.setText("(签到报名用户)");
					} else {
						tvGetManager.setText("(选定报名用户)");
					}

				} else {
					if (AppUtils.isJoined(taskId)) {
						textJoin.setText("已报名");
						layoutManager.setVisibility(View.GONE);
						layoutMyType.setVisibility(View.GONE);
						tvGetType.setText("当前状态");
						if (task.getSelectedStatus() == 0) {
							tvMyClose.setText("(我未被选中)");
						}

						if (task.getSelectedStatus() == 1) {
							tvMyClose.setText("(我已被选中)");

						}

						imgJoin.setImageDrawable(this.getResources()
								.getDrawable(R.drawable.index_btn_stop_60));
					} else {
						textJoin.setText("立即报名");
						layoutManager.setVisibility(View.GONE);
						layoutMyType.setVisibility(View.GONE);
						layoutMyTitle.setVisibility(View.GONE);
						imgJoin.setImageDrawable(this.getResources()
								.getDrawable(R.drawable.index_btn_apply_60));
					}
				}
			} else {
				layoutManager.setVisibility(View.GONE);
				layoutMyType.setVisibility(View.GONE);
				layoutMyTitle.setVisibility(View.GONE);
			}
			break;

		case 4:
			showTabFragment();
			layoutMyTitle.setVisibility(View.VISIBLE);
			linearOther.setVisibility(View.VISIBLE);
			radioEvaluate.setVisibility(View.VISIBLE);
			lineEva.setVisibility(View.VISIBLE);
			// Status 4 first shows the title row, then hides it again for signed-out viewers.
			if (Constants.currentUser == null) {
				layoutManager.setVisibility(View.GONE);
				layoutMyType.setVisibility(View.GONE);
				layoutMyTitle.setVisibility(View.GONE);
			} else if (Constants.currentUser.getId() == task.getUser().getId()) {
				// For the publisher, evaluateStatus 0 asks them to rate participants through the
				// manager row. Status 1 marks the task complete with an empty manager hint.
				if (task.getEvaluateStatus() == 0) {

					imgType.setBackgroundResource(R.drawable.my_mission_img_evaluate);
					imgType.setText("待评价");
					tvGetType.setText("活动跟踪");
					tvMyClose.setText("");
					layoutManager.setVisibility(View.VISIBLE);
					tvGetManager.setText("(评价参与用户)");

				}
				if (task.getEvaluateStatus() == 1) {

					imgType.setBackgroundResource(R.drawable.my_mission_img_complete);
					imgType.setText("已完成");
					tvGetType.setText("活动跟踪");
					tvMyClose.setText("");
					layoutManager.setVisibility(View.VISIBLE);
					tvGetManager.setText("");
				}

			} else {
				// Only selectedStatus tells the selected participants from the rest.
				showJoined();
				if (task.getSelectedStatus() == 0) {
					imgType.setBackgroundResource(R.drawable.my_mission_img_complete);
					imgType.setText("已完成");
					layoutManager.setVisibility(View.GONE);
					layoutMyType.setVisibility(View.GONE);
					tvGetType.setText("当前状态");
					tvMyClose.setText("(我未被选中)");
				}
				// A selected participant who has not evaluated yet gets the my-type row, which
				// opens MessageSubmitActivity in state 7 to rate the publisher. The status text
				// depends on whether a reward was paid.
				if (task.getSelectedStatus() == 1) {
					if (task.getEvaluateStatus() == 0) {
						layoutMyType.setVisibility(View.VISIBLE);
						tvMyType.setText("评价发布者");
						imgType.setBackgroundResource(R.drawable.my_mission_img_evaluate);
						imgType.setText("待评价");

						tvGetType.setText("当前状态");
						if (task.getReward() == 0) {
							tvMyClose.setText("(我已完成)");
						} else {
							tvMyClose.setText("(我已收到悬赏金)");
						}

					}
					if (task.getEvaluateStatus() == 1) {
						layoutMyType.setVisibility(View.GONE);
						imgType.setBackgroundResource(R.drawable.my_mission_img_complete);
						imgType.setText("已完成");
						tvGetType.setText("当前状态");
						tvMyClose.setText("(我已评价)");
					}

				}

			}

			break;
		// Status 5 also reveals the join bar and its divider line. The closing reason shown
		// differs for the publisher and for everyone else.
		case 5:
			showTabFragment();
			linearOther.setVisibility(View.VISIBLE);
			linearBao.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
			if (Constants.currentUser == null) {
				layoutManager.setVisibility(View.GONE);
				layoutMyType.setVisibility(View.GONE);
				layoutMyTitle.setVisibility(View.GONE);
			} else if (task.getUser().getId() == Constants.currentUser.getId()) {

				tvGetType.setText("活动跟踪");
				tvMyClose.setText("(关闭原因：自己取消)");

				layoutManager.setVisibility(View.GONE);
			} else {
				showJoined();

				tvGetType.setText("当前状态");
				tvMyClose.setText("(我已报名、关闭原因：发布者取消)");

				layoutManager.setVisibility(View.GONE);
			}
			imgType.setBackgroundResource(R.drawable.my_mission_img_close);
			imgType.setText("已关闭");
			break;
		// Status 10 uses the same closed badge as 5, with a different reason, and hides the
		// evaluate tab.
		case 10:
			showTabFragment();
			if (Constants.currentUser == null) {
				layoutManager.setVisibility(View.GONE);
				layoutMyType.setVisibility(View.GONE);
				layoutMyTitle.setVisibility(View.GONE);
			} else if (task.getUser().getId() == Constants.currentUser.getId()) {
				tvGetType.setText("活动跟踪");
				tvMyClose.setText("(关闭原因：虚假信息)");

				layoutManager.setVisibility(View.GONE);
			} else {
				showJoined();

				tvGetType.setText("当前状态");
				tvMyClose.setText("(我已报名、关闭原因：虚假信息)");

				layoutManager.setVisibility(View.GONE);
			}
			linearOther.setVisibility(View.VISIBLE);
			imgType.setBackgroundResource(R.drawable.my_mission_img_close);
			imgType.setText("已关闭");
			radioEvaluate.setVisibility(View.GONE);
			break;

		}

		// Each grid cell is a quarter of the screen width. For example, with offsetX 720 each cell
		// is 180.
		imageWidth = (int) (Constants.offsetX / IMAGE_GRID_THRESHOLD);
		List<Image> list = task.getImages();
		imagePaths.clear();
		for (int i = 0; i < list.size(); i++) {
			imagePaths.add("http://images.example/uploadfiles/" + list.get(i).getPath());
		}
		if (imageWidth <= 0) {
			imageWidth = (int) Constants.offsetX / IMAGE_GRID_THRESHOLD;
		}
		if (imagePaths != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					100, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Exactly four images use two columns and a width of 180*3+4 = 544. Any other count
			// uses three columns and 180*3+8 = 548, which leaves room for two 4-pixel gaps.
			if (imagePaths.size() == IMAGE_GRID_THRESHOLD) {
				gridView.setNumColumns(2);
				params.width = imageWidth * 3 + 4;
			} else {
				gridView.setNumColumns(3);
				params.width = imageWidth * 3 + 8;
			}
			gridView.setHorizontalSpacing(4);
			gridView.setVerticalSpacing(4);
			gridView.setLayoutParams(params);

			// The adapter gets the same imagePaths list, so the clear-and-refill above is what it
			// displays. Taps are handled by ImageClickListener2, which receives this activity.
			PhotoGridAdapter adapter = new PhotoGridAdapter(
					getApplicationContext(), imagePaths, messageHandler, -1);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new ImageClickListener2(this));
		}
		// 设置分享
		initShare();
	}

	/** The join button of a viewer who is not the publisher, from whether this device joined. */
	private void showJoined() {
		if (AppUtils.isJoined(taskId)) {
			textJoin.setText("已报名");
			imgJoin.setImageDrawable(this.getResources()
					.getDrawable(R.drawable.index_btn_stop_60));
		} else {
			textJoin.setText("立即报名");
			imgJoin.setImageDrawable(this.getResources()
					.getDrawable(R.drawable.index_btn_apply_60));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first because initViews looks up views in it.
		setContentView(R.layout.activity_eventdetails);
		initViews();
	}

	/**
	 * Central click handler for the header, the tab radios, the action bar and the share dialog
	 * items. Most branches that read task assume the details have already loaded.
	 */
	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.linear_bao:// 点击报名
			// Signed-out users are sent to login. The publisher cannot join their own task.
			// Otherwise the dialog depends on the current label: the join-now text asks to join
			// and the cancel text asks to cancel. Any other label shows nothing.
			if (Constants.currentUser == null) {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);
			} else if (task != null) { // a tap before the details arrive does nothing
				if (Constants.currentUser.getId() == task.getUser().getId()) {
					Toast.makeText(getApplicationContext(),
							R.string.can_not_join_mine_e, Toast.LENGTH_SHORT)
							.show();
				} else {
					if (textJoin.getText().equals("立即报名")) {
						showConfirmDialog("确定报名？", null, "确定", "取消");
					}
					if (textJoin.getText().equals("取消报名")) {
						showConfirmDialog("确定取消报名？", null, "确定", "取消");
					}
				}
			}

			break;
		case R.id.linear_comment:// 点击评论
			if (Constants.currentUser == null) {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Intent intent = new Intent(getApplicationContext(),
						MessageSubmitActivity.class);
				intent.putExtra("TaskID", taskId);
				intent.putExtra("state", 1);
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.linear_zan:// 点击赞
			if (Constants.currentUser == null) {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				// The label decides the request: open 1 when not yet praised, 2 when already
				// praised. Action 1 produces request tag 3, the value parseOperateSwitchResult
				// handles as praise.
				if (textZan.getText().equals("赞")) {
					requestOperateSwitch(taskId, 1, 1);
				}
				if (textZan.getText().equals("已赞")) {
					requestOperateSwitch(taskId, 1, 2);
				}
			}
			break;
		case R.id.img_header:
			User user = task.getUser();
			if (user != null && user.getId() > 0) {
				long userId = user.getId();
				Bundle bd = new Bundle();
				bd.putLong("id", userId);
				openActivityWithBundle(getApplicationContext(),
						UserHomePageActivity.class, bd);
			}

			break;
		case R.id.tv_address:
			Bundle bd = new Bundle();
			Address addr = task.getAddress();
			double lat = addr.getLatitude();
			double lon = addr.getLongitude();
			String address = addr.getStreet();
			// A toast appears only when latitude and longitude are both zero or less and the
			// street is empty. Otherwise the coordinates, street and publisher avatar path go to
			// the tracking map.
			if (lat <= 0 && lon <= 0 && StringUtils.isEmpty(address)) {
				ToastUtil.show(getApplicationContext(),
						R.string.no_task_address);
			} else {
				bd.putDouble("lat", lat);
				bd.putDouble("lng", lon);
				bd.putString("address", address);
				bd.putString("url", task.getUser().getImagePath());
				openActivityWithBundle(getApplicationContext(),
						TrackingActivity2.class, bd);
			}
			break;
		case R.id.linear_my_title:// 点击活动追踪
			Bundle b = new Bundle();
			b.putString("title", "活动跟踪");
			b.putBoolean("is_ad", false);
			b.putBoolean("isTracking", true);
			b.putInt("status", task.getStatus());
			b.putLong("TaskID", taskId);
			b.putString("url", "http://m.example/index/detailTrack?id=");
			openActivityWithBundle(this, WebViewActivity.class, b);
			break;
		case R.id.btn_right:
			shareDialog.show();
			break;
		case R.id.linear_manager:// 点击话题标题条显示选定、改报名用户
			Intent inte = new Intent(this, JoinListActivity.class);
			// Statuses 1 to 3 pass the join-deadline flag, status 4 passes the evaluation state
			// instead, and any other status launches nothing. Results come back to
			// onActivityResult with request code 0.
			switch (task.getStatus()) {
			case 1:
			case 2:
				inte.putExtra("IS_TASK", true);
				inte.putExtra("TaskID", task.getId());
				inte.putExtra("statSelected", task.getStatSelected());// 选定人数
				inte.putExtra("joinStatus", task.getJoinStatus());// 是/否报名截止
				inte.putExtra("Reward", task.getReward());
				inte.putExtra("status", task.getStatus());
				startActivityForResult(inte, 0);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case 3:
				inte.putExtra("IS_TASK", true);
				inte.putExtra("TaskID", task.getId());
				inte.putExtra("statSelected", task.getStatSelected());
				inte.putExtra("joinStatus", task.getJoinStatus());
				inte.putExtra("Reward", task.getReward());
				inte.putExtra("status", task.getStatus());
				startActivityForResult(inte, 0);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case 4:
				inte.putExtra("IS_TASK", true);
				inte.putExtra("TaskID", task.getId());
				inte.putExtra("statSelected", task.getStatSelected());
				inte.putExtra("Reward", task.getReward());
				inte.putExtra("status", task.getStatus());
				inte.putExtra("EvaluateStatus", task.getEvaluateStatus());
				startActivityForResult(inte, 0);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			}
			break;
		case R.id.linear_my_type:

			Intent mIntent = new Intent(this, MessageSubmitActivity.class);
			mIntent.putExtra("state", 7);
			mIntent.putExtra("TaskID", taskId);
			mIntent.putExtra("nickName", task.getUser().getNickname());
			mIntent.putExtra("imagepath", "http://images.example/uploadfiles/"
					+ task.getUser().getImagePath());
			startActivityForResult(mIntent, 0);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		// Each tab click follows the same steps. It slides the indicator from the previous tab's
		// offset (join 0.0, comment 0.15, evaluate 0.3, praise 0.85) to its own. It creates the
		// fragment on first use and adds it to the shared container, hides the other three, shows
		// it, commits, resets the flags and reloads the fragment.
		case R.id.radio_bao:// 点击报名
			if (isComment) {
				Animation animationa = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.15,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animationa.setDuration(500);
				animationa.setFillAfter(true);
				imgSan.startAnimation(animationa);
			}
			if (isZan) {
				Animation animationa = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.85,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animationa.setDuration(500);
				animationa.setFillAfter(true);
				imgSan.startAnimation(animationa);

			}
			if (isEvaluate) {
				Animation animationb = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.3,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animationb.setDuration(500);
				animationb.setFillAfter(true);
				imgSan.startAnimation(animationb);
			}
			FragmentTransaction transactionBao = getSupportFragmentManager().beginTransaction();
			// A fragment already created but no longer attached is added again. A new one gets the
			// task id and the handler before it is added.
			if (joinFragment != null) {
				if (!joinFragment.isAdded()) {

					transactionBao.add(R.id.frament_task, joinFragment);
				}
			} else {
				joinFragment = new TaskJoinFragment();
				joinFragment.setTaskId(taskId);
				joinFragment.setHandler(eventHandler);
				transactionBao.add(R.id.frament_task, joinFragment);
			}
			if (commentFragment != null) {
				transactionBao.hide(commentFragment);
			}
			if (praiseFragment != null) {
				transactionBao.hide(praiseFragment);
			}
			if (evaluateFragment != null) {
				transactionBao.hide(evaluateFragment);
			}

			transactionBao.show(joinFragment);
			transactionBao.commit();
			currentTab = 0;
			// Only this tab's flag stays true. The next click reads these flags to choose the
			// start of its slide animation.
			isJoin = true;
			isZan = false;
			isComment = false;
			isEvaluate = false;

			joinFragment.reload(false);
			break;
		case R.id.radio_comment:// 点击评论
			if (isJoin) {
				Animation animationc = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.15,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animationc.setDuration(500);
				animationc.setFillAfter(true);
				imgSan.startAnimation(animationc);
			}
			if (isZan) {
				Animation animationc = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.85,
						Animation.RELATIVE_TO_PARENT, (float) 0.15,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animationc.setDuration(500);
				animationc.setFillAfter(true);
				imgSan.startAnimation(animationc);
			}
			if (isEvaluate) {
				Animation animationc = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.3,
						Animation.RELATIVE_TO_PARENT, (float) 0.15,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animationc.setDuration(500);
				animationc.setFillAfter(true);
				imgSan.startAnimation(animationc);
			}
			FragmentTransaction transactionCom = getSupportFragmentManager().beginTransaction();
			if (commentFragment != null) {
				if (!commentFragment.isAdded()) {
					transactionCom.add(R.id.frament_task, commentFragment);
				}
			} else {
				commentFragment = new TaskCommentFragment2();
				commentFragment.setTaskId(taskId);
				commentFragment.setHandler(eventHandler);
				transactionCom.add(R.id.frament_task, commentFragment);
			}

			if (joinFragment != null) {
				transactionCom.hide(joinFragment);
			}
			if (praiseFragment != null) {
				transactionCom.hide(praiseFragment);
			}
			if (evaluateFragment != null) {
				transactionCom.hide(evaluateFragment);
			}

			transactionCom.show(commentFragment);
			transactionCom.commit();
			currentTab = 1;
			isComment = true;
			isJoin = false;
			isZan = false;
			isEvaluate = false;

			commentFragment.refresh(false);
			break;
		case R.id.radio_evaluate:
			if (isJoin) {
				Animation animaed = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.3,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animaed.setDuration(500);
				animaed.setFillAfter(true);
				imgSan.startAnimation(animaed);
			}
			if (isComment) {
				Animation animaed = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.15,
						Animation.RELATIVE_TO_PARENT, (float) 0.3,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animaed.setDuration(500);
				animaed.setFillAfter(true);
				imgSan.startAnimation(animaed);
			}
			if (isZan) {
				Animation animaed = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.85,
						Animation.RELATIVE_TO_PARENT, (float) 0.3,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animaed.setDuration(500);
				animaed.setFillAfter(true);
				imgSan.startAnimation(animaed);
			}
			FragmentTransaction transactionlz = getSupportFragmentManager().beginTransaction();
			if (evaluateFragment != null) {
				if (!evaluateFragment.isAdded()) {

					transactionlz.add(R.id.frament_task, evaluateFragment);
				}
			} else {
				evaluateFragment = new TaskCommentFragment();
				// The evaluate fragment also needs the publisher's id, so this branch reads task
				// and needs the details loaded first.
				evaluateFragment.setIds(taskId, task.getUser().getId());
				evaluateFragment.setHandler(eventHandler);
				transactionlz.add(R.id.frament_task, evaluateFragment);
			}
			if (joinFragment != null) {
				transactionlz.hide(joinFragment);
			}
			if (commentFragment != null) {
				transactionlz.hide(commentFragment);
			}
			if (praiseFragment != null) {
				transactionlz.hide(praiseFragment);
			}

			transactionlz.show(evaluateFragment);
			transactionlz.commit();
			currentTab = 0;
			currentTab = 3;
			isZan = false;
			isComment = false;
			isJoin = false;
			isEvaluate = true;
			evaluateFragment.refresh(false);

			break;
		case R.id.radio_zan:// 点击赞
			if (isJoin) {
				Animation animationd = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.85,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animationd.setDuration(500);
				animationd.setFillAfter(true);
				imgSan.startAnimation(animationd);

			}
			if (isComment) {
				Animation animationd = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.15,
						Animation.RELATIVE_TO_PARENT, (float) 0.85,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animationd.setDuration(500);
				animationd.setFillAfter(true);
				imgSan.startAnimation(animationd);
			}
			if (isEvaluate) {
				Animation animationd = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.3,
						Animation.RELATIVE_TO_PARENT, (float) 0.85,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animationd.setDuration(500);
				animationd.setFillAfter(true);
				imgSan.startAnimation(animationd);
			}
			FragmentTransaction transactionLz = getSupportFragmentManager().beginTransaction();
			if (praiseFragment != null) {
				if (!praiseFragment.isAdded()) {
					transactionLz.add(R.id.frament_task, praiseFragment);
				}

			} else {
				praiseFragment = new TaskZanFragment();
				praiseFragment.setTaskId(taskId);
				praiseFragment.setHandler(eventHandler);
				transactionLz.add(R.id.frament_task, praiseFragment);
			}

			if (joinFragment != null) {
				transactionLz.hide(joinFragment);
			}
			if (commentFragment != null) {
				transactionLz.hide(commentFragment);
			}
			if (evaluateFragment != null) {
				transactionLz.hide(evaluateFragment);
			}

			transactionLz.show(praiseFragment);
			transactionLz.commit();
			currentTab = 2;
			isZan = true;
			isComment = false;
			isJoin = false;
			isEvaluate = false;

			// The praise tab reloads through setLoadMore(false). onRefresh calls the same method
			// with true.
			praiseFragment.setLoadMore(false);
			break;
		// Each share item shares to its platform and then closes the dialog.
		case R.id.tv_share_weixin:
			shareTo(SharePlatform.WEIXIN);
			shareDialog.dismiss();
			break;
		case R.id.tv_share_weixin_circle:
			shareTo(SharePlatform.WEIXIN_CIRCLE);
            shareDialog.dismiss();
			break;
		case R.id.tv_share_sina:
			shareTo(SharePlatform.SINA);
			shareDialog.dismiss();
			break;
		case R.id.tv_share_qq:
			shareTo(SharePlatform.QQ);
			shareDialog.dismiss();
			break;
		case R.id.tv_share_qzone:
			shareTo(SharePlatform.QZONE);
			shareDialog.dismiss();
			break;
		case R.id.tv_share_sms:
			shareTo(SharePlatform.SMS);
			shareDialog.dismiss();
			break;
		case R.id.tv_share_report:

			if (task != null) {
				if (Constants.currentUser != null) {
					// Only a non-publisher can report. Status 3 and above use state 4 with the
					// task status, lower statuses use state 5. Signed-out users are sent to login
					// with request code 1. The dialog closes in every branch.
					if (task.getUser().getId() != Constants.currentUser.getId()) {
						Intent intents = new Intent(this,
								MessageSubmitActivity.class);
						intents.putExtra("reportID", task.getId());
						if (task.getStatus() >= 3) {
							intents.putExtra("state", 4);
							intents.putExtra("taskStatus", task.getStatus());
						} else {
							intents.putExtra("state", 5);
						}
						startActivity(intents);
					} else {
						ToastUtil.show(this, R.string.no_can_report);
					}
				} else {
					Bundle bll = new Bundle();
					openActivityForResult(this, LoginActivity.class, bll, 1);
				}
			}
			shareDialog.dismiss();
			break;
		case R.id.tv_share_close:

			if (task != null) {
				if (Constants.currentUser != null) {
					// Only the publisher may close the task. This opens MessageSubmitActivity in
					// state 3 with the reward, and the result returns with request code 1.
					if (task.getUser().getId() != Constants.currentUser.getId()) {
						ToastUtil.show(this, R.string.no_can_close);
					} else {

						Intent intentss = new Intent(this,
								MessageSubmitActivity.class);

						intentss.putExtra("TaskID", task.getId());

						intentss.putExtra("reward", task.getReward());
						intentss.putExtra("state", 3);
						startActivityForResult(intentss, 1);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}

				} else {
					Bundle bll = new Bundle();
					openActivityForResult(this, LoginActivity.class, bll, 1);
				}

			}

			shareDialog.dismiss();
			break;
		case R.id.tv_share_return:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
	}

	/**
	 * First hands the result to the share service's SSO handler for that request code, if one is
	 * registered. The rest of the method branches on the result code, not the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ActivityResultHandler activityResultHandler = shareService.getConfig()
				.getSsoHandler(requestCode);
		if (activityResultHandler != null) {
			activityResultHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		switch (resultCode) {
		// Result 3 switches to the comment tab like a radio click. It then raises the comment
		// count locally without a refetch, so 12 becomes "评论 13".
		case 3:// 点击评论跳转

			if (isJoin) {
				Animation animationa = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.15,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animationa.setDuration(500);
				animationa.setFillAfter(true);
				imgSan.startAnimation(animationa);
			}
			if (isZan) {
				Animation animationa = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.85,
						Animation.RELATIVE_TO_PARENT, (float) 0.15,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animationa.setDuration(500);
				animationa.setFillAfter(true);
				imgSan.startAnimation(animationa);
			}
			if (isEvaluate) {
				Animation animationa = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, (float) 0.4,
						Animation.RELATIVE_TO_PARENT, (float) 0.15,
						Animation.RELATIVE_TO_PARENT, (float) 0.0,
						Animation.RELATIVE_TO_PARENT, (float) 0.0);
				animationa.setDuration(500);
				animationa.setFillAfter(true);
				imgSan.startAnimation(animationa);
			}
			FragmentTransaction transactionCom = getSupportFragmentManager().beginTransaction();
			if (commentFragment != null) {
				if (!commentFragment.isAdded()) {
					transactionCom.add(R.id.frament_task, commentFragment);
				}
			} else {
				commentFragment = new TaskCommentFragment2();
				commentFragment.setTaskId(taskId);
				commentFragment.setHandler(eventHandler);
				transactionCom.add(R.id.frament_task, commentFragment);
			}

			if (joinFragment != null) {
				transactionCom.hide(joinFragment);
			}
			if (praiseFragment != null) {
				transactionCom.hide(praiseFragment);
			}
			if (evaluateFragment != null) {
				transactionCom.hide(evaluateFragment);
			}

			transactionCom.show(commentFragment);
			transactionCom.commit();
			currentTab = 1;
			isComment = true;
			isJoin = false;
			isZan = false;
			isEvaluate = false;

			commentFragment.refresh(false);
			task.setStatComment(task.getStatComment() + 1);
			radioComment.setText("评论 " + task.getStatComment());
			break;
		// Result 2 reloads the details and the join list.
		case 2:
			requestTaskDetails(taskId);
			if (joinFragment != null) {
				joinFragment.reload(false);
			}
			break;
		case 5:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		// Result 9 passes the same code back to the caller, finishes, and sends a broadcast with
		// the action "UEL".
		case 9:
			setResult(resultCode);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			this.sendBroadcast(new Intent("UEL"));
			break;
		default:
			break;

		}

	}

	/**
	 * Shows the confirm dialog with a custom layout. A null desc hides the description. A null
	 * cancel hides the cancel button and its divider line.
	 */
	private void showConfirmDialog(String title, String desc, String sure,
			String cancel) {
		LinearLayout mContentView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_finish, null);
		Dialog adlog = new AlertDialog.Builder(this).create();
		// The content view is replaced only after show(), because showing an AlertDialog installs
		// its own layout first.
		adlog.show();
		Window wwindow = adlog.getWindow();
		wwindow.setContentView(mContentView);
		adlog.setCanceledOnTouchOutside(true);
		TextView rtitle = (TextView) mContentView.findViewById(R.id.tv_title);
		TextView rdesc = (TextView) mContentView.findViewById(R.id.tv_content);
		TextView rsure = (TextView) mContentView.findViewById(R.id.tv_sure);
		TextView rcancel = (TextView) mContentView.findViewById(R.id.tv_cancel);
		View diaview = mContentView.findViewById(R.id.dialog_line);
		rtitle.setText(title);
		if (desc != null) {
			rdesc.setText(desc);
			rdesc.setVisibility(View.VISIBLE);
		} else {
			rdesc.setVisibility(View.GONE);

		}
		rsure.setText(sure);
		if (cancel == null) {

			rcancel.setVisibility(View.GONE);
			diaview.setVisibility(View.GONE);
		} else {
			rcancel.setVisibility(View.VISIBLE);
			diaview.setVisibility(View.VISIBLE);
			rcancel.setText(cancel);
		}

		// The confirm listener receives the cancel text and the dialog, and the close listener
		// receives the dialog.
		rsure.setOnClickListener(new SignUpClickListener(this, cancel, adlog));
		rcancel.setOnClickListener(new CloseClickListener(this, adlog));
	}

	// -----------------------------------NETWORK CALLBACK-----------------------

	RequestCallback taskCallback = new EventDetailsCallback(this, this);

	// --------------TASK--------------

	private void requestTaskDetails(long id) {
		// The request is serialised to a string and sent as the "json" parameter. Any exception
		// while building or dispatching is printed, and no request goes out.
		try {
			TaskDetailsRequest taskReq = new TaskDetailsRequest();
			taskReq.getQuery().setId(id);
			String payload = taskReq.valueToDictionary(taskReq);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", payload);
			super.httpClient.dispatchRequest(params, taskCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The static dispatch methods give the callback access to the private parse methods.
	 */
	public static void dispatchTaskDetails(EventDetailsActivity cnt, String s) {
		cnt.parseTaskDetails(s);
	}

	private void parseTaskDetails(String s) {

		try {
			JSONObject mJsonObject = new JSONObject(s);
			TaskDetailsResponse taskRes = new TaskDetailsResponse();// 创建实例

			TaskDetailsResponse result = (TaskDetailsResponse) taskRes
					.valueFromDictionary(mJsonObject, taskRes);

			// Only status 0 replaces task and rebinds. The complaint flag picks the binder, and
			// the share dialog is rebuilt to match the new task.
			if (result.getQuery().getStatus() == 0) {
				task = result.getQuery().getTask();
				if (isComplaint) {

					bindComplaintDetails();
				} else {

					if (task != null) {
						bindTaskDetails();
					}
				}

				this.initShareDialog();
			}
			// Both refresh indicators stop after any parsed response, successful or not. An
			// exception thrown earlier skips these calls.
			scrollView.stopRefresh();
			refreshView.onFooterRefreshComplete();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	// ------------JOIN SWITCH-----------

	public static void dispatchJoinSwitch(EventDetailsActivity cnt,
			long taskID, int type) {
		cnt.requestJoinSwitch(taskID, type);
	}

	/**
	 * Sends the join or cancel request. open is passed through unchanged, and the request goes out
	 * with tag 2.
	 */
	private void requestJoinSwitch(long id, int open) {
		try {
			TaskJoinSwitchRequest taskReq = new TaskJoinSwitchRequest();
			taskReq.getQuery().setId(id);
			taskReq.getQuery().setOpen(open);
			String payload = taskReq.valueToDictionary(taskReq);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", payload);
			super.httpClient.dispatchRequest(params, taskCallback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dispatchJoinSwitchResult(EventDetailsActivity cnt,
			String s) {
		cnt.parseJoinSwitchResult(s);
	}

	/**
	 * The direction comes from the current join label, not from the response. On success the icon,
	 * join count and label change locally, then the details are requested again to catch up with
	 * the server. Any other label changes nothing, and a non-zero status shows the server's
	 * description.
	 */
	private void parseJoinSwitchResult(String s) {

		try {
			JSONObject mJsonObject = new JSONObject(s);
			TaskJoinSwitchResponse taskRes = new TaskJoinSwitchResponse();
			TaskJoinSwitchResponse result = (TaskJoinSwitchResponse) taskRes
					.valueFromDictionary(mJsonObject, taskRes);
			if (result.getQuery().getStatus() == 0) {

				if (textJoin.getText().toString().trim().equals("立即报名")) {
					imgJoin.setImageDrawable(this.getResources().getDrawable(
							R.drawable.index_btn_stop_60));
					// joinFragment exists only once the join tab has been created by
					// showTabFragment or a tab click.
					if (joinFragment != null) {
						joinFragment.reload(false);
					}
					// The task id is stored as a string in the shared list, and the count rises by
					// one, so "报名 7" becomes "报名 8".
					Constants.imageList.add(taskId + "");
					radioBao.setText("报名 "
							+ (task.getStatJoin() + 1));
					task.setStatJoin(task.getStatJoin() + 1);
					textJoin.setText("取消报名");


					requestTaskDetails(taskId);
				} else if (textJoin.getText().toString().trim().equals("取消报名")) {
					imgJoin.setImageDrawable(this.getResources().getDrawable(
							R.drawable.index_btn_apply_60));
					if (joinFragment != null) {
						joinFragment.reload(false);
					}
					// Leaving removes the device-side join record and lowers the count by one.
					AppUtils.removeJoined(taskId);
					radioBao.setText("报名 "
							+ (task.getStatJoin() - 1));
					task.setStatJoin(task.getStatJoin() - 1);
					textJoin.setText("立即报名");


					requestTaskDetails(taskId);
				}

			} else {
				Toast.makeText(
						getApplicationContext(),
						result.getQuery().getDescription(),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	// ------------OPERATE SWITCH-----------

	private void requestOperateSwitch(long id, int type, int open) {
		try {
			TaskOperateSwitchRequest taskReq = new TaskOperateSwitchRequest();
			taskReq.getQuery().setId(id);
			taskReq.getQuery().setAction(type);
			taskReq.getQuery().setOpen(open);
			String payload = taskReq.valueToDictionary(taskReq);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", payload);
			super.httpClient.dispatchRequest(params, taskCallback, type + 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dispatchOperateSwitchResult(EventDetailsActivity cnt,
			String s, int type) {
		cnt.parseOperateSwitchResult(s, type);
	}

	/**
	 * Type 3 toggles praise by its current label, just as the join result does. It records or
	 * removes the id on the device, moves the count by one and reloads the praise tab if it
	 * exists.
	 */
	private void parseOperateSwitchResult(String s, int type) {

		try {
			JSONObject mJsonObject = new JSONObject(s);
			TaskOperateSwitchResponse taskRes = new TaskOperateSwitchResponse();
			TaskOperateSwitchResponse result = (TaskOperateSwitchResponse) taskRes
					.valueFromDictionary(mJsonObject, taskRes);
			if (result.getQuery().getStatus() == 0) {
				switch (type) {

				case 3:// 点击赞
					if (textZan.getText().toString().trim().equals("赞")) {
						imgZan.setImageDrawable(this.getResources()
								.getDrawable(
										R.drawable.index_btn_support_selected_60));
						Constants.photoList.add(taskId + "");
						radioZan.setText("赞 "
								+ (task.getStatPraise() + 1));
						task.setStatPraise(task.getStatPraise() + 1);
						textZan.setText("已赞");

						if (praiseFragment != null) {
							praiseFragment.setLoadMore(false);
						}

					} else if (textZan.getText().toString().trim()
							.equals("已赞")) {
						imgZan.setImageDrawable(this.getResources()
								.getDrawable(
										R.drawable.index_btn_support_normal_60));
						AppUtils.removePraised(taskId);
						radioZan.setText("赞 "
								+ (task.getStatPraise() - 1));
						task.setStatPraise(task.getStatPraise() - 1);
						textZan.setText("赞");

						if (praiseFragment != null) {
							praiseFragment.setLoadMore(false);
						}

					}

					break;

				// Type 5 flips the sign-up status text and its icon, choosing the direction from
				// the current text.
				case 5:

					if (tvJoinStatus.getText().toString().trim()
							.equals("报名进行中")) {
						tvJoinStatus.setText("报名已结束");
						imgSignupToggle
								.setImageDrawable(this
										.getResources()
										.getDrawable(
												R.drawable.index_btn_stop_60));
					} else if (tvJoinStatus.getText().toString().trim()
							.equals("报名已结束")) {

						tvJoinStatus.setText("报名进行中");
						imgSignupToggle
								.setImageDrawable(this
										.getResources()
										.getDrawable(
												R.drawable.index_btn_apply_60));
					}
					break;

				}

			} else {
				Toast.makeText(
						getApplicationContext(),
						result.getQuery().getDescription(),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Gets the share service for the "com.umeng.share" descriptor and wraps it in ShareManager. It
	 * then checks once which share apps are installed.
	 */
	private void initShare() {
		shareService = ShareControllerFactory.getUMSocialService("com.umeng.share");
		shareHelper = new ShareManager(this, shareService);
		hasSina = PlatformInstallChecker.isInstalled(this, SharePlatform.SINA);
		hasWeixinCircle = PlatformInstallChecker.isInstalled(this,
				SharePlatform.WEIXIN_CIRCLE);
		hasWeixin = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN);
		hasQq = PlatformInstallChecker.isInstalled(this, SharePlatform.QQ);
		hasQzone = PlatformInstallChecker.isInstalled(this, SharePlatform.QZONE);
	}

	/**
	 * Builds the share content from the loaded task: its text, its detail page address, and the
	 * first image's URL, with the filename appended when present. The text passed to setTargetUrl
	 * depends on whether the type is 1. Without a task, only the long default text is used, and
	 * the image and address stay empty.
	 */
	public void shareTo(SharePlatform platform) {
		String title = "";
		String thumbUrl = "";
		String url = "";
		if (task != null) {
			title = task.getContent();
			url = "http://m.example/index/detail?id=" + task.getId();
			if (task.getImages() != null && task.getImages().size() > 0) {
				thumbUrl = "http://images.example/uploadfiles/"
						+ ((Image) task.getImages().get(0)).getPath();
				if (((Image) task.getImages().get(0)).getFilename() != null) {
					thumbUrl += ((Image) task.getImages().get(0)).getFilename();
				}
			}
			if (task.getType() == 1) {
				shareHelper
						.setTargetUrl("推荐你参与这个任务");
			} else {
				shareHelper
						.setTargetUrl("推荐你参与这个活动");
			}
		} else {
			title = Constants.SHARE_TEXT_LONG;
		}
		shareHelper.setTitle(title);
		shareHelper.setImageUrl(thumbUrl);
		shareHelper.setText(url);
		// A platform whose app is missing goes through share(platform, true), an installed one
		// through shareConfigured. SMS always uses shareConfigured, and other platform values do
		// nothing.
		if (SharePlatform.SINA == platform) {
			if (!hasSina) {
				shareHelper.share(platform, true);
			} else {
				shareHelper.shareConfigured(platform);
			}
		} else if (SharePlatform.QQ == platform) {
			if (!hasQq) {
				shareHelper.share(platform, true);
			} else {
				shareHelper.shareConfigured(platform);
			}
		} else if (SharePlatform.QZONE == platform) {
			if (!hasQzone) {
				shareHelper.share(platform, true);
			} else {
				shareHelper.shareConfigured(platform);
			}
		} else if (SharePlatform.WEIXIN == platform) {
			if (!hasWeixin) {
				shareHelper.share(platform, true);
			} else {
				shareHelper.shareConfigured(platform);
			}
		} else if (SharePlatform.WEIXIN_CIRCLE == platform) {
			if (!hasWeixinCircle) {
				shareHelper.share(platform, true);
			} else {
				shareHelper.shareConfigured(platform);
			}
		} else if (SharePlatform.SMS == platform) {
			shareHelper.shareConfigured(platform);
		}
	}

	/**
	 * Pages the visible tab when the footer is pulled. With currentTab -1 nothing is loaded here.
	 * The praise tab also ends the header refresh at once.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		switch (currentTab) {

		case 0:
			if (joinFragment != null) {
				joinFragment.loadMore(false);
			}
			return;
		case 1:
			if (commentFragment != null) {
				commentFragment.loadNextPage(false);
			}
			break;
		case 2:

			if (praiseFragment != null) {
				praiseFragment.setLoadMore(false);
			}
			refreshView.onHeaderRefreshComplete();
			break;
		case 3:

			if (evaluateFragment != null) {
				evaluateFragment.loadMore(false);

			}
			break;
		}

	}

	/**
	 * A pull-down reloads the details and refreshes every fragment created so far, each with true.
	 * The scroll view's refresh stops in parseTaskDetails.
	 */
	@Override
	public void onRefresh() {
		requestTaskDetails(taskId);
		if (joinFragment != null) {
			joinFragment.reload(true);
		}
		if (commentFragment != null) {
			commentFragment.refresh(true);
		}
		if (evaluateFragment != null) {
			evaluateFragment.refresh(true);
		}
		if (praiseFragment != null) {
			praiseFragment.setLoadMore(true);
		}

	}

	/**
	 * Pull-up loading on the scroll view is disabled in initViews, so this has no work. Paging
	 * comes from onFooterRefresh.
	 */
	@Override
	public void onLoadMore() {

	}

	/**
	 * Shows the tab chosen by the flags, using the same transaction steps as the radio clicks but
	 * without animation. The flags are checked in order: content, join, comment, praise, evaluate.
	 * If several are true, each runs its own commit, and the last sets currentTab and the visible
	 * fragment.
	 */
	private void showTabFragment() {
		if (isContent) {

			currentTab = 0;
			FragmentTransaction transactionBao = getSupportFragmentManager().beginTransaction();
			if (joinFragment != null) {
				if (!joinFragment.isAdded()) {

					transactionBao.add(R.id.frament_task, joinFragment);
				}
			} else {
				joinFragment = new TaskJoinFragment();
				joinFragment.setTaskId(taskId);
				joinFragment.setHandler(eventHandler);
				transactionBao.add(R.id.frament_task, joinFragment);
			}
			if (commentFragment != null) {
				transactionBao.hide(commentFragment);
			}
			if (praiseFragment != null) {
				transactionBao.hide(praiseFragment);
			}
			if (evaluateFragment != null) {
				transactionBao.hide(evaluateFragment);
			}
			transactionBao.show(joinFragment);
			transactionBao.commit();

		}
		if (isJoin) {
			currentTab = 0;
			FragmentTransaction transactionBao = getSupportFragmentManager().beginTransaction();
			if (joinFragment != null) {
				if (!joinFragment.isAdded()) {

					transactionBao.add(R.id.frament_task, joinFragment);
				}
			} else {
				joinFragment = new TaskJoinFragment();
				joinFragment.setTaskId(taskId);
				joinFragment.setHandler(eventHandler);
				transactionBao.add(R.id.frament_task, joinFragment);
			}
			if (commentFragment != null) {
				transactionBao.hide(commentFragment);
			}
			if (praiseFragment != null) {
				transactionBao.hide(praiseFragment);
			}
			if (evaluateFragment != null) {
				transactionBao.hide(evaluateFragment);
			}
			transactionBao.show(joinFragment);
			transactionBao.commit();

		}
		if (isComment) {

			currentTab = 1;
			FragmentTransaction transactionCom = getSupportFragmentManager().beginTransaction();
			if (commentFragment != null) {
				if (!commentFragment.isAdded()) {
					transactionCom.add(R.id.frament_task, commentFragment);
				}
			} else {
				commentFragment = new TaskCommentFragment2();
				commentFragment.setTaskId(taskId);
				commentFragment.setHandler(eventHandler);
				transactionCom.add(R.id.frament_task, commentFragment);
			}

			if (joinFragment != null) {
				transactionCom.hide(joinFragment);
			}
			if (praiseFragment != null) {
				transactionCom.hide(praiseFragment);
			}
			if (evaluateFragment != null) {
				transactionCom.hide(evaluateFragment);
			}

			transactionCom.show(commentFragment);
			transactionCom.commit();

		}

		if (isZan) {
			currentTab = 2;
			FragmentTransaction transactionLz = getSupportFragmentManager().beginTransaction();
			if (praiseFragment != null) {
				if (!praiseFragment.isAdded()) {
					transactionLz.add(R.id.frament_task, praiseFragment);
				}

			} else {
				praiseFragment = new TaskZanFragment();
				praiseFragment.setTaskId(taskId);
				praiseFragment.setHandler(eventHandler);
				transactionLz.add(R.id.frament_task, praiseFragment);
			}

			if (joinFragment != null) {
				transactionLz.hide(joinFragment);
			}
			if (commentFragment != null) {
				transactionLz.hide(commentFragment);
			}
			if (evaluateFragment != null) {
				transactionLz.hide(evaluateFragment);
			}

			transactionLz.show(praiseFragment);
			transactionLz.commit();

		}
		// The evaluate branch reads the publisher id from task. The bind methods call this only
		// after task is set.
		if (isEvaluate) {
			currentTab = 3;
			FragmentTransaction transactionlz = getSupportFragmentManager().beginTransaction();
			if (evaluateFragment != null) {
				if (!evaluateFragment.isAdded()) {

					transactionlz.add(R.id.frament_task, evaluateFragment);
				}
			} else {
				evaluateFragment = new TaskCommentFragment();
				evaluateFragment.setIds(taskId, task.getUser().getId());
				evaluateFragment.setHandler(eventHandler);
				transactionlz.add(R.id.frament_task, evaluateFragment);
			}
			if (joinFragment != null) {
				transactionlz.hide(joinFragment);
			}
			if (commentFragment != null) {
				transactionlz.hide(commentFragment);
			}
			if (praiseFragment != null) {
				transactionlz.hide(praiseFragment);
			}

			transactionlz.show(evaluateFragment);
			transactionlz.commit();

		}
	}

}
