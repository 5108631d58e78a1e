/*
 * Shows the participants of one task and lets the organizer filter them, sign them in or select
 * them, open or close sign-up, start an evaluation and end the task. onCreate sets up views and
 * listeners through initHttpClient and then asks for page 1. Every request goes through
 * httpClient.dispatchRequest with the shared requestCallback and a numeric tag, and the static
 * onJoinListResult, onStatusUpdateResult and onSwitchResult entry points lead replies back into
 * the private handlers. Filtering by tab happens on the client over each reply, and joinList,
 * pageIndex, totalCount and signedCount are shared by the request code, the reply handlers and the
 * adapter. A "TUBR" broadcast starts a status update with action 5 for the user id it carries.
 */
package com.gartenix.Quick.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.gartenix.aafoundation.model.Join;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.TaskJoinListRequest;
import com.gartenix.aafoundation.packet.TaskJoinListResponse;
import com.gartenix.aafoundation.packet.TaskOperateSwitchRequest;
import com.gartenix.aafoundation.packet.TaskOperateSwitchResponse;
import com.gartenix.aafoundation.packet.TaskStatusUpdateRequest;
import com.gartenix.aafoundation.packet.TaskStatusUpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.RequestCallback;
import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import unnamed.JoinListMessageHandler;
import unnamed.JoinSearchWatcher;
import unnamed.JoinRefreshCallback;
import unnamed.JoinLoadMoreListener;
import unnamed.InviteClickListener;
import unnamed.DismissClickListener2;
import unnamed.CallConfirmClickListener;
import unnamed.CheckDialogClickListener;
import unnamed.JoinUserClickListener2;
import unnamed.JoinBroadcastClickListener;
import unnamed.JoinMessageClickListener;
import unnamed.JoinCallClickListener;

/**
 * httpClient, loadingDialog, setTitleText and the onClick_Event hook are inherited from
 * BaseActivity, since this class uses them without declaring them.
 */
public class JoinListActivity extends BaseActivity {

	/**
	 * Avatar display options shared by every adapter row: the same head drawable is shown while
	 * loading, on failure and for an empty URI, with memory and disk caching.
	 */
	private DisplayImageOptions imageOptions;
	/**
	 * The very list instance the adapter displays: handleJoinList clears it for page 1 and appends
	 * to it for later pages.
	 */
	private List<Join> joinList;
	private PullRefreshAndLoadMoreListView listView;
	private JoinAdapter adapter;
	private long taskId;
	/**
	 * signedCount starts from the "statSelected" extra and goes up by one on each successful
	 * status update; status picks which controls the rows and bars show.
	 */
	private int signedCount, status, joinStatus,evaluateStatus;
	private UiHandler handler;
	private TextView searchView, tvAllTab, tvNoTab, tvYesTab, signedCountView;
	private ToggleButton openToggle;
	/**
	 * pageIndex starts at 1 and is set back to 1 on every tab change, result reload and successful
	 * status update, which makes the next reply replace the list rather than extend it.
	 */
	private int pageIndex = 1, totalCount = 0, pendingCount = 0;
	private EditText searchEdit;
	private TextView allCountView;
	/**
	 * After any tab click exactly one of these flags is true, and handleJoinList uses it to decide
	 * which rows of a reply it keeps.
	 */
	private boolean showAll = true, showNotSigned = false, showSigned = false;
	private TextView notSignedCountView;
	private List<Join> allJoins;
	/**
	 * Read from the "Reward" extra; zero or less gives the labels sign-in wording, above zero
	 * gives selection wording.
	 */
	private double reward;

	/**
	 * Static accessors like this one give the separate listener classes a way into private state
	 * of a given activity.
	 */
	public static JoinAdapter getAdapter(JoinListActivity activity) {
		return activity.adapter;
	}

	public static EditText getSearchEdit(JoinListActivity activity) {
		return activity.searchEdit;
	}

	public static TextView getSearchView(JoinListActivity activity) {
		return activity.searchView;
	}

	public static ToggleButton getOpenToggle(JoinListActivity activity) {
		return activity.openToggle;
	}

	/**
	 * Changing the page here decides whether the next list reply replaces joinList (page 1) or is
	 * appended to it.
	 */
	public static void setPage(JoinListActivity activity, int page) {
		activity.pageIndex = page;
	}

	public static int getPage(JoinListActivity activity) {
		return activity.pageIndex;
	}

	public static List<Join> getJoinList(JoinListActivity activity) {
		return activity.joinList;
	}

	public static long getTaskId(JoinListActivity activity) {
		return activity.taskId;
	}

	public static List<Join> getAllJoins(JoinListActivity activity) {
		return activity.allJoins;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initHttpClient must run before requestJoinList because it reads taskId from the intent;
		// in the other order the request would go out with taskId still at its default of 0.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joinlist);
		initHttpClient();
		requestJoinList(taskId, pageIndex,0);
		setTitleText("活动管理");
		((Button) findViewById(R.id.btn_right)).setText("结束");
	}

	private void initHttpClient() {
		// From API 33 the receiver is registered as not exported, so it only gets broadcasts from
		// this app; older versions use the two-argument form.
		receiver = new UpdateReceiver();
		IntentFilter updateFilter = new IntentFilter("TUBR");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, updateFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, updateFilter);
		}
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head)
				.showImageOnFail(R.drawable.img_head)
				.showImageForEmptyUri(R.drawable.img_head).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true).build();
		this.handler = new UiHandler();
		// taskId is -1 when the starting intent carries no "TaskID".
		taskId = this.getIntent().getLongExtra("TaskID", -1);
		this.signedCount = this.getIntent().getIntExtra("statSelected", 0);
		status = this.getIntent().getIntExtra("status", 0);
		joinStatus = this.getIntent().getIntExtra("joinStatus", -1);
		evaluateStatus = this.getIntent().getIntExtra("EvaluateStatus", -1);
		reward = this.getIntent().getDoubleExtra("Reward", 0);
		reward = this.getIntent().getDoubleExtra("Reward", 0);
		this.joinList = new ArrayList<Join>();
		allJoins = new ArrayList<Join>();
		listView = (PullRefreshAndLoadMoreListView) this
				.findViewById(R.id.listview_check);
		// The adapter gets the joinList instance itself, so later changes to joinList show up once
		// notifyDataSetChanged runs.
		adapter = new JoinAdapter(this.getApplicationContext(), joinList);
		listView.setAdapter(adapter);
		// Image loading is paused while the list scrolls or flings.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		searchEdit = (EditText) this.findViewById(R.id.et_find_join);
		searchView = (TextView) this.findViewById(R.id.tv_find_join);
		tvAllTab = (TextView) this.findViewById(R.id.tv_all);
		tvNoTab = (TextView) this.findViewById(R.id.tv_no);
		tvYesTab = (TextView) this.findViewById(R.id.tv_yes);
		notSignedCountView = (TextView) this.findViewById(R.id.no_sianin_people);
		allCountView = (TextView) this.findViewById(R.id.all_people);
		signedCountView = (TextView) this.findViewById(R.id.sianin_people);
		openToggle = (ToggleButton) this.findViewById(R.id.tg_open);
		if(reward<=0)
		{
			tvAllTab.setText("全部");
			tvNoTab.setText("未签到");
			tvYesTab.setText("已签到");
		}else{
			tvAllTab.setText("全部");
			tvNoTab.setText("未选定");
			tvYesTab.setText("已选定");
		}
		// Only joinStatus 0 or 1 sets the toggle; any other value leaves its state as inflated.
		if (joinStatus == 0) {
			openToggle.setChecked(false);
		}
		if (joinStatus == 1) {
			openToggle.setChecked(true);
		}
		// For status 4 the evaluation bar shows only while evaluateStatus is 0, both bars hide at
		// 1, and any other value leaves them as inflated. Every other status shows the sign-up
		// bar.
		if(status==4){
			if(evaluateStatus==0){
				//0:未评论
				findViewById(R.id.linear_open).setVisibility(View.GONE);
				findViewById(R.id.linear_eval).setVisibility(View.VISIBLE);
			}
			if(evaluateStatus==1){
				//1:已评论
				findViewById(R.id.linear_open).setVisibility(View.GONE);
				findViewById(R.id.linear_eval).setVisibility(View.GONE);
			}
		}else{
			findViewById(R.id.linear_open).setVisibility(View.VISIBLE);
			findViewById(R.id.linear_eval).setVisibility(View.GONE);
		}
		
		// The end button shows only for status 3.
		if(status!=3){
			findViewById(R.id.btn_right).setVisibility(View.GONE);
		}else{
			findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
		}
		searchEdit.addTextChangedListener(new JoinSearchWatcher(this));
		listView.setOnRefreshListener(new JoinRefreshCallback(this));
		listView.setOnLoadMoreListener(new JoinLoadMoreListener(this));
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		// Each tab resets to page 1 and requests with selected 0; the flags set here, not the
		// request, decide which rows handleJoinList keeps.
		switch (v.getId()) {
		case R.id.linear_all:
			showAll = true;
			showNotSigned = false;
			showSigned = false;
			pageIndex = 1;
			requestJoinList(taskId, pageIndex,0);
			break;
		case R.id.linear_no:
			showAll = false;
			showNotSigned = true;
			showSigned = false;

			pageIndex = 1;
			requestJoinList(taskId, pageIndex,0);
			break;
		case R.id.linear_yes:
			showAll = false;
			showNotSigned = false;
			showSigned = true;
			pageIndex = 1;
			requestJoinList(taskId, pageIndex,0);
			break;
		case R.id.tg_open:
			// The toggle has already flipped when the click arrives, so checked means the user
			// just turned sign-up on. That is sent at once, while turning it off first asks for
			// confirmation.
			if (openToggle.isChecked()) {
				// Action 3 with open 1 is dispatched with tag 2, which handleSwitchResult treats
				// as a request to check the toggle.
				requestSwitch(taskId, 3, 1);
			} else {
				showOptionDialog("确定停止报名？", null, "确定", "取消");
			}
			break;
		case R.id.linear_eval: 
			// Opens the message screen with state 16 and requestCode 0; its result code is handled
			// in onActivityResult.
			Intent intent1 = new Intent(this, MessageSubmitActivity.class);
			intent1.putExtra("state", 16);
			intent1.putExtra("TaskID", taskId);
			startActivityForResult(intent1, 0);
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_right:
			// Ignored while a request's loading dialog is showing, so no end dialog opens during a
			// request.
			if (loadingDialog.isShowing()) {
				return;
			}
			// The extra explanatory line appears only when a reward is set.
			if(reward<=0){
				showConfirmDialog("确认活动结束？", null, "确定");
			}else{
				showConfirmDialog("确认活动结束？", "确认后悬赏金会自动转给小伙伴", "确定");
			}
			break;
		case R.id.btn_back:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * show() runs first so the dialog window exists, and setting the custom layout afterwards
	 * replaces the standard AlertDialog content. The confirm text gets InviteClickListener, and
	 * cancel gets the dialog so it can dismiss it.
	 */
	private void showConfirmDialog(String title, String content, String confirm) {
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_finish, null);
		Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);

		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) contentView
				.findViewById(R.id.tv_content);
		TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
		TextView tv_cancel = (TextView) contentView
				.findViewById(R.id.tv_cancel);

		tv_title.setText(title);
		// A null content hides the body text entirely instead of leaving an empty row.
		if (null != content) {
			tv_content.setText(content);
			tv_content.setVisibility(View.VISIBLE);
		} else {
			tv_content.setVisibility(View.GONE);
		}
		tv_sure.setText(confirm);
		tv_sure.setOnClickListener(new InviteClickListener(this));
		tv_cancel.setOnClickListener(new DismissClickListener2(this, dialog));
	}

	public static void updateTaskStatus(JoinListActivity activity, long id, int action,
			long userId) {
		activity.requestTaskStatus(id, action, userId);
	}

	private void requestTaskStatus(long id, int action, long userId) {
		// Skipped while the loading dialog is visible, so a broadcast arriving during another
		// request is dropped and not queued.
		if (loadingDialog.isShowing()) {
			return;
		}
		try {
			TaskStatusUpdateRequest request = new TaskStatusUpdateRequest();
			request.getQuery().setId(id);
			request.getQuery().setAction(action);
			// Only action 5 carries a user id; for other actions userId is ignored.
			if (action == 5) {
				request.getQuery().setUserId(userId);
			}
			String value = request.valueToDictionary(request);
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("json", value);
			// The action doubles as the request tag, and handleStatusUpdate checks that tag
			// against 4.
			httpClient.dispatchRequest(data, requestCallback, action);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onStatusUpdateResult(JoinListActivity activity, String msg,
			int statusCode) {
		activity.handleStatusUpdate(msg, statusCode);
	}

	/**
	 * On success one more participant is counted as signed and the list is reloaded from page 1. A reply
	 * tagged 4 also returns result 2 and closes the screen. On failure only the server's
	 * description is shown.
	 */
	private void handleStatusUpdate(String msg, int statusCode) {
		try {
			JSONObject obj = new JSONObject(msg);
			TaskStatusUpdateResponse response = new TaskStatusUpdateResponse();
			response = (TaskStatusUpdateResponse) response.valueFromDictionary(obj, response);
			if (response.getQuery().getStatus() == 0) {
				signedCount++;
				signedCountView.setText(signedCount + "");
				// Not-signed is derived as total minus signed: with 10 joined and signedCount
				// going from 3 to 4, it shows 6.
				notSignedCountView.setText(totalCount - signedCount + "");
				pageIndex = 1;
				requestJoinList(taskId, pageIndex,0);
				if (statusCode == 4) {
					setResult(2);
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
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

	public static void loadJoins(JoinListActivity activity, long id, int pageIndex,int selected) {
		activity.requestJoinList(id, pageIndex,selected);
	}

	/**
	 * Builds a query for one page of 2000 rows with the given selected value in its Where clause,
	 * sends it as JSON under "json" and tags it 1.
	 */
	private void requestJoinList(long id, int pageIndex,int selected) {
		try {
			TaskJoinListRequest request = new TaskJoinListRequest();
			Query query = new Query();
			query.setId(id);
			Table table = new Table();
			table.setPage(pageIndex);
			table.setLimit(2000);
			Where where = new Where();
			where.setSelected(selected);
			table.setWhere(where);
			query.setTable(table);
			request.setQuery(query);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, requestCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onJoinListResult(JoinListActivity activity, String msg) {
		activity.handleJoinList(msg);
	}

	private void handleJoinList(String msg) {
		try {
			JSONObject obj = new JSONObject(msg);
			TaskJoinListResponse response = new TaskJoinListResponse();
			response = (TaskJoinListResponse) response.valueFromDictionary(obj, response);
			int status = response.getQuery().getStatus();
			// totalCount and the three counters are updated from every parsed reply, even when its
			// status is not 0.
			totalCount = response.getQuery().getTotal();
			if (totalCount == 0) {
				notSignedCountView.setText(0 + "");
				allCountView.setText(0 + "");
				signedCountView.setText(0 + "");
			}
			// Example: total 12 and signedCount 5 show 12, 7 and 5 in the all, not-signed and
			// signed counters.
			notSignedCountView.setText(totalCount - signedCount + "");
			allCountView.setText(totalCount + "");
			signedCountView.setText(signedCount + "");

			// Rows change only for status 0: the not-signed tab keeps selected 0, the signed tab
			// keeps selected 1 and the all tab keeps every join.
			if (status == 0) {
				if (showNotSigned) {
					List<Join> select = new ArrayList<Join>();
					for (int i = 0; i < response.getQuery().getJoins().size(); i++) {
						if (response.getQuery().getJoins().get(i)
								.getSelected() == 0)
							select.add(response.getQuery().getJoins().get(i));
					}
					// Page 1 replaces the current rows; later pages are appended after them.
					if (pageIndex == 1)
						joinList.clear();
					joinList.addAll(select);
					// setJoins gets joinList back, so the adapter keeps sharing the same list.
					adapter.setJoins(joinList);
					adapter.notifyDataSetChanged();
				}
				if (showSigned) {
					List<Join> select2 = new ArrayList<Join>();
					for (int i = 0; i < response.getQuery().getJoins().size(); i++) {
						if (response.getQuery().getJoins().get(i)
								.getSelected() == 1)
							select2.add(response.getQuery().getJoins().get(i));
					}
					if (pageIndex == 1)
						joinList.clear();
					joinList.addAll(select2);
					adapter.setJoins(joinList);
					adapter.notifyDataSetChanged();
				}
				if (showAll) {
					ArrayList<Join> all = response.getQuery().getJoins();
					if (pageIndex == 1)
						joinList.clear();
					joinList.addAll(all);
					adapter.setJoins(joinList);
					adapter.notifyDataSetChanged();
				}
			}
			// Both the success path and the exception path end the refresh or load indicator that
			// matches the page, so the indicator also stops when parsing throws.
			if (pageIndex == 1) {
				listView.finishRefreshing();
			} else {
				listView.finishLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (pageIndex == 1) {
				listView.finishRefreshing();
			} else {
				listView.finishLoading();
			}
		}
	}

	/**
	 * A single callback instance, created with the activity, serves every request; the tag passed
	 * to dispatchRequest is what tells the replies apart.
	 */
	RequestCallback requestCallback = new JoinListMessageHandler(this, this);

	public static void switchOperate(JoinListActivity activity, long id, int action,
			int open) {
		activity.requestSwitch(id, action, open);
	}

	private void requestSwitch(long id, int action, int open) {
		try {
			TaskOperateSwitchRequest request = new TaskOperateSwitchRequest();
			request.getQuery().setId(id);
			request.getQuery().setAction(action);
			request.getQuery().setOpen(open);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			// The tag is open + 1, so open 1 is sent with tag 2.
			httpClient.dispatchRequest(params, requestCallback, open + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onSwitchResult(JoinListActivity activity, String msg, int statusCode) {
		activity.handleSwitchResult(msg, statusCode);
	}

	private void handleSwitchResult(String msg, int statusCode) {
		try {
			JSONObject obj = new JSONObject(msg);
			TaskOperateSwitchResponse response = new TaskOperateSwitchResponse();
			response = (TaskOperateSwitchResponse) response.valueFromDictionary(obj, response);
			// On success tag 2 leaves the toggle checked and tag 3 unchecked. On failure the
			// opposite is set, undoing the user's flip, and the server's description is shown.
			if (response.getQuery().getStatus() == 0) {
				switch (statusCode) {
				case 2:
					openToggle.setChecked(true);
					break;
				case 3:
					openToggle.setChecked(false);
					break;
				}
			} else {
				switch (statusCode) {
				case 2:
					openToggle.setChecked(false);
					break;
				case 3:
					openToggle.setChecked(true);
					break;
				}
				Toast.makeText(getApplicationContext(),
						response.getQuery().getDescription(),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stays null until initHttpClient runs, which is why onDestroy checks it before unregistering.
	 */
	private UpdateReceiver receiver;

	@Override
	public void onBackPressed() {
		// Leaving by back always returns result 2 to the caller.
		setResult(2);
		finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	private void showOptionDialog(String title, String msg, String confirm,
			String cancle) {
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_finish, null);
		Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		TextView content = (TextView) contentView.findViewById(R.id.tv_title);
		TextView msg_content = (TextView) contentView
				.findViewById(R.id.tv_content);
		TextView select = (TextView) contentView.findViewById(R.id.tv_sure);
		TextView cancelBtn = (TextView) contentView
				.findViewById(R.id.tv_cancel);
		View line = contentView.findViewById(R.id.dialog_line);
		content.setText(title);
		select.setText(confirm);
		if (null != msg) {
			msg_content.setText(msg);
			msg_content.setVisibility(View.VISIBLE);
		} else {
			msg_content.setVisibility(View.GONE);
		}
		// A null cancel text hides both the cancel button and the divider, leaving a single-button
		// dialog.
		if (null == cancle) {
			cancelBtn.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		} else {
			cancelBtn.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			cancelBtn.setText(cancle);
		}
		// The confirm listener gets the cancel text and the dialog; the cancel listener gets only
		// the dialog.
		select.setOnClickListener(new CallConfirmClickListener(this, cancle,
				dialog));
		cancelBtn.setOnClickListener(new CheckDialogClickListener(this, dialog));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != receiver) {
			// Pairs with the registration in initHttpClient.
			unregisterReceiver(receiver);
		}
	}

	private class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The user id defaults to -1 when the broadcast has none, and it is sent unchanged as
			// userId with action 5 for the current taskId.
			long id = intent.getLongExtra("id", -1);
			System.out.println("----id:" + id);
			updateTaskStatus(JoinListActivity.this, taskId, 5, id);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 2 from a child screen reloads from page 1; result 3 closes this screen and passes
		// result 2 on.
		switch (resultCode) {
		case 2:
			pageIndex = 1;
			requestJoinList(taskId, pageIndex,0);
			break;
		case 3:
			setResult(2);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}

	}

	/**
	 * The page check runs in the background: with 10 entries per page, total 25 at page 2 gives 25
	 * > 20, so page 3 is requested. At page 3, 25 > 30 fails and message 1 is posted instead.
	 */
	public class LoadMoreTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (!this.isCancelled()) {
				// ten entries per page
				if (totalCount > pageIndex * 10) {
					pageIndex = pageIndex+1;
					loadJoins(JoinListActivity.this, taskId, pageIndex,0);
				} else {
					// The UI is not touched from the background thread; UiHandler was created on
					// the main thread in initHttpClient, so the message is handled there.
					handler.sendEmptyMessage(1);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Cancelling the task still stops the load-more indicator.
			listView.finishLoading();
		}
	}

	private class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 ends loading, marks the list as at its bottom and shows the no-data toast.
			case 1:
				listView.finishLoading();
				listView.setBottom(true);
				Toast.makeText(getApplicationContext(), R.string.noData,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Builds one row per Join from the shared list, and the row's buttons depend on the task
	 * status, the activity's reward and evaluateStatus, and each join's own selected and
	 * evaluation values.
	 */
	public class JoinAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<Join> joins;

		public static JoinListActivity getActivity(JoinAdapter adapter) {
			return adapter.outerActivity();
		}

		public static List<Join> getJoins(JoinAdapter adapter) {
			return adapter.joins;
		}

		public JoinAdapter(Context context, List<Join> joins) {
			this.context = context;
			this.joins = joins;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return joins.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated for every call and convertView is ignored, so no text,
			// visibility or listener from an earlier row carries over.
			convertView = inflater.inflate(R.layout.item_join_list, null);
			TextView name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView select_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			Button btn_sign_in = (Button) convertView
					.findViewById(R.id.btn_sign_in);
			Button btn_contact = (Button) convertView
					.findViewById(R.id.btn_contact);
			ImageView img_header = (ImageView) convertView
					.findViewById(R.id.img_header);
			ImageView img_sex = (ImageView) convertView
					.findViewById(R.id.img_sex);
			ImageView img_v = (ImageView) convertView.findViewById(R.id.img_v);
			ImageLoader.getInstance().displayImage("http://picture.images.example/uploadfiles/"+joins.get(position).getUser().getImagePath(), img_header,
					imageOptions);
			// An empty nickname falls back to the user's mobile number as returned by
			// AppUtils.maskMobile.
			if (joins.get(position).getUser().getNickname().equals("")) {
				name.setText(AppUtils.maskMobile(joins.get(position).getUser()
						.getMobile()));
			} else {
				name.setText(joins.get(position).getUser().getNickname());
			}
			// Sex 1 and 2 pick the man and woman icons; any other value keeps the layout's default
			// image.
			if (joins.get(position).getUser().getSex() == 1) {
				img_sex.setImageResource(R.drawable.icon_man);
			}
			if (joins.get(position).getUser().getSex() == 2) {
				img_sex.setImageResource(R.drawable.icon_woman);
			}
			// Audit status 2 is the only value that shows the badge.
			if (joins.get(position).getUser().getAuditStatus() == 2) {
				img_v.setVisibility(View.VISIBLE);
			} else {
				img_v.setVisibility(View.GONE);
			}
			int selected = joins.get(position).getSelected();
			img_header.setOnClickListener(new JoinUserClickListener2(this,
					position));
			// For statuses 1 to 3 the type label is hidden. Unselected rows get an action button
			// with a click listener, and selected rows are only relabeled, with no listener.
			if(status==3||status==1||status==2){
				select_type.setVisibility(View.GONE);
				if (selected == 0) {
					if(reward<=0){
						btn_sign_in.setText("签到");
					}else{
						btn_sign_in.setText("选定");
					}
					btn_sign_in.setOnClickListener(new JoinBroadcastClickListener(
							this, position));
				}
				if (selected == 1) {
					if(reward<=0){
						btn_sign_in.setText("已签");
					}else{
						btn_sign_in.setText("已选");
					}
				}
			}
			
			if(status ==4){
				select_type.setVisibility(View.VISIBLE);
				// evaluateStatus 0 means the task itself is not yet evaluated, so selected rows
				// may still offer an evaluate action.
				if(evaluateStatus ==0){
					if(selected==0){
						//如果没有被选定或则签到
						if(reward<=0){
							select_type.setText("未签到");
						}else{
							select_type.setText("未选定");
						}
						btn_sign_in.setVisibility(View.GONE);
					}
					if(selected==1){
						//如果已被选定或签到
						if(joins.get(position).getEvaluateStatus()==0||joins.get(position).getEvaluateStatus()==2){
							btn_sign_in.setVisibility(View.VISIBLE);
							select_type.setText("已完成");
							btn_sign_in.setText("评价");
							btn_sign_in.setOnClickListener(new JoinMessageClickListener(this,
									position));
						}
						if(joins.get(position).getEvaluateStatus()==1||joins.get(position).getEvaluateStatus()==3){
							btn_sign_in.setVisibility(View.GONE);
							select_type.setText("已评价");
						}
					}
				}
				// Once the task is evaluated the button is hidden for every row and only selected
				// rows get the evaluated label; other rows keep the layout's text.
				if(evaluateStatus ==1){
					btn_sign_in.setVisibility(View.GONE);
					joins.get(position).getSelected();
					if(joins.get(position).getSelected()==1){
						select_type.setText("已评价");
					}
				}
			}
			
			// Every row gets a contact listener, whatever its status.
			btn_contact.setOnClickListener(new JoinCallClickListener(this, position));
			return convertView;
		}

		/**
		 * Swaps the backing list and notifies at once; handleJoinList notifies again right after
		 * calling this.
		 */
		public void setJoins(List<Join> joins) {
			this.joins = joins;
			this.notifyDataSetChanged();
		}

		/**
		 * Gives the static getActivity access to the enclosing activity instance.
		 */
		private JoinListActivity outerActivity() {
			return JoinListActivity.this;
		}

	}

}
