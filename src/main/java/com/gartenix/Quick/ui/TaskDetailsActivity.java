/*
 * Shows one task's details and lets the viewer join, praise, comment on, report, close, share or
 * manage it, depending on the task status and on whether the signed-in user owns the task.
 * initViews reads the task id and the starting tab flags from the intent, wires the views and
 * sends a details request. The JSON reply reaches parseTaskDetails, which stores task, fills the
 * header through bindTaskData and rebuilds the share dialog. Join, praise and status changes work
 * the same way: a request method dispatches a packet with its own code through requestCallback,
 * and a parse method then updates labels, counts and fragments. The join and praise labels also
 * act as state, because both the click handling and the reply parsing compare their text to decide
 * which way to switch. Four fragments share one container, and the boolean tab flags, currentTab
 * and the sliding indicator image have to be changed together.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.gartenix.aafoundation.packet.TaskStatusUpdateRequest;
import com.gartenix.aafoundation.packet.TaskStatusUpdateResponse;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActivityResultHandler;
import unnamed.Constants;
import unnamed.TaskCancelClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.EdgeScrollView;
import android.support.v4.app.FragmentTransaction;
import unnamed.PhotoGridAdapter;
import unnamed.TaskDetailsImageClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.AppUtils;
import unnamed.QuickDatabaseHelper;
import unnamed.SharePlatform;
import unnamed.PlatformInstallChecker;
import unnamed.QuickDatabaseHelper;
import unnamed.RefreshRunnable;
import unnamed.RequestCallback;
import unnamed.ShareControllerFactory;
import unnamed.ShareDialog;
import unnamed.ShareManager;
import unnamed.TaskSureClickListener;
import unnamed.StringUtils;
import unnamed.TaskCommentFragment;
import unnamed.TaskCommentFragment2;
import unnamed.TaskDetailsCallback;
import unnamed.TaskJoinFragment;
import unnamed.TaskZanFragment;
import unnamed.ToastUtil;

/**
 * Implements the footer pull of PullToRefreshView, which loads the next page of the current tab's
 * fragment, and the pull-to-refresh of DTScrollView, which reloads the task and every fragment
 * already created.
 */
public class TaskDetailsActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, DTScrollView.ScrollListener {

	private TextView myTypeText;
	private TextView zanText;
	private ImageView sexImage;
	private ImageView joinImage;
	private ImageView zanImage;
	private TextView myCloseText;
	private TextView getTypeText;
	private TextView managerText;
	private TextView joinText;
	private DTScrollView scrollView;
	private View headerView;
	private TextView nameText, renText;
	private TextView whereText, typeText;
	private TextView numberText, timeText;
	private TextView contentText, peopleText;
	private TextView addressText;

	private ImageView headerImage, vImage;
	private ExpandedGridView imageGrid;
	/**
	 * Holds the full picture URLs of the task images, built by prefixing each image path;
	 * bindTaskData clears and refills it on every reply, and the grid adapter and getImageUrls
	 * share this same list.
	 */
	private List<String> imageUrls;

	private RadioButton radioBao, radioComment, radioZan, radioEvaluate;
	private ImageButton rightButton;
	private RadioGroup radioGroup;

	private DisplayImageOptions displayOptions;
	/**
	 * Comes from the "TaskID" extra and is -1 when the extra is missing, in which case initViews
	 * sends no details request.
	 */
	private long taskId;
	/**
	 * Stays null until the first successful details reply and is replaced by each later one; the
	 * evaluate tab and most click cases read its user and status.
	 */
	private Task task;
	private static final int DEFAULT_COLUMNS = 4;

	/**
	 * These five flags are set by initShare to whether each platform's app is installed; shareTo
	 * calls share(platform, true) when a flag is false and shareConfigured when it is true.
	 */
	private boolean sinaEnabled = false;
	private boolean weixinCircleEnabled = false;
	private boolean weixinEnabled = false;
	private boolean qqEnabled = false;
	private boolean qzoneEnabled = false;

	/*
	 * 根据屏幕宽度决定图片的大小
	 */
	private int imageSize;
	public QuickDatabaseHelper databaseHelper;
	/**
	 * Reopened in initViews and closed at the end of every bindTaskData run after the school name
	 * lookup.
	 */
	private QuickDatabaseHelper schoolDb;
	Handler handler;
	private PullToRefreshView refreshView;
	/**
	 * 报名FRAGMENT
	 */
	private TaskJoinFragment joinFragment;
	/**
	 * 评论FRAGMENT
	 */
	private TaskCommentFragment2 commentFragment;
	/**
	 * 赞FRAGMENT
	 */
	private TaskZanFragment zanFragment;
	/**
	 * 评价FRAGMENT
	 */
	private TaskCommentFragment evaluateFragment;
	private LinearLayout otherLayout;
	/**
	 * 当前tab
	 */
	private int currentTab = 1;
	/**
	 * Created in initViews and handed to every fragment through setHandler; it also runs the
	 * delayed reload after a status update.
	 */
	private RefreshHandler refreshHandler;
	/**
	 * Fragment事务
	 */
	FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
	private ShareManager shareHelper;
	private ShareDialog moreDialog;
	/**
	 * Each tab switch sets exactly one of the four flags below to true; they decide the offset the
	 * indicator slides from and the fragment that restoreFragments shows.
	 */
	private boolean isJoin = false;
	private boolean isComment = false;
	private boolean isZan = false;
	private boolean isEvaluate = false;
	/**
	 * Set from the "is_content" extra; restoreFragments then opens the join tab, and
	 * RefreshHandler clears the flag and sets isJoin on its first message 1.
	 */
	private boolean isContentOnly = false;
	private RelativeLayout myTitleLayout, managerLayout, myTypeLayout;
	private boolean loaded = false;
	/**
	 * sanImage is the indicator under the radio tabs. It is moved with TranslateAnimation in
	 * fractions of the parent width and keeps its end position through setFillAfter.
	 */
	private ImageView evalLineImage, sanImage;
	/**
	 * One callback serves all four request kinds, and each request passes its own code with it: 1
	 * details, 2 join switch, 3 praise switch, 4 status update.
	 */
	RequestCallback requestCallback = new TaskDetailsCallback(this, this);
	/**
	 * Assigned in initShare; onActivityResult asks its config for an SSO handler, so initShare has
	 * to run before any result arrives.
	 */
	private UMSocialService shareService;

	/**
	 * These static accessors give classes that hold a reference to this activity, such as the
	 * listeners and the callback built with this, read access to private state; getTask returns
	 * null until the details arrive.
	 */
	public static TextView getJoinText(TaskDetailsActivity act) {
		return act.joinText;
	}

	public static Task getTask(TaskDetailsActivity act) {
		return act.task;
	}

	public static long getTaskId(TaskDetailsActivity act) {
		return act.taskId;
	}

	public static List<String> getImageUrls(TaskDetailsActivity act) {
		return act.imageUrls;
	}

	public static DTScrollView getScrollView(TaskDetailsActivity act) {
		return act.scrollView;
	}

	@Override
	public void onClick_Event(View v) {
		// Clicks from the header, the bottom bar and the share dialog all arrive here and are told
		// apart by view id, after the base class has handled the click.
		super.onClick_Event(v);

		Intent intent;
		Bundle bundle;
		switch (v.getId()) {

		// 报名
		case R.id.linear_bao:
			// Joining needs a signed-in user; without one only the login screen opens.
			if (Constants.currentUser == null) {
				intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			} else if (task != null) { // a tap before the details arrive does nothing
				// Owners cannot join their own task and only see a toast.
				if (Constants.currentUser.getId() == task.getUser().getId()) {
					Toast.makeText(getApplicationContext(),
							R.string.can_not_join_mine_t, Toast.LENGTH_SHORT)
							.show();
				} else {
					// The label decides the direction of the switch. The label "已报名", which
					// bindTaskData sets for statuses 3, 4, 5 and 10, matches neither check, so a
					// tap then does nothing.
					if (joinText.getText().equals("立即报名")) {
						// The last argument false marks a join confirmation; the completion
						// confirmation under linear_my_type passes true to the same dialog.
						showConfirmDialog("确定报名？", null, "确定", "取消", false);
					}

					if (joinText.getText().equals("取消报名")) {
						showConfirmDialog("确定取消报名？", null, "确定", "取消", false);
					}

				}
			}
			break;

		// 评论
		case R.id.linear_comment:
			if (Constants.currentUser == null) {
				intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
				this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {

				// Opens the comment screen with state 1 and request code 2; what happens next
				// depends on the result code that screen returns to onActivityResult.
				intent = new Intent(getApplicationContext(),
						MessageSubmitActivity.class);
				intent.putExtra("TaskID", taskId);
				intent.putExtra("state", 1);
				startActivityForResult(intent, 2);
				this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			break;

		// 赞
		case R.id.linear_zan:
			if (Constants.currentUser == null) {
				intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
				this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {

				// Open value 1 asks to praise and 2 asks to withdraw; parsePraiseResult flips the
				// label only after the server reports success.
				if (zanText.getText().equals("赞")) {
					requestPraiseSwitch(taskId, 1);
				}

				if (zanText.getText().equals("已赞")) {
					requestPraiseSwitch(taskId, 2);
				}

			}
			break;

		/*
		 * 头像
		 */
		case R.id.img_header:
			User user = task.getUser();
			// Opens the owner's home page only for a positive user id.
			if (user != null && user.getId() > 0) {
				long userId = user.getId();
				bundle = new Bundle();
				bundle.putLong("id", userId);
				openActivityWithBundle(getApplicationContext(),
						UserHomePageActivity.class, bundle);
			}
			break;

		/*
		 * 查看地图
		 */
		case R.id.tv_address:

			bundle = new Bundle();
			Address add = task.getAddress();
			double latitude = add.getLatitude();
			double longitude = add.getLongitude();
			String address = add.getStreet();
			// The map is skipped only when both coordinates are at most zero and the street is
			// empty: 0, 0 and "" gives the toast, while 0, 0 with a street still opens the map
			// with zero coordinates. The return leaves onClick_Event at once.
			if (latitude <= 0 && longitude <= 0
					&& StringUtils.isEmpty(address)) {
				ToastUtil.show(getApplicationContext(),
						R.string.no_task_address);
				return;
			}
			bundle.putDouble("lat", latitude);
			bundle.putDouble("lng", longitude);
			bundle.putString("address", address);
			bundle.putString("url", task.getUser().getImagePath());
			openActivityWithBundle(getApplicationContext(),
					TrackingActivity2.class, bundle);

			break;

		/*
		 * 任务跟踪
		 */
		case R.id.linear_my_title:

			// The tracking page gets the task status and id as separate extras; the url extra ends
			// with an empty id parameter.
			bundle = new Bundle();
			bundle.putString("title", "任务跟踪");
			bundle.putBoolean("is_ad", false);
			bundle.putBoolean("isTracking", true);
			bundle.putInt("status", task.getStatus());
			bundle.putLong("TaskID", taskId);
			bundle.putString("url", "http://m2.app.example/index/detailTrack?id=");
			this.openActivityWithBundle(this, WebViewActivity.class, bundle);
			break;

		/*
		 * 详情的右上角更多菜单
		 */
		case R.id.btn_right:

			// moreDialog already exists here because initViews builds it before any click can
			// arrive.
			moreDialog.show();

			break;

		/*
		 * 打开任务跟踪管理界面，选定参与用户
		 */
		case R.id.linear_manager:
			Intent intent2;
			// Statuses 1 and 2 open the participant manager with the limit and reward, 3 opens the
			// payment screen, and 4 opens the same screen with the evaluation status. Any other
			// status does nothing, and every screen uses request code 0.
			switch (task.getStatus()) {

			case 1:
			case 2:
				// 打开任务跟踪管理界面
				intent = new Intent(this, TaskManageActivity.class);
				intent.putExtra("IS_TASK", true);
				intent.putExtra("TaskID", task.getId());
				intent.putExtra("TaskLimit", task.getLimit());
				intent.putExtra("TaskReward", task.getReward());
				startActivityForResult(intent, 0);
				this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case 3:
				// 支付
				intent2 = new Intent(this, TaskManageActivity2.class);
				intent2.putExtra("TaskID", task.getId());
				intent2.putExtra("status", task.getStatus());
				startActivityForResult(intent2, 0);
				this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case 4:
				intent2 = new Intent(this, TaskManageActivity2.class);
				intent2.putExtra("TaskID", task.getId());
				intent2.putExtra("status", task.getStatus());
				intent2.putExtra("EvaluateStatus", task.getEvaluateStatus());
				startActivityForResult(intent2, 0);
				this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			}

			break;

		/*
		 * 我的操作：确认完成任务或评价发布者
		 */
		case R.id.linear_my_type:

			// 确认完成任务
			Intent intent4;
			// For a selected participant, status 3 with mark status 0 asks to confirm completion;
			// with a mark and pay status of 1 it opens the publisher evaluation (state 7) without
			// waiting for a result. Status 4 opens the same screen for a result only while the
			// evaluation status is 0.
			switch (task.getStatus()) {
			case 3:
				// 判断状态，1.确认完成任务，2.评价发布者
				if (task.getSelectedStatus() == 1) {

					if (task.getMarkStatus() == 0) {
						showConfirmDialog("确认完成任务？", null, "确定", "取消", true);
					} else {

						if (task.getPayStatus() == 1) {
							Intent intent3 = new Intent(this,
									MessageSubmitActivity.class);
							intent3.putExtra("state", 7);
							intent3.putExtra("TaskID", taskId);
							intent3.putExtra("nickName", task.getUser()
									.getNickname());
							intent3.putExtra("imagepath", "http://picture.app.example/uploadfiles/"
									+ task.getUser().getImagePath());
							startActivity(intent3);
							this.overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						}
					}

				}

				break;
			case 4:
				if (task.getSelectedStatus() == 1) {
					if (task.getEvaluateStatus() == 0) {

						// 待评价
						intent4 = new Intent(this, MessageSubmitActivity.class);
						intent4.putExtra("state", 7);
						intent4.putExtra("TaskID", taskId);
						intent4.putExtra("nickName", task.getUser()
								.getNickname());
						intent4.putExtra("imagepath", "http://picture.app.example/uploadfiles/"
								+ task.getUser().getImagePath());
						startActivityForResult(intent4, 0);
						this.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);

					}
				}
				break;
			}

			break;

		/*
		 * 报名RaidoButton
		 */
		case R.id.radio_bao:

			// Indicator positions are fractions of the parent width: join 0, comment 0.15,
			// evaluate 0.3, praise 0.85. Each block slides from the previous tab's position to 0.
			if (isComment) {

				Animation animation1 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.15f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation1.setDuration(500);
				animation1.setFillAfter(true);
				sanImage.startAnimation(animation1);

			}
			if (isZan) {
				Animation animation1 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.85f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation1.setDuration(500);
				animation1.setFillAfter(true);
				sanImage.startAnimation(animation1);

			}
			if (isEvaluate) {

				Animation animation2 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.3f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation2.setDuration(500);
				animation2.setFillAfter(true);
				sanImage.startAnimation(animation2);

			}

			// A fragment is created and added on its first visit, re-added only if it is no longer
			// attached, and the other existing fragments are hidden in the same transaction.
			fragmentManager = getSupportFragmentManager().beginTransaction();
			if (joinFragment != null) {
				if (!joinFragment.isAdded()) {
					fragmentManager
							.add(R.id.frament_task, joinFragment);
				}
				// 显示
			} else {
				// 打开
				joinFragment = new TaskJoinFragment();
				joinFragment.setTaskId(taskId);
				joinFragment.setHandler(refreshHandler);
				fragmentManager
						.add(R.id.frament_task, joinFragment);
			}
			if (commentFragment != null) {
				fragmentManager.hide(commentFragment);
			}
			if (zanFragment != null) {
				fragmentManager.hide(zanFragment);
			}
			if (evaluateFragment != null) {
				fragmentManager.hide(evaluateFragment);
			}

			fragmentManager.show(joinFragment);
			fragmentManager.commit();
			// currentTab must change together with the flags below, or the footer pull would load
			// the wrong list.
			currentTab = 0;

			isJoin = true;
			isZan = false;
			isComment = false;
			isEvaluate = false;
			// The join list reloads on every visit, after the commit.
			joinFragment.reload(false);
			break;

		/*
		 * 评论RadioButton
		 */
		case R.id.radio_comment:

			// Slides the indicator to the comment position, 0.15, from whichever tab was active.
			if (isJoin) {
				Animation animation1 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0.15f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation1.setDuration(500);
				animation1.setFillAfter(true);
				sanImage.startAnimation(animation1);
			}

			if (isZan) {
				Animation animation2 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.85f,
						Animation.RELATIVE_TO_PARENT, 0.15f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation2.setDuration(500);
				animation2.setFillAfter(true);
				sanImage.startAnimation(animation2);
			}

			if (isEvaluate) {
				Animation animation3 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.3f,
						Animation.RELATIVE_TO_PARENT, 0.15f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation3.setDuration(500);
				animation3.setFillAfter(true);
				sanImage.startAnimation(animation3);
			}

			fragmentManager = getSupportFragmentManager().beginTransaction();
			if (commentFragment != null) {
				if (!commentFragment.isAdded()) {
					fragmentManager.add(R.id.frament_task,
							commentFragment);
				}
				// 显示
			} else {
				// 打开
				commentFragment = new TaskCommentFragment2();
				commentFragment.setTaskId(taskId);
				commentFragment.setHandler(refreshHandler);
				fragmentManager.add(R.id.frament_task,
						commentFragment);

			}
			if (joinFragment != null) {
				fragmentManager.hide(joinFragment);
			}
			if (zanFragment != null) {
				fragmentManager.hide(zanFragment);
			}
			if (evaluateFragment != null) {
				fragmentManager.hide(evaluateFragment);
			}

			fragmentManager.show(commentFragment);
			fragmentManager.commit();
			// With the comment tab active, a footer pull calls loadNextPage on this fragment.
			currentTab = 1;

			isComment = true;
			isJoin = false;
			isZan = false;
			isEvaluate = false;
			commentFragment.refresh(false);
			break;

		/*
		 * 评价RadioButton
		 */
		case R.id.radio_evaluate:
			// Slides the indicator to the evaluate position, 0.3.
			if (isJoin) {

				Animation animation3 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0.3f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation3.setDuration(500);
				animation3.setFillAfter(true);
				sanImage.startAnimation(animation3);

			}
			if (isComment) {
				Animation animation4 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.15f,
						Animation.RELATIVE_TO_PARENT, 0.3f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation4.setDuration(500);
				animation4.setFillAfter(true);
				sanImage.startAnimation(animation4);

			}

			if (isZan) {

				Animation animation3 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.85f,
						Animation.RELATIVE_TO_PARENT, 0.3f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation3.setDuration(500);
				animation3.setFillAfter(true);
				sanImage.startAnimation(animation3);

			}

			fragmentManager = getSupportFragmentManager().beginTransaction();
			if (evaluateFragment != null) {
				if (!evaluateFragment.isAdded()) {
					fragmentManager.add(R.id.frament_task,
							evaluateFragment);
				}
				// 显示
			} else {
				// 打开
				evaluateFragment = new TaskCommentFragment();
				// The evaluate fragment needs the owner id as well as the task id, so task must be
				// loaded before this tab is first opened.
				evaluateFragment.setIds(taskId, task.getUser().getId());
				evaluateFragment.setHandler(refreshHandler);
				fragmentManager.add(R.id.frament_task,
						evaluateFragment);
			}

			if (joinFragment != null) {
				fragmentManager.hide(joinFragment);
			}
			if (commentFragment != null) {
				fragmentManager.hide(commentFragment);
			}
			if (zanFragment != null) {
				fragmentManager.hide(zanFragment);
			}
			fragmentManager.show(evaluateFragment);
			fragmentManager.commit();
			currentTab = 3;

			isZan = false;
			isComment = false;
			isJoin = false;
			isEvaluate = true;
			evaluateFragment.refresh(false);
			break;

		/*
		 * 赞RadioButton
		 */
		case R.id.radio_zan:

			// Slides the indicator to the praise position, 0.85.
			if (isJoin) {

				Animation animation2 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0.85f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation2.setDuration(500);
				animation2.setFillAfter(true);
				sanImage.startAnimation(animation2);

			}
			if (isComment) {
				Animation animation3 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.15f,
						Animation.RELATIVE_TO_PARENT, 0.85f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation3.setDuration(500);
				animation3.setFillAfter(true);
				sanImage.startAnimation(animation3);

			}

			if (isEvaluate) {

				Animation animation3 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.3f,
						Animation.RELATIVE_TO_PARENT, 0.85f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation3.setDuration(500);
				animation3.setFillAfter(true);
				sanImage.startAnimation(animation3);

			}

			fragmentManager = getSupportFragmentManager().beginTransaction();
			if (zanFragment != null) {
				if (!zanFragment.isAdded()) {
					fragmentManager
							.add(R.id.frament_task, zanFragment);
				}
			} else {

				zanFragment = new TaskZanFragment();
				zanFragment.setTaskId(taskId);
				zanFragment.setHandler(refreshHandler);
				fragmentManager.add(R.id.frament_task,
						zanFragment);
			}
			if (joinFragment != null) {
				fragmentManager.hide(joinFragment);
			}
			if (commentFragment != null) {
				fragmentManager.hide(commentFragment);
			}
			if (evaluateFragment != null) {
				fragmentManager.hide(evaluateFragment);
			}
			fragmentManager.show(zanFragment);
			fragmentManager.commit();
			currentTab = 2;

			isZan = true;
			isComment = false;
			isJoin = false;
			isEvaluate = false;
			// The praise fragment is refreshed through setLoadMore(false), the same call
			// onFooterRefresh and parsePraiseResult use.
			zanFragment.setLoadMore(false);
			break;

		// Each share item shares with the chosen platform and then dismisses the dialog.
		case R.id.tv_share_weixin:

			shareTo(SharePlatform.WEIXIN);
			moreDialog.dismiss();
			break;
		case R.id.tv_share_weixin_circle:

			shareTo(SharePlatform.WEIXIN_CIRCLE);
			moreDialog.dismiss();
			break;
		case R.id.tv_share_sina:

			shareTo(SharePlatform.SINA);
			moreDialog.dismiss();
			break;
		case R.id.tv_share_qq:

			shareTo(SharePlatform.QQ);
			moreDialog.dismiss();
			break;
		case R.id.tv_share_qzone:

			shareTo(SharePlatform.QZONE);
			moreDialog.dismiss();
			break;
		case R.id.tv_share_sms:

			shareTo(SharePlatform.SMS);
			moreDialog.dismiss();
			break;

		/*
		 * 举报
		 */
		case R.id.tv_share_report:
			// Reporting needs a loaded task and a signed-in user who is not the owner. Status 3
			// and above sends state 4 with the task status, lower statuses send state 5, and the
			// dialog is dismissed in every branch.
			if (task != null) {

				if (Constants.currentUser != null) {
					if (task.getUser().getId() == Constants.currentUser.getId()) {

						ToastUtil.show(this, R.string.no_can_report);
					} else {
						Intent intent5 = new Intent(this,
								MessageSubmitActivity.class);
						intent5.putExtra("reportID", task.getId());

						if (task.getStatus() >= 3) {// 终审状态
							intent5.putExtra("state", 4);
							intent5.putExtra("taskStatus", task.getStatus());
						} else {
							intent5.putExtra("state", 5);
						}

						startActivity(intent5);

					}
				} else {

					// Login is opened with request code 1 and an empty bundle.
					openActivityForResult(this, LoginActivity.class,
							new Bundle(), 1);
				}
			}
			moreDialog.dismiss();
			break;

		/*
		 * 关闭
		 */
		case R.id.tv_share_close:
			// Only the owner may close a task; the close screen receives the reward and state 2
			// and returns through request code 1.
			if (task != null) {

				if (Constants.currentUser != null) {
					if (task.getUser().getId() != Constants.currentUser.getId()) {

						ToastUtil.show(this, R.string.no_can_close);
					} else {
						Intent intent5 = new Intent(this,
								MessageSubmitActivity.class);
						intent5.putExtra("TaskID", task.getId());
						intent5.putExtra("reward", task.getReward());
						intent5.putExtra("state", 2);
						startActivityForResult(intent5, 1);
						this.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);

					}
				} else {

					openActivityForResult(this, LoginActivity.class,
							new Bundle(), 1);
				}
			}
			moreDialog.dismiss();
			break;
		case R.id.tv_share_return:
			onBackPressed();
			break;
		}
	}

	/*
	 * 分享
	 */
	public void initHttpClient() {

		// Builds a new ShareDialog on every call, from initViews when task is still null and again
		// after each successful details reply, so its close and report items follow the latest
		// task and signed-in user.
		moreDialog = new ShareDialog(this, R.style.LoadingDialog);
		moreDialog.setCancelable(true);
		moreDialog.setCanceledOnTouchOutside(true);
		// Without a task only the close item is hidden; without a user both close and report are
		// hidden.
		if (task == null) {
			moreDialog.hideItem(R.id.tv_share_close);
		} else {
			if (Constants.currentUser == null) {
				moreDialog.hideItem(R.id.tv_share_close);
				moreDialog.hideItem(R.id.tv_share_report);
			} else {

				// The owner sees close unless the status is 4, and never sees report.
				if (task.getUser().getId() == Constants.currentUser.getId()) {
					if (task.getStatus() == 4) {
						moreDialog.hideItem(R.id.tv_share_close);
					} else {
						moreDialog.showItem(R.id.tv_share_close);
					}

					moreDialog.hideItem(R.id.tv_share_report);
				} else {
					moreDialog.hideItem(R.id.tv_share_close);
					TextView reportTxt = (TextView) moreDialog.getContentView()
							.findViewById(R.id.tv_share_report);
					// Other users get "举报" below status 3. From status 3 the item is hidden when
					// they were not selected and relabeled "投诉" when they were; any other selected
					// value leaves the item as the new dialog has it.
					if (task.getStatus() < 3) {
						if (reportTxt != null) {
							reportTxt.setText("举报");
						}
					} else {
						if (reportTxt != null) {
							if (task.getSelectedStatus() == 0) {// 终审状态没被选中的时候需要隐藏
								reportTxt.setVisibility(View.GONE);
							} else if (task.getSelectedStatus() == 1) {
								reportTxt.setVisibility(View.VISIBLE);
								reportTxt.setText("投诉");
							}
						}
					}

				}

			}
		}

	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// The header is inflated first and its child views are looked up inside it; only after
		// that is it attached through scrollView.setView.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.layout_task_detail, null);

		scrollView = (DTScrollView) findViewById(R.id.dtscrollview);
		// The scroll view handles pull-to-refresh only. Loading more comes from the
		// PullToRefreshView footer, whose own header pull is turned off.
		scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(false);
		scrollView.setAutoLoadEnable(false);
		scrollView.setIXScrollViewListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.pull);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setEnablePullTorefresh(false);
		refreshView.setEnablePullLoadMoreDataStatus(true);
		refreshHandler = new RefreshHandler();

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head)
				.showImageOnFail(R.drawable.img_head)
				.showImageForEmptyUri(R.drawable.img_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		// Reopened here because bindTaskData closes it after each school lookup.
		schoolDb = QuickDatabaseHelper.getInstance(this);
		schoolDb.reopenDatabase();
		imageUrls = new ArrayList<String>();
		Intent intent = getIntent();
		// taskId is read before the joined and praised checks and the request below, which all
		// need it.
		taskId = intent.getLongExtra("TaskID", -1);

		if (headerView != null) {

			imageGrid = (ExpandedGridView) headerView
					.findViewById(R.id.gridView);
			headerImage = (ImageView) headerView.findViewById(R.id.img_header);
			sexImage = (ImageView) headerView.findViewById(R.id.img_sex);
			vImage = (ImageView) headerView.findViewById(R.id.img_v);
			evalLineImage = (ImageView) headerView
					.findViewById(R.id.img_eval_line);
			myCloseText = (TextView) headerView.findViewById(R.id.tv_my_close);
			myTypeText = (TextView) headerView.findViewById(R.id.tv_my_type);
			nameText = (TextView) headerView.findViewById(R.id.tv_name);
			whereText = (TextView) headerView.findViewById(R.id.tv_where);
			numberText = (TextView) headerView.findViewById(R.id.tv_number);
			contentText = (TextView) headerView.findViewById(R.id.tv_content);
			addressText = (TextView) headerView.findViewById(R.id.tv_address);
			timeText = (TextView) headerView.findViewById(R.id.tv_time);
			peopleText = (TextView) headerView.findViewById(R.id.tv_people);
			renText = (TextView) headerView.findViewById(R.id.tv_ren);
			typeText = (TextView) headerView.findViewById(R.id.img_type);
			managerText = (TextView) headerView.findViewById(R.id.tv_get_manager);
			getTypeText = (TextView) headerView.findViewById(R.id.tv_get_type);
			radioBao = (RadioButton) headerView.findViewById(R.id.radio_bao);
			radioComment = (RadioButton) headerView
					.findViewById(R.id.radio_comment);
			radioEvaluate = (RadioButton) headerView
					.findViewById(R.id.radio_evaluate);
			radioZan = (RadioButton) headerView.findViewById(R.id.radio_zan);
			radioGroup = (RadioGroup) headerView.findViewById(R.id.radioGroup);
			myTitleLayout = (RelativeLayout) headerView
					.findViewById(R.id.linear_my_title);
			managerLayout = (RelativeLayout) headerView
					.findViewById(R.id.linear_manager);
			myTypeLayout = (RelativeLayout) headerView
					.findViewById(R.id.linear_my_type);
			sanImage = (ImageView) headerView.findViewById(R.id.img_san);
		}

		// These bottom-bar views live in the activity layout, not in headerView, so they are
		// looked up on the activity.
		joinImage = (ImageView) findViewById(R.id.img_join);
		zanImage = (ImageView) findViewById(R.id.img_zan);
		joinText = (TextView) findViewById(R.id.text_join);
		zanText = (TextView) findViewById(R.id.text_zan);
		rightButton = (ImageButton) findViewById(R.id.btn_right);
		rightButton.setImageBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.btn_more_normal));
		otherLayout = (LinearLayout) findViewById(R.id.linear_other);
		((TextView) findViewById(R.id.tv_title)).setText("任务详情");

		// The intent flags pick the starting tab; with none set the flags stay false and
		// currentTab keeps its default of 1.
		isJoin = intent.getBooleanExtra("is_join", false);
		isComment = intent.getBooleanExtra("is_comment", false);
		isEvaluate = intent.getBooleanExtra("is_evaluate", false);
		isZan = intent.getBooleanExtra("is_zan", false);
		isContentOnly = intent.getBooleanExtra("is_content", false);

		// The comment tab starts with the indicator sliding from 0 to 0.15. If is_zan is also set,
		// the block after this one runs last, so currentTab ends at 2.
		if (isComment == true) {
			currentTab = 1;
			radioComment.setChecked(isComment);
			Animation animation1 = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
					0.15f, Animation.RELATIVE_TO_PARENT, 0f,
					Animation.RELATIVE_TO_PARENT, 0f);
			animation1.setDuration(500);
			animation1.setFillAfter(true);
			sanImage.startAnimation(animation1);
		}
		if (isZan == true) {
			currentTab = 2;
			radioZan.setChecked(isZan);
			Animation animation1 = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
					0.85f, Animation.RELATIVE_TO_PARENT, 0f,
					Animation.RELATIVE_TO_PARENT, 0f);
			animation1.setDuration(500);
			animation1.setFillAfter(true);
			sanImage.startAnimation(animation1);

		}

		// Both run again in parseTaskDetails once task is known; here task is still null.
		initHttpClient();
		initShare();

		radioGroup.setVisibility(View.VISIBLE);
		sanImage.setVisibility(View.VISIBLE);
		// These labels are the state that the join and praise clicks compare against later.
		if (AppUtils.isJoined(taskId)) {
			joinImage.setImageDrawable(getResources().getDrawable(
					R.drawable.index_btn_stop_60));
			joinText.setText("取消报名");
		} else {
			joinText.setText("立即报名");
			joinImage.setImageDrawable(getResources().getDrawable(
					R.drawable.index_btn_apply_60));
		}

		if (AppUtils.isPraised(taskId)) {
			zanText.setText("已赞");
			zanImage.setImageDrawable(getResources().getDrawable(
					R.drawable.index_btn_support_selected_60));
		} else {
			zanText.setText("赞");
			zanImage.setImageDrawable(getResources().getDrawable(
					R.drawable.index_btn_support_normal_60));
		}

		scrollView.setView(headerView);

		// With the default id of -1 no request is sent and the header stays empty.
		if (taskId != -1)
			requestTaskDetails(taskId);

	}

	/**
	 * Fills the header from task and lays out the owner, participant and visitor sections by
	 * status. It needs a non-null task, which parseTaskDetails checks before calling.
	 */
	private void bindTaskData() {

		// An empty nickname is replaced by the masked mobile number; if the mobile is also null
		// the name text keeps its earlier value.
		if (task.getUser().getNickname().equals("")) {
			if (task.getUser().getMobile() != null) {

				nameText.setText(AppUtils.maskMobile(task.getUser()
						.getMobile()));
			}
		} else {
			nameText.setText(task.getUser().getNickname());
		}

		// A reward of zero or less shows "免费" and hides the unit text and the reward icon.
		if (task.getReward() <= 0) {
			numberText.setText("免费");
			renText.setVisibility(View.GONE);
			findViewById(R.id.img_reward).setVisibility(View.GONE);
		} else {
			numberText.setText(AppUtils.formatNumber(task.getReward() + ""));
			renText.setVisibility(View.VISIBLE);
			findViewById(R.id.img_reward).setVisibility(View.VISIBLE);
		}
		contentText.setText(AppUtils.formatContent(this, task.getContent()));
		// 距离为-1时只显示地址
		if (task.getDistance() == -1) {
			addressText.setText(task.getAddress().getStreet());
		} else {
			addressText.setText(task.getAddress().getStreet() + " "
					+ AppUtils.formatDistance(task.getDistance()));
		}
		timeText.setText(AppUtils.formatDeadline(task.getDeadline()));
		// A limit of 0 shows the open-ended wording instead of a count.
		if (task.getLimit() == 0) {
			peopleText.setText("需要很多位小伙伴");
		} else {
			peopleText.setText("需要" + task.getLimit() + "位小伙伴");
		}

		// Tab counts go through formatCount here; the join, praise and comment updates later write
		// raw numbers.
		radioBao.setText("报名 " + AppUtils.formatCount(task.getStatJoin()));
		radioComment
				.setText("评论 " + AppUtils.formatCount(task.getStatComment()));
		radioZan.setText("赞 " + AppUtils.formatCount(task.getStatPraise()));
		radioEvaluate
				.setText("评价 " + AppUtils.formatCount(task.getStatEvaluate()));
		ImageLoader.getInstance().displayImage(
				"http://picture.app.example/uploadfiles/" + task.getUser().getImagePath(),
				headerImage, displayOptions);
		// Sex 1 and 2 pick the icons; any other value leaves the image unchanged.
		if (task.getUser().getSex() == 1) {
			sexImage.setImageResource(R.drawable.icon_man);
		}
		if (task.getUser().getSex() == 2) {
			sexImage.setImageResource(R.drawable.icon_woman);
		}
		// Only audit status 2 shows the verified badge.
		if (task.getUser().getAuditStatus() == 2) {
			vImage.setVisibility(View.VISIBLE);
		} else {
			vImage.setVisibility(View.GONE);
		}
		String cName = "";
		int schoolId = task.getUser().getSchoolId();
		// The school name is looked up only for ids other than -1 and 0, reading the name column
		// of the first row; otherwise the "来自" text ends with an empty name.
		if (schoolId != -1 && schoolId != 0) {
			Cursor c = schoolDb.querySchoolById(schoolId);
			// 将游标移至首位
			c.moveToFirst();
			// 取得该行中的name属性值
			cName = c.getString(c.getColumnIndexOrThrow("name"));
			c.close();
		}
		schoolDb.close();
		whereText.setText(AppUtils.formatTime(task.getTimestamp())
				+ " 来自" + cName);
		// The thumbnail size is a quarter of Constants.offsetX. For example, an offsetX of 720
		// gives 180.
		imageSize = (int) (Constants.offsetX / 4.0f);
		List<Image> imagePaths = task.getImages();
		imageUrls.clear();
		// Each image path gets the picture host prefix, in the task's order.
		for (int i = 0; i < imagePaths.size(); i++) {
			imageUrls.add("http://picture.app.example/uploadfiles/" + imagePaths.get(i).getPath());
		}
		// When the first result is not positive, it is recomputed with integer division; an
		// offsetX of 0 still gives 0.
		if (imageSize <= 0)
			imageSize = (int) Constants.offsetX / 4;
		if (imageUrls != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Exactly four images use 2 columns, otherwise 3. With an imageSize of 180 the grid is
			// 544 wide for four images and 548 otherwise, with 4 spacing both ways.
			if (imageUrls.size() == 4) {
				imageGrid.setNumColumns(2);
				params.width = imageSize * 3 + 4;
			} else {
				imageGrid.setNumColumns(3);
				params.width = imageSize * 3 + 8;
			}
			imageGrid.setHorizontalSpacing(4);
			imageGrid.setVerticalSpacing(4);
			imageGrid.setLayoutParams(params);
			// The adapter gets the shared imageUrls list, so later binds change what it shows.
			PhotoGridAdapter adapter = new PhotoGridAdapter(
					getApplicationContext(), imageUrls, handler, -1);
			imageGrid.setAdapter(adapter);
			imageGrid.setOnItemClickListener(new TaskDetailsImageClickListener(this));
		}

		// Statuses 1 and 2 are "报名中", 3 "进行中", 4 pending evaluation or done, 5 closed by the owner
		// and 10 closed for false information. Any other status leaves the views as they were.
		// Each case sets currentTab to 0 and calls restoreFragments.
		switch (task.getStatus()) {

		// 报名中
		case 1:
		case 2:
			currentTab = 0;
			myTypeLayout.setVisibility(View.GONE);
			radioEvaluate.setVisibility(View.GONE);
			evalLineImage.setVisibility(View.GONE);
			typeText.setBackgroundResource(R.drawable.my_mission_img_wait);
			typeText.setText("报名中");
			otherLayout.setVisibility(View.VISIBLE);
			restoreFragments();

			// The owner gets the tracking row and the participant manager, a joined visitor gets a
			// status row, and other visitors and signed-out users get neither.
			if (Constants.currentUser != null) {
				if (task.getUser().getId() == Constants.currentUser.getId()) {
					managerLayout.setVisibility(View.VISIBLE);
					otherLayout.setVisibility(View.VISIBLE);
					myTitleLayout.setVisibility(View.VISIBLE);
					getTypeText.setText("任务跟踪");
					managerText.setText("(选定参与用户)");
				} else {
					if (AppUtils.isJoined(taskId)) {
						managerLayout.setVisibility(View.GONE);
						myTitleLayout.setVisibility(View.VISIBLE);
						getTypeText.setText("当前状态");
						myCloseText.setText("(我已报名)");
					} else {
						managerLayout.setVisibility(View.GONE);
						myTitleLayout.setVisibility(View.GONE);
						getTypeText.setText("当前状态");
						myCloseText.setText("(未报名)");
					}
				}
			} else {
				myTitleLayout.setVisibility(View.GONE);
				managerLayout.setVisibility(View.GONE);
			}
			break;
		// 进行中
		case 3:
			// In progress: the evaluate tab is shown, and the rows depend on owner, joined and
			// selected state.
			otherLayout.setVisibility(View.VISIBLE);
			radioEvaluate.setVisibility(View.VISIBLE);
			evalLineImage.setVisibility(View.VISIBLE);
			currentTab = 0;
			typeText.setBackgroundResource(R.drawable.my_mission_img_perform);
			typeText.setText("进行中");
			restoreFragments();
			if (Constants.currentUser == null) {
				myTitleLayout.setVisibility(View.GONE);
				managerLayout.setVisibility(View.GONE);
			} else if (task.getUser().getId() == Constants.currentUser.getId()) {
				myTypeLayout.setVisibility(View.GONE);
				managerLayout.setVisibility(View.VISIBLE);
				otherLayout.setVisibility(View.VISIBLE);
				myTitleLayout.setVisibility(View.VISIBLE);
				managerText.setText("(支付悬赏金)");
				getTypeText.setText("任务跟踪");
			} else {
				managerLayout.setVisibility(View.GONE);
				otherLayout.setVisibility(View.VISIBLE);

				// A joined visitor sees "已报名", a label that the join click ignores.
				if (AppUtils.isJoined(taskId)) {
					joinImage.setImageDrawable(getResources().getDrawable(
							R.drawable.index_btn_stop_60));
					joinText.setText("已报名");
					myTitleLayout.setVisibility(View.VISIBLE);
				} else {
					joinText.setText("立即报名");
					joinImage.setImageDrawable(getResources().getDrawable(
							R.drawable.index_btn_apply_60));
					myTitleLayout.setVisibility(View.GONE);
				}

				// 1.判断是否被选中了
				if (task.getSelectedStatus() == 0) {
					getTypeText.setText("当前状态");
					myCloseText.setText("(我未被选中)");
				}
				/**
				 * 当被选中时，确认任务完成
				 */
				if (task.getSelectedStatus() == 1) {
					myTitleLayout.setVisibility(View.VISIBLE);
					getTypeText.setText("当前状态");
					myCloseText.setText("(我已被选中)");

					if (task.getMarkStatus() == 0) {
						myTypeLayout.setVisibility(View.VISIBLE);
						myTypeText.setText("我已完成任务");
					} else {

						if (task.getMarkStatus() == 1) {
							myTypeLayout.setVisibility(View.GONE);
							if (task.getPayStatus() == 0) {
								myTitleLayout.setVisibility(View.VISIBLE);
								getTypeText.setText("当前状态");
								myCloseText.setText("(我已被选中)");
								myTypeLayout.setVisibility(View.GONE);

							}
							if (task.getPayStatus() == 1) {
								myTitleLayout.setVisibility(View.VISIBLE);
								getTypeText.setText("当前状态");
								myCloseText.setText("(我已收到悬赏金)");
								myTypeLayout.setVisibility(View.VISIBLE);
								myTypeText.setText("评价发布者");
								if (task.getEvaluateStatus() == 1) {
									myCloseText.setText("(我已评价)");
									myTypeLayout.setVisibility(View.GONE);
								}
							}
						}
					}

				}

			}
			break;
		// For a finished task the owner's label depends only on the evaluation status, while a
		// participant's label depends on selection, payment and evaluation in that order.
		case 4:
			radioEvaluate.setVisibility(View.VISIBLE);
			evalLineImage.setVisibility(View.VISIBLE);
			currentTab = 0;
			otherLayout.setVisibility(View.VISIBLE);

			restoreFragments();
			if (Constants.currentUser == null) {
				myTitleLayout.setVisibility(View.GONE);
				managerLayout.setVisibility(View.GONE);
			} else if (task.getUser().getId() == Constants.currentUser.getId()) {
				myTypeLayout.setVisibility(View.GONE);
				myTitleLayout.setVisibility(View.VISIBLE);
				managerLayout.setVisibility(View.VISIBLE);
				getTypeText.setText("任务跟踪");
				if (task.getEvaluateStatus() == 0) {
					typeText.setBackgroundResource(R.drawable.my_mission_img_evaluate);
					typeText.setText("待评价");
					managerText.setText("(评价参与用户)");
				}
				if (task.getEvaluateStatus() == 1) {
					typeText.setBackgroundResource(R.drawable.my_mission_img_complete);
					typeText.setText("已完成");
					managerText.setText("");
				}

			} else {
				if (AppUtils.isJoined(taskId)) {
					joinImage.setImageDrawable(getResources().getDrawable(
							R.drawable.index_btn_stop_60));
					joinText.setText("已报名");
				} else {
					joinText.setText("立即报名");
					joinImage.setImageDrawable(getResources().getDrawable(
							R.drawable.index_btn_apply_60));
				}

				// 1.首先需要判断是否被选中,没被选中，那自己是已完成并且我要显示已完成
				if (task.getSelectedStatus() == 0) {
					managerLayout.setVisibility(View.GONE);
					myTitleLayout.setVisibility(View.VISIBLE);
					getTypeText.setText("当前状态");
					myCloseText.setText("(我未被选中)");
					typeText.setBackgroundResource(R.drawable.my_mission_img_complete);
					typeText.setText("已完成");
				}

				if (task.getSelectedStatus() == 1) {
					managerLayout.setVisibility(View.GONE);
					myTitleLayout.setVisibility(View.VISIBLE);
					getTypeText.setText("当前状态");

					// 2.如果被选中，判断是否已支付
					if (task.getPayStatus() == 0) {
						typeText.setBackgroundResource(R.drawable.my_mission_img_complete);
						typeText.setText("已完成");
						myCloseText.setText("(我已被选中)");
						myTypeLayout.setVisibility(View.GONE);
					}
					// 3.支付后，再判断是否评价了
					if (task.getPayStatus() == 1) {

						if (task.getEvaluateStatus() == 0) {
							typeText.setBackgroundResource(R.drawable.my_mission_img_evaluate);
							typeText.setText("待评价");
							myCloseText.setText("(我已收到悬赏金)");
							myTypeLayout.setVisibility(View.VISIBLE);
							myTypeText.setText("评价发布者");
						}
						if (task.getEvaluateStatus() == 1) {
							// 已完成
							typeText.setBackgroundResource(R.drawable.my_mission_img_complete);
							typeText.setText("已完成");
							myTypeLayout.setVisibility(View.GONE);
							myCloseText.setText("(我已评价)");
						}

					}
				}

			}

			break;

		// Closed by the owner: the evaluate tab is hidden and the close reason is shown to the
		// owner and to other users.
		case 5:
			currentTab = 0;
			radioEvaluate.setVisibility(View.GONE);
			evalLineImage.setVisibility(View.GONE);
			if (Constants.currentUser == null) {
				myTitleLayout.setVisibility(View.GONE);
				managerLayout.setVisibility(View.GONE);
			} else if (task.getUser().getId() == Constants.currentUser.getId()) {
				myTitleLayout.setVisibility(View.VISIBLE);
				managerLayout.setVisibility(View.GONE);
				myCloseText.setText("(关闭原因：自己取消)");
				getTypeText.setText("任务跟踪");
			} else {
				myTitleLayout.setVisibility(View.VISIBLE);
				managerLayout.setVisibility(View.GONE);
				getTypeText.setText("当前状态");

				if (AppUtils.isJoined(taskId)) {
					joinImage.setImageDrawable(getResources().getDrawable(
							R.drawable.index_btn_stop_60));
					joinText.setText("已报名");
				} else {
					joinText.setText("立即报名");
					joinImage.setImageDrawable(getResources().getDrawable(
							R.drawable.index_btn_apply_60));
				}
				myCloseText.setText("(我已报名、关闭原因：发布者取消)");
			}
			sanImage.setVisibility(View.VISIBLE);
			otherLayout.setVisibility(View.VISIBLE);
			restoreFragments();
			typeText.setBackgroundResource(R.drawable.my_mission_img_close);
			typeText.setText("已关闭");

			break;
		// Closed for false information; the layout matches status 5 except for the reason text.
		case 10:

			radioEvaluate.setVisibility(View.GONE);
			evalLineImage.setVisibility(View.GONE);
			myTitleLayout.setVisibility(View.VISIBLE);
			sanImage.setVisibility(View.VISIBLE);
			otherLayout.setVisibility(View.VISIBLE);
			restoreFragments();

			if (Constants.currentUser == null) {
				myTitleLayout.setVisibility(View.GONE);
				managerLayout.setVisibility(View.GONE);
			} else if (task.getUser().getId() == Constants.currentUser.getId()) {
				myTitleLayout.setVisibility(View.VISIBLE);
				managerLayout.setVisibility(View.GONE);
				myCloseText.setText("(关闭原因：虚假信息)");
				getTypeText.setText("任务跟踪");
			} else {
				myTitleLayout.setVisibility(View.VISIBLE);
				managerLayout.setVisibility(View.GONE);

				if (AppUtils.isJoined(taskId)) {
					joinImage.setImageDrawable(getResources().getDrawable(
							R.drawable.index_btn_stop_60));
					joinText.setText("已报名");
				} else {
					joinText.setText("立即报名");
					joinImage.setImageDrawable(getResources().getDrawable(
							R.drawable.index_btn_apply_60));
				}
				myCloseText.setText("(我已报名、关闭原因：虚假信息)");
			}
			typeText.setBackgroundResource(R.drawable.my_mission_img_close);
			typeText.setText("已关闭");

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_taskdetails);
		initViews();
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultCode:"+resultCode);
		ActivityResultHandler targetView = shareService.getConfig().getSsoHandler(requestCode);
		if (targetView != null) {
			targetView.authorizeCallBack(requestCode, resultCode, data);
		}

		switch (resultCode) {
		case 2:
			requestTaskDetails(taskId);
			break;

		/**
		 * 关闭任务
		 */
		case 5:
			setResult(resultCode);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		/**
		 * 选择结束
		 */
		case 9:
			setResult(resultCode);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Intent intent = new Intent("UTL");
			sendBroadcast(intent);
			break;
		/**
		 * 评论
		 */
		case 3:
			// After a comment the indicator slides to 0.2, starting from 0 for join, 0.8 for
			// praise or 0.4 for evaluate.
			if (isJoin) {

				Animation animation1 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0.2f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation1.setDuration(500);
				animation1.setFillAfter(true);
				sanImage.startAnimation(animation1);

			}

			if (isZan) {

				Animation animation2 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.8f,
						Animation.RELATIVE_TO_PARENT, 0.2f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation2.setDuration(500);
				animation2.setFillAfter(true);
				sanImage.startAnimation(animation2);

			}

			if (isEvaluate) {

				Animation animation3 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.4f,
						Animation.RELATIVE_TO_PARENT, 0.2f,
						Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f);
				animation3.setDuration(500);
				animation3.setFillAfter(true);
				sanImage.startAnimation(animation3);

			}

			fragmentManager = getSupportFragmentManager().beginTransaction();
			if (commentFragment != null) {
				if (!commentFragment.isAdded()) {
					fragmentManager.add(R.id.frament_task,
							commentFragment);
				}
				// 显示
			} else {
				// 打开
				commentFragment = new TaskCommentFragment2();
				commentFragment.setTaskId(taskId);
				commentFragment.setHandler(refreshHandler);
				fragmentManager.add(R.id.frament_task,
						commentFragment);
			}
			if (joinFragment != null) {
				fragmentManager.hide(joinFragment);
			}
			if (zanFragment != null) {
				fragmentManager.hide(zanFragment);
			}
			if (evaluateFragment != null) {
				fragmentManager.hide(evaluateFragment);
			}
			fragmentManager.show(commentFragment);
			fragmentManager.commit();
			currentTab = 1;
			isComment = true;
			isJoin = false;
			isZan = false;
			isEvaluate = false;
			commentFragment.refresh(false);
			// The comment count is bumped locally instead of reloading the details; 7 becomes 8
			// and the tab shows "评论 8".
			task.setStatComment(task.getStatComment() + 1);
			radioComment.setText("评论 " + task.getStatComment());
			break;

		/**
		 * 关闭
		 */
		case 4:
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	/**
	 * Builds a custom confirmation with the dialog_finish layout. The sure and cancel handlers
	 * come from TaskSureClickListener and TaskCancelClickListener, which receive the dialog and
	 * the issuccess flag.
	 */
	private void showConfirmDialog(String title, String message, String sure,
			String cancel, boolean issuccess) {

		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout dialogView = (LinearLayout) inflater.inflate(
				R.layout.dialog_finish, null);
		// 对话框
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when shown, which would otherwise overwrite dialogView.
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		// 对话框界面空间
		TextView titleText = (TextView) dialogView.findViewById(R.id.tv_title);
		TextView messageText = (TextView) dialogView
				.findViewById(R.id.tv_content);
		TextView sureText = (TextView) dialogView.findViewById(R.id.tv_sure);
		TextView cancelText = (TextView) dialogView
				.findViewById(R.id.tv_cancel);
		View view = dialogView.findViewById(R.id.dialog_line);

		// 初始化界面控件的事件
		titleText.setText(title);
		// A null message hides the message line.
		if (message != null) {
			messageText.setText(message);
			messageText.setVisibility(View.VISIBLE);
		} else {
			messageText.setVisibility(View.GONE);
		}
		sureText.setText(sure);
		// A null cancel text hides both the cancel button and the divider, leaving one button.
		if (cancel == null) {
			cancelText.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		} else {
			cancelText.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			cancelText.setText(cancel);
		}

		sureText.setOnClickListener(new TaskSureClickListener(this, cancel,
				issuccess, dialog));
		cancelText.setOnClickListener(new TaskCancelClickListener(this, dialog));

	}

	/**
	 * The packet is serialized with valueToDictionary and sent under the "json" key with code 1.
	 * An exception is only printed, so no request goes out and the refresh indicators are not
	 * stopped.
	 */
	private void requestTaskDetails(long id) {

		TaskDetailsRequest packet;
		try {
			packet = new TaskDetailsRequest();
			packet.getQuery().setId(id);
			String json = packet.valueToDictionary(packet);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", json);
			httpClient.dispatchRequest(map, requestCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Static entry point that lets a holder of this activity hand it the raw details reply.
	 */
	public static void forwardTaskDetails(TaskDetailsActivity act, String string) {
		act.parseTaskDetails(string);
	}

	/**
	 * Only reply status 0 replaces task and rebuilds the header, the share settings and the
	 * dialog. The refresh indicators stop for any status that parses, but not when parsing throws.
	 */
	private void parseTaskDetails(String string) {
		try {
			JSONObject json = new JSONObject(string);
			TaskDetailsResponse response = new TaskDetailsResponse();
			response = (TaskDetailsResponse) response.valueFromDictionary(json,
					response);
			if (response.getQuery().getStatus() == 0) {
				task = response.getQuery().getTask();
				if (task != null)
					bindTaskData();
				initShare();
				initHttpClient();
			}
			scrollView.stopRefresh();
			refreshView.onHeaderRefreshComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static entry point that lets a holder of this activity start a join switch.
	 */
	public static void forwardJoinSwitch(TaskDetailsActivity act, long taskId,
			int open) {
		act.requestJoinSwitch(taskId, open);
	}

	/**
	 * open is passed through unchanged from the caller; the reply comes back with code 2.
	 */
	private void requestJoinSwitch(long taskId, int open) {
		TaskJoinSwitchRequest packet;
		try {
			packet = new TaskJoinSwitchRequest();
			packet.getQuery().setId(taskId);
			packet.getQuery().setOpen(open);
			String json = packet.valueToDictionary(packet);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", json);
			httpClient.dispatchRequest(map, requestCallback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void forwardJoinResult(TaskDetailsActivity act, String string) {
		act.parseJoinResult(string);
	}

	/**
	 * The direction is read from the join label when the reply arrives. Joining with statJoin 5
	 * shows "报名 6" and stores 6, then the details are requested again so the header matches the
	 * server.
	 */
	private void parseJoinResult(String string) {
		try {
			JSONObject json = new JSONObject(string);
			TaskJoinSwitchResponse response = new TaskJoinSwitchResponse();
			response = (TaskJoinSwitchResponse) response.valueFromDictionary(
					json, response);
			if (response.getQuery().getStatus() == 0) {
				// 报名
				if (joinText.getText().toString().trim().equals("立即报名")) {
					joinImage.setImageDrawable(getResources().getDrawable(
							R.drawable.index_btn_stop_60));
					if (joinFragment != null) {
						joinFragment.reload(false);
					}
					// The task id is stored as a string, which is the form AppUtils.isJoined
					// checks when the screen is opened again.
					Constants.imageList.add(taskId + "");
					radioBao.setText("报名 " + (task.getStatJoin() + 1));
					task.setStatJoin(task.getStatJoin() + 1);

					joinText.setText("取消报名");
					requestTaskDetails(taskId);
				}
				// 取消报名
				else if (joinText.getText().toString().trim().equals("取消报名")) {
					joinImage.setImageDrawable(getResources().getDrawable(
							R.drawable.index_btn_apply_60));
					if (joinFragment != null) {
						joinFragment.reload(false);
					}
					// Withdrawing removes the id from the joined records that AppUtils.isJoined
					// consults.
					AppUtils.removeJoined(taskId);
					radioBao.setText("报名 " + (task.getStatJoin() - 1));
					task.setStatJoin(task.getStatJoin() - 1);
					joinText.setText("立即报名");
					requestTaskDetails(taskId);
				}

			} else {
				// A non-zero status shows the server description and leaves the label and counts
				// as they were.
				Toast.makeText(getApplicationContext(),
						response.getQuery().getDescription(),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 赞操作
	 * 
	 * @param id
	 */
	private void requestPraiseSwitch(long id, int open) {
		TaskOperateSwitchRequest packet;
		try {
			packet = new TaskOperateSwitchRequest();
			packet.getQuery().setId(id);
			packet.getQuery().setAction(1);
			packet.getQuery().setOpen(open);
			String json = packet.valueToDictionary(packet);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", json);
			httpClient.dispatchRequest(map, requestCallback, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void forwardPraiseResult(TaskDetailsActivity act,
			String string) {
		act.parsePraiseResult(string);
	}

	/**
	 * Praising with statPraise 3 shows "赞 4" and stores the id string in Constants.photoList.
	 * Unlike joining, no details reload follows, so the count stays local until the next refresh.
	 */
	private void parsePraiseResult(String string) {
		try {
			JSONObject json = new JSONObject(string);
			TaskOperateSwitchResponse response = new TaskOperateSwitchResponse();
			response = (TaskOperateSwitchResponse) response
					.valueFromDictionary(json, response);
			if (response.getQuery().getStatus() == 0) {
				// 赞
				if (zanText.getText().toString().trim().equals("赞")) {
					zanImage.setImageDrawable(getResources().getDrawable(
							R.drawable.index_btn_support_selected_60));
					Constants.photoList.add(taskId + "");
					radioZan.setText("赞 " + (task.getStatPraise() + 1));
					task.setStatPraise(task.getStatPraise() + 1);
					zanText.setText("已赞");

					if (zanFragment != null) {
						zanFragment.setLoadMore(false);
					}
				}
				/**
				 * 取消赞
				 */
				else if (zanText.getText().toString().trim().equals("已赞")) {
					zanImage.setImageDrawable(getResources().getDrawable(
							R.drawable.index_btn_support_normal_60));
					radioZan.setText("赞 " + (task.getStatPraise() - 1));
					task.setStatPraise(task.getStatPraise() - 1);
					AppUtils.removePraised(taskId);
					zanText.setText("赞");
					if (zanFragment != null) {
						zanFragment.setLoadMore(false);
					}
				}

			} else {
				Toast.makeText(getApplicationContext(),
						response.getQuery().getDescription(),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Static entry point that lets a holder of this activity send a status update with a given
	 * action.
	 */
	public static void forwardStatusUpdate(TaskDetailsActivity act,
			long taskId, int action) {
		act.requestStatusUpdate(taskId, action);
	}

	/**
	 * action is passed through unchanged from the caller; the reply comes back with code 4.
	 */
	private void requestStatusUpdate(long taskId, int action) {
		TaskStatusUpdateRequest packet;
		try {
			packet = new TaskStatusUpdateRequest();
			packet.getQuery().setId(taskId);
			packet.getQuery().setAction(action);
			String json = packet.valueToDictionary(packet);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", json);
			httpClient.dispatchRequest(map, requestCallback, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void forwardStatusResult(TaskDetailsActivity act,
			String string) {
		act.parseStatusResult(string);
	}

	private void parseStatusResult(String string) {
		try {
			JSONObject json = new JSONObject(string);
			TaskStatusUpdateResponse response = new TaskStatusUpdateResponse();
			response = (TaskStatusUpdateResponse) response.valueFromDictionary(
					json, response);
			// Status 0 means success and reloads the task five seconds later, while the screen
			// goes on. Status 1013 shows the fixed wait message, and any other status shows the
			// server's description.
			int code = response.getQuery().getStatus();
			if (code == 0) {
				// The delayed reload runs through refreshHandler, which was created in initViews,
				// so it runs on that thread's looper after 5000 ms.
				refreshHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestTaskDetails(taskId);
					}
				}, 5000);
			}

			if (code == 1013) {
				Toast.makeText(getApplicationContext(), R.string.wait,
						Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(getApplicationContext(),
						response.getQuery().getDescription(),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	public class RefreshHandler  extends Handler{
		private RefreshHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		
			if (msg.what == 1) {
				refreshView.onFooterRefreshComplete();
				// In content-only mode the first message 1 skips RefreshRunnable, leaves that mode
				// and marks the join tab active, so later messages post it normally.
				if (!isContentOnly) {
					scrollView.post(new RefreshRunnable(TaskDetailsActivity.this));
				} else {
					isContentOnly = !isContentOnly;
					isJoin = true;
				}
			}
			if (msg.what == 4) {
				refreshView.onFooterRefreshComplete();
			}
			if (msg.what == 3) {
				refreshView.onHeaderRefreshComplete();
			}
		}
	}

	/**
	 * Runs in initViews and again after each successful details reply, so the flags reflect the
	 * apps installed at that time.
	 */
	private void initShare() {
		shareService = ShareControllerFactory.getUMSocialService("com.umeng.share");
		shareHelper = new ShareManager(this, shareService);
		sinaEnabled = PlatformInstallChecker.isInstalled(this, SharePlatform.SINA);
		weixinCircleEnabled = PlatformInstallChecker.isInstalled(this,
				SharePlatform.WEIXIN_CIRCLE);
		weixinEnabled = PlatformInstallChecker.isInstalled(this,
				SharePlatform.WEIXIN);
		qqEnabled = PlatformInstallChecker.isInstalled(this, SharePlatform.QQ);
		qzoneEnabled = PlatformInstallChecker.isInstalled(this, SharePlatform.QZONE);
	}

	/**
	 * Without a task the share carries Constants.SHARE_TEXT_LONG, an empty link and no image. With
	 * a task the title is its content and the image is its first picture path, followed by that
	 * picture's filename when one is set.
	 */
	public void shareTo(SharePlatform plateform) {

		String logoImageUrl = "";
		String textContent = "";
		String url = "";
		if (task != null) {
			url = "http://m2.app.example/index/detail?id=" + task.getId();
			textContent = task.getContent();
			if (task.getImages() != null && task.getImages().size() > 0) {
				logoImageUrl = "http://picture.app.example/uploadfiles/"
						+ task.getImages().get(0).getPath();
				if (task.getImages().get(0).getFilename() != null)
					logoImageUrl += task.getImages().get(0).getFilename();
			}
			// Type 1 passes the task recommendation text and any other type the activity text;
			// this text goes to setTargetUrl, while the detail link goes to setText.
			if (task.getType() == 1) {
				shareHelper.setTargetUrl("推荐你参与这个任务");
			} else {
				shareHelper.setTargetUrl("推荐你参与这个活动");
			}

		} else {
			textContent = Constants.SHARE_TEXT_LONG;
		}
		shareHelper.setTitle(textContent);
		shareHelper.setImageUrl(logoImageUrl);
		shareHelper.setText(url);

		// For SINA, QQ, QZONE, WEIXIN and WEIXIN_CIRCLE, share(platform, true) is used when the
		// app is not installed and shareConfigured when it is; SMS always uses shareConfigured.
		if (SharePlatform.SINA == plateform) {
			if (!sinaEnabled) {

				shareHelper.share(plateform, true);
			} else {

				shareHelper.shareConfigured(plateform);
			}

		} else if (SharePlatform.QQ == plateform) {
			if (!qqEnabled) {

				shareHelper.share(plateform, true);
			} else {

				shareHelper.shareConfigured(plateform);
			}

		} else if (SharePlatform.QZONE == plateform) {
			if (!qzoneEnabled) {

				shareHelper.share(plateform, true);
			} else {

				shareHelper.shareConfigured(plateform);
			}

		} else if (SharePlatform.WEIXIN == plateform) {
			if (!weixinEnabled) {

				shareHelper.share(plateform, true);
			} else {

				shareHelper.shareConfigured(plateform);
			}

		} else if (SharePlatform.WEIXIN_CIRCLE == plateform) {
			if (!weixinCircleEnabled) {
				shareHelper.share(plateform, true);
			} else {
				shareHelper.shareConfigured(plateform);
			}

		} else if (SharePlatform.SMS == plateform) {

			shareHelper.shareConfigured(plateform);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		switch (currentTab) {
		case 0:
			if (joinFragment != null) {
				joinFragment.loadMore(false);
			}
			break;
		case 1:
			if (commentFragment != null) {
				commentFragment.loadNextPage(false);
			}
			break;
		case 2:
			if (zanFragment != null) {
				zanFragment.setLoadMore(false);
			}
			refreshView.onFooterRefreshComplete();
			break;
		case 3:
			if (evaluateFragment != null) {
				evaluateFragment.loadMore(false);
			}
			break;
		}

	}
	@Override
	public void onRefresh() {
		loaded = true;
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
		if (zanFragment != null) {
			zanFragment.setLoadMore(true);
		}
	}

	@Override
	public void onLoadMore() {
	}
	/**
	 * 根据当前标签状态显示对应的Fragment
	 */
	private void restoreFragments() {
		// Content-only mode always opens the join tab and sets currentTab to 0.
		if (isContentOnly) {
			currentTab = 0;
		
			fragmentManager = getSupportFragmentManager().beginTransaction();
			if (joinFragment != null) {
				if (!joinFragment.isAdded()) {
					fragmentManager.add(R.id.frament_task,
							joinFragment);
				}
				// 显示
			} else {
				// 打开
				joinFragment = new TaskJoinFragment();
				joinFragment.setTaskId(taskId);
				joinFragment.setHandler(refreshHandler);
				fragmentManager.add(R.id.frament_task,
						joinFragment);
			}
			if (commentFragment != null) {
				fragmentManager.hide(commentFragment);
			}
			if (zanFragment != null) {
				fragmentManager.hide(zanFragment);
			}
			if (evaluateFragment != null) {
				fragmentManager.hide(evaluateFragment);
			}

			fragmentManager.show(joinFragment);
			fragmentManager.commit();

		}
		// The flag blocks are independent, and each commits its own transaction. If several flags
		// are true they run in the order join, comment, praise, evaluate, and the last one stays
		// shown because each hides the others.
		if (isJoin) {
			fragmentManager = getSupportFragmentManager().beginTransaction();
			if (joinFragment != null) {
				if (!joinFragment.isAdded()) {
					fragmentManager.add(R.id.frament_task,
							joinFragment);
				}
				// 显示
			} else {
				// 打开
				joinFragment = new TaskJoinFragment();
				joinFragment.setTaskId(taskId);
				joinFragment.setHandler(refreshHandler);
				fragmentManager.add(R.id.frament_task,
						joinFragment);
			}
			if (commentFragment != null) {
				fragmentManager.hide(commentFragment);
			}
			if (zanFragment != null) {
				fragmentManager.hide(zanFragment);
			}
			if (evaluateFragment != null) {
				fragmentManager.hide(evaluateFragment);
			}

			fragmentManager.show(joinFragment);
			fragmentManager.commit();

		}

		if (isComment) {
			fragmentManager = getSupportFragmentManager().beginTransaction();
			if (commentFragment != null) {
				if (!commentFragment.isAdded()) {
					fragmentManager.add(R.id.frament_task,
							commentFragment);
				}
				// 显示
			} else {
				// 打开
				commentFragment = new TaskCommentFragment2();
				commentFragment.setTaskId(taskId);
				commentFragment.setHandler(refreshHandler);
				fragmentManager.add(R.id.frament_task,
						commentFragment);

			}
			if (joinFragment != null) {
				fragmentManager.hide(joinFragment);
			}
			if (zanFragment != null) {
				fragmentManager.hide(zanFragment);
			}
			if (evaluateFragment != null) {
				fragmentManager.hide(evaluateFragment);
			}

			fragmentManager.show(commentFragment);
			fragmentManager.commit();

		}

		if (isZan) {
			fragmentManager = getSupportFragmentManager().beginTransaction();
			if (zanFragment != null) {
				if (!zanFragment.isAdded()) {
					fragmentManager
							.add(R.id.frament_task, zanFragment);
				}
			} else {

				zanFragment = new TaskZanFragment();
				zanFragment.setTaskId(taskId);
				zanFragment.setHandler(refreshHandler);
				fragmentManager.add(R.id.frament_task,
						zanFragment);
			}
			if (joinFragment != null) {
				fragmentManager.hide(joinFragment);
			}
			if (commentFragment != null) {
				fragmentManager.hide(commentFragment);
			}
			if (evaluateFragment != null) {
				fragmentManager.hide(evaluateFragment);
			}
			fragmentManager.show(zanFragment);
			fragmentManager.commit();
		}

		if (isEvaluate) {
			fragmentManager = getSupportFragmentManager().beginTransaction();
			if (evaluateFragment != null) {
				if (!evaluateFragment.isAdded()) {
					fragmentManager.add(R.id.frament_task,
							evaluateFragment);
				}
			} else {
				// As in the tab click, creating the evaluate fragment reads the owner id from
				// task, which bindTaskData has already loaded.
				evaluateFragment = new TaskCommentFragment();
				evaluateFragment.setIds(taskId, task.getUser().getId());
				evaluateFragment.setHandler(refreshHandler);
				fragmentManager.add(R.id.frament_task,
						evaluateFragment);
				
			}

			if (joinFragment != null) {
				fragmentManager.hide(joinFragment);
			}
		
			if (zanFragment != null) {
				fragmentManager.hide(zanFragment);
			}
			if (commentFragment != null) {
				fragmentManager.hide(commentFragment);
			}
			fragmentManager.show(evaluateFragment);
			fragmentManager.commit();

		}
	}

}
