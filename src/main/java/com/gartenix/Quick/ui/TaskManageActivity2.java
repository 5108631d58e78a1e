/*
 * Lists the participants of one task in a pull-to-refresh, load-more list and lets the owner pay
 * selected participants, end the task or open evaluation, depending on the status passed in the
 * starting intent. onCreate reads the extras and builds the views in initHttpClient, then requests
 * page 1. Every request goes through httpClient.dispatchRequest with responseCallback; the integer
 * tag (1 for the list, 4 or 8 for a status action) sends the JSON reply to parseJoinResponse or
 * parseStatusResponse. The joins list backs the adapter, selectedPositions and selectedUsers are
 * changed together, and page with total drive paging.
 */
package com.gartenix.Quick.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.gartenix.aafoundation.model.Join;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.TaskJoinListRequest;
import com.gartenix.aafoundation.packet.TaskJoinListResponse;
import com.gartenix.aafoundation.packet.TaskStatusUpdateRequest;
import com.gartenix.aafoundation.packet.TaskStatusUpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.AppUtils;
import unnamed.RequestCallback;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 执行完成、待审核状态的任务管理页面
 */
public class TaskManageActivity2 extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * 任务状态
	 */
	private int status = -1;

	/**
	 * Read from the "EvaluateStatus" extra, -1 when absent; with status 4, 0 shows the evaluate
	 * bar and 1 hides it along with every row's evaluate button.
	 */
	private int evaluateStatus;
	/**
	 * Count reported by the last list response, stored even when its status is non-zero;
	 * LoadMoreTask compares it with page * 10.
	 */
	private int total;
	/**
	 * One-based page of the latest list request; refresh resets it to 1 and LoadMoreTask
	 * increments it before asking for the next page.
	 */
	private int page = 1;

	/**
	 * From the "TaskID" extra, -1 when absent; sent with every list and status request.
	 */
	private long taskId;
	/**
	 * Receives message 1 from LoadMoreTask when there is no next page.
	 */
	private MessageHandler handler;

	/**
	 * The same list instance is handed to the adapter, so changing it here changes what the list
	 * shows; page 1 replaces its contents and later pages append.
	 */
	private List<Join> joins;

	private JoinListAdapter adapter;
	private ImageView imgManage;
	private TextView tvManage;

	/**
	 * 参与者列表
	 */
	private PullRefreshAndLoadMoreListView listView;

	/**
	 * 选择参与者，id和position分别创建
	 */
	private List<User> selectedUsers;
	/**
	 * Zero-based indexes into joins, added and removed in step with selectedUsers; both are
	 * cleared whenever a list page arrives with status 0.
	 */
	private List<Integer> selectedPositions;
	/**
	 * Uses the default head image while loading, for an empty path and on failure, and caches in
	 * memory and on disk.
	 */
	private DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskmanage2);

		// initHttpClient must run first: it reads taskId from the intent and creates the lists,
		// adapter and handler that the list response fills.
		initHttpClient();
		requestJoinList(taskId, page);
	}


	/**
	 * Refreshes the list or closes the page depending on the result code
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		// Only resultCode is examined; requestCode is ignored, so results from both
		// MessageSubmitActivity launches are handled the same way.
		switch (resultCode) {
			case 3: // Jump to the evaluation interface, and then return to evaluation results
				// Result 4 passes the evaluation result on to this page's caller as the page
				// closes.
				setResult(4);
				finish();
				this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);

				break;
			case 2:
				// Result 2 means a child screen changed participant state: page 1 is reloaded and
				// the selection dropped, since its positions refer to the old rows.
				page = 1;
				selectedPositions.clear();
				selectedUsers.clear();
				requestJoinList(taskId, page);

				break;

			default:
				break;
		}
	}

	/**
	 * Initialize views, data and listeners
	 */
	/**
	 * Static accessors for the helper listeners and callbacks of this screen.
	 */
	public static long getTaskId(TaskManageActivity2 activity) {
		return activity.taskId;
	}

	public static int getPage(TaskManageActivity2 activity) {
		return activity.page;
	}

	public static void setPage(TaskManageActivity2 activity, int page) {
		activity.page = page;
	}

	public static List<Integer> getSelectedPositions(TaskManageActivity2 activity) {
		return activity.selectedPositions;
	}

	public static List<User> getSelectedUsers(TaskManageActivity2 activity) {
		return activity.selectedUsers;
	}

	/**
	 * Delegates to the private request method with the given id and page; the reply is routed
	 * through responseCallback like any other list request.
	 */
	public static void loadJoins(TaskManageActivity2 activity, long taskId, int page) {
		activity.requestJoinList(taskId, page);
	}

	public static void updateStatus(TaskManageActivity2 activity, long taskId, int action) {
		activity.requestStatusUpdate(taskId, action);
	}

	public static void handleJoinResponse(TaskManageActivity2 activity, String json) {
		activity.parseJoinResponse(json);
	}

	public static void handleStatusResponse(TaskManageActivity2 activity, String json, int action) {
		activity.parseStatusResponse(json, action);
	}

	/**
	 * Sets the title and image options, creates the shared lists and handler, reads the extras,
	 * then configures the bottom bar and right button from status. A status other than 3 or 4
	 * leaves both at their layout defaults.
	 */
	private void initHttpClient() {
		setTitleText("任务管理");
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head).showImageForEmptyUri(R.drawable.img_head)
				.showImageOnFail(R.drawable.img_head).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		selectedUsers = new ArrayList<User>();
		selectedPositions = new ArrayList<Integer>();
		joins = new ArrayList<Join>();
		handler = new MessageHandler();
		
		status = getIntent().getIntExtra("status", -1);
		evaluateStatus = getIntent().getIntExtra("EvaluateStatus", -1);
		taskId = getIntent().getLongExtra("TaskID", -1);
		
		imgManage = (ImageView) findViewById(R.id.img_manage);
		tvManage = (TextView) findViewById(R.id.tv_manage);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listview_taskmanage);
		adapter = new JoinListAdapter(getApplicationContext(), joins);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Status 3 turns the right title button into the end-task button and the bottom bar into
		// the pay action.
		if (status == 3) {// 执行完成列表
			findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
			findViewById(R.id.linear_manage).setVisibility(View.VISIBLE);
			imgManage.setImageResource(R.drawable.icon_pay);
			tvManage.setText("立即支付");
			((Button) findViewById(R.id.btn_right)).setText("结束");
		} else if (status == 4) {// 待审核列表
			findViewById(R.id.btn_right).setVisibility(View.GONE);
			// In status 4 an evaluateStatus other than 0 or 1 leaves the bottom bar at its layout
			// visibility.
			if (evaluateStatus == 0) {
				findViewById(R.id.linear_manage).setVisibility(View.VISIBLE);
				imgManage.setImageResource(R.drawable.icon_evaluate);
				tvManage.setText("评价参与用户");
			}
			if (evaluateStatus == 1) {
				findViewById(R.id.linear_manage).setVisibility(View.GONE);
			}
		}


		// Image loading is paused while the list scrolls and while it flings (both flags true).
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		/** Listening to the drop-down to finish, request list of data refresh listener **/ 
		listView
				.setOnRefreshListener(new PullRefreshAndLoadMoreListView.RefreshListener() {

					@Override
					public void onRefresh() {
						// Resetting page to 1 makes parseJoinResponse replace the rows instead of
						// appending.
						page = 1;
						requestJoinList(taskId, page);

					}

				});

		listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// LoadMoreTask decides whether a further page exists before requesting it.
				new LoadMoreTask().execute();
			}

		});
	}

	@Override
	public void onBackPressed() {
		// Result 2 tells the caller to refresh. It is set before super.onBackPressed finishes the
		// page.
		setResult(2);
		super.onBackPressed();
		finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Handles click events
	 */
	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		int id = v.getId();
		// Bottom bar: pays in status 3, opens participant evaluation in status 4.
		if (id == R.id.linear_manage) {// click underlying
			switch (status) {
			 case 3: // 执行完成
				 // Pay needs at least one selected user; onItemClick only adds completed, unpaid
				 // participants.
				 if (selectedUsers.size() == 0) {
					 Toast.makeText(getApplicationContext(), R.string.choose_participant, Toast.LENGTH_SHORT).show();
				 } 
				 else {
					 requestStatusUpdate(taskId, 8);// pay the selected participants
				 }
				 break;
			 case 4: // To review the status of the list of participants
				 // The reply from this screen comes back through onActivityResult, where result 3
				 // closes this page and result 2 reloads it.
				 Intent intent = new Intent(this, MessageSubmitActivity.class);
				 intent.putExtra("state", 16);
				 intent.putExtra("TaskID", taskId);
				 startActivityForResult(intent, 0);
				 overridePendingTransition(R.anim.push_left_in,
						 R.anim.push_left_out);
				 break;
			 default:
				 break;
			}
		}

		if (id == R.id.btn_right) {// End the task
			// Looks only at rows loaded so far; any unpaid row with mark status 2 or 3 adds a
			// warning text to the dialog.
			boolean havePay = hasUnpaidJoins();
			if (havePay) {
				showConfirmDialog("确定结束任务？",
						"    你还有个别完成任务的参与者没支付，就这样结束可能会被参与者投诉。", "确定",
						"取消");
			} else {
				showConfirmDialog("确定结束任务？", null, "确定", "取消");
			}

		}

		if (id == R.id.btn_back) {
			onBackPressed();
		}
	}


	// Updates the task status (pay or end)
	private void requestStatusUpdate(long taskId, int action) {
		// Nothing is sent while loadingDialog is showing; the dialog's confirm button dismisses it
		// first so that ending the task is not skipped.
		if (!loadingDialog.isShowing()) {
			try {
				TaskStatusUpdateRequest updateRequest = new TaskStatusUpdateRequest();
				updateRequest.getQuery().setId(taskId);
				updateRequest.getQuery().setAction(action);
				// The cast relies on selectedUsers being the ArrayList created in initHttpClient;
				// the current selection is sent for action 4 as well as for 8.
				updateRequest.getQuery().setUsers((ArrayList<User>) selectedUsers);

				String jsonStr = updateRequest.valueToDictionary(updateRequest) ;


				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("json", jsonStr);

				// The action doubles as the callback tag, so parseStatusResponse later receives
				// the same 4 or 8.
				httpClient.dispatchRequest(param, responseCallback, action);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Shared by every request on this page; index is the tag given to dispatchRequest, and tags
	 * other than 1, 4 and 8 are ignored.
	 */
	RequestCallback responseCallback = new RequestCallback(this) {

		@Override
		public void onSuccess(String result, int index) {
			super.onSuccess(result, index);
			switch (index) {
				case 1:
					parseJoinResponse(result);
					break;
				case 4:
				case 8:
					// The tag is the action sent: pay (8) reloads the list, end (4) closes the page.
					parseStatusResponse(result, index);
					break;

			}
		}

	};

	private void parseStatusResponse(String result,int action) {
		try {
			JSONObject object = new JSONObject(result);
			TaskStatusUpdateResponse statusResponse = new TaskStatusUpdateResponse();
			statusResponse = (TaskStatusUpdateResponse) statusResponse.valueFromDictionary(object, statusResponse);
			int responseCode = statusResponse.getQuery().getStatus();

			// Status 0 is success. Code 1013 closes the page with result 2 for either action, any
			// other code shows the server's description, and a parse failure is only printed.
			if (responseCode == 0) {
				if (action == 8) { // 立即支付selected participants
					page = 1;
					requestJoinList(taskId, page);
				}
				if (action == 4) {// End the task
					setResult(2);
					finish();
					this.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}

			}else if(responseCode==1013){
				setResult(2);
				finish();
				this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			else {
				Toast.makeText(this.getApplicationContext(),
						statusResponse.getQuery().getDescription(), Toast.LENGTH_SHORT)
						.show();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests a page of the task participants list
	 */
	private void requestJoinList(long taskId, int page) {
		try {
			// Asks for rows with selected set to 1, ten per page. Example with total 25: page 1
			// gives 25 > 10, so page 2 is loaded; then 25 > 20 loads page 3; then 25 > 30 fails
			// and the handler reports the end.
			TaskJoinListRequest mRequest = new TaskJoinListRequest();
			Query query = new Query();
			query.setId(taskId);
			Table table = new Table();
			table.setPage(page);
			table.setLimit(10);
			Where where = new Where();
			where.setSelected(1);
			table.setWhere(where);
			query.setTable(table);

			mRequest.setQuery(query);
			String jsonStr = mRequest.valueToDictionary(mRequest) ;


			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("json", jsonStr);

			// parseJoinResponse decides between replacing and appending from the page field, not
			// from this argument, so callers set page before calling.
			httpClient.dispatchRequest(param, responseCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void parseJoinResponse(String result) {
		try {
			JSONObject object = new JSONObject(result);
			TaskJoinListResponse mResponse = new TaskJoinListResponse();
			mResponse = (TaskJoinListResponse) mResponse.valueFromDictionary(object, mResponse);
			int responseCode = mResponse.getQuery().getStatus();
			total = mResponse.getQuery().getTotal();
			if (responseCode == 0) {
				// The selection is dropped on every successful page, including appended ones, so
				// selecting and then loading more clears it.
				selectedPositions.clear();
				selectedUsers.clear();
				ArrayList<Join> list = mResponse.getQuery().getJoins();
				// Page 1 replaces the rows and lets the list load past it again; later pages are appended.
				if (page == 1) {
					joins.clear();
					// Reopens loading past the bottom after the handler marked the list as ended.
					listView.setBottom(false);
				}
				joins.addAll(list);
				// The adapter already holds this same list, so the call mainly triggers
				// notifyDataSetChanged.
				adapter.setJoins(joins);
			}
			// The refresh and loading indicators are stopped for every page.
			listView.finishLoading();
			listView.finishRefreshing();
		} catch (Exception e) {
			e.printStackTrace();
			listView.finishLoading();
			listView.finishRefreshing();
		}

	}

	/**
	 * Select the participant to clear the selected content
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only status 3 allows selection; clicks in other statuses do nothing. List positions are
		// one ahead of joins indexes, so position 3 maps to joins.get(2).
		switch (status) {
		case 3:
			// A second click on a selected row removes both its position and its user id.
			if (isPositionSelected(position - 1)) {
				removePosition(position - 1);
				adapter.notifyDataSetChanged();
				removeSelectedUser(joins.get(position - 1).getUser().getId());
			} else if (joins.get(position - 1).getMarkStatus() == 2) {
				
				 if (joins.get(position - 1).getPayStatus() == 0) {
							selectedPositions.add(position - 1);
							adapter.notifyDataSetChanged();
							// A fresh User carrying only the id is what the pay request later
							// sends.
							User user = new User();
							user.setId(joins.get(position - 1).getUser().getId());
							selectedUsers.add(user);
				  }
				 if(joins.get(position - 1).getPayStatus() == 1) {
							Toast.makeText(getApplicationContext(), R.string.cant_choose_participant, Toast.LENGTH_SHORT).show();

				 
				 }	
			}
			
			else {
				Toast.makeText(getApplicationContext(),
						R.string.cant_choose_participant, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}

	}

	/**
	 * Shows the confirm dialog for ending the task
	 */
	private void showConfirmDialog(String title, String tip,
								   String sureButton, String cancelButton) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(
				R.layout.dialog_finish, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The window content is replaced after show(), once the AlertDialog has built its own, so
		// the custom layout takes its place.
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
		TextView tvSure = (TextView) layout.findViewById(R.id.tv_sure);
		TextView tvCancel = (TextView) layout.findViewById(R.id.tv_cancel);
		View view = (View) layout.findViewById(R.id.dialog_line);
		tvTitle.setText(title);
		tvSure.setText(sureButton);
		// A null tip hides the body text; a null cancel label hides both the cancel button and the
		// divider line.
		if (tip != null) {
			tvContent.setText(tip);
			tvContent.setVisibility(View.VISIBLE);
		} else {
			tvContent.setVisibility(View.GONE);
		}
		if (cancelButton == null) {
			tvCancel.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		} else {
			tvCancel.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			tvCancel.setText(cancelButton);
		}

		tvSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// Only status 3 sends the end action; both branches send action 4.
				if (status == 3) {// 完成任务，结束任务
					if (cancelButton ==null) {
						requestStatusUpdate(taskId, 4);
					} else {
						requestStatusUpdate(taskId, 4);
					}
				}
				dialog.dismiss();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Loads the next page in the background
	 */
	public class LoadMoreTask extends AsyncTask<Void, Void, Void> {

		public LoadMoreTask() {
		}

		@Override
		protected void onPostExecute(Void result) {
			onLoadFinished(result);
		}

		/**
		 * Runs on the background thread through doInBackground, so the page increment and the
		 * request start from there.
		 */
		protected Void loadNextPage(Void... params) {
			if (!isCancelled()) {
				// With ten rows per page, a next page exists only while total exceeds the rows
				// already requested.
				if (total > page * 10) {
					page++;
					requestJoinList(taskId, page);
				} else {
					// Message 1 is handled on the thread that created the handler, where loading
					// stops and the list is marked as ended.
					handler.sendEmptyMessage(1);
				}
			}
			return null;
		}

		/**
		 * Message 1 was sent by loadNextPage when there is no next page; a requested page ends
		 * loading when it arrives.
		 */
		protected void onLoadFinished(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Stops the loading indicator when the task is cancelled, since no reply will arrive
			// to do it.
			listView.finishLoading();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return this.loadNextPage(params);
		}

	}

	/**
	 * Built in initHttpClient from onCreate, so it is bound to the main thread's looper and may
	 * touch views.
	 */
	class MessageHandler extends Handler {

		private MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				listView.finishLoading();
				listView.setBottom(true);
				Toast.makeText(getApplicationContext(), R.string.noData,
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Row data comes from the list passed in, which is the activity's joins list; getItem returns
	 * null and item ids are the positions.
	 */
	public class JoinListAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<Join> joins;

		public JoinListAdapter(Context context, List<Join> joins) {
			this.context = context;
			this.joins = joins;
			inflater = LayoutInflater.from(context);
		}

		public static TaskManageActivity2 getActivity(JoinListAdapter adapter) {
			return adapter.outer();
		}

		public static List<Join> getJoins(JoinListAdapter adapter) {
			return adapter.joins;
		}

		private TaskManageActivity2 outer() {
			return TaskManageActivity2.this;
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
		public View getView(int position, View view, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing the passed view, so no state
			// from a recycled row carries over.
			view = inflater.inflate(R.layout.item_taskmanage2, null);
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			TextView tvType = (TextView) view.findViewById(R.id.tv_type);
			ImageView imgTrue = (ImageView) view.findViewById(R.id.img_true);
			ImageView imgHeader = (ImageView) view.findViewById(R.id.img_header);
			ImageView imgV = (ImageView) view.findViewById(R.id.img_v);
			ImageView imgSex = (ImageView) view.findViewById(R.id.img_sex);
			Button btnLeft = (Button) view.findViewById(R.id.btn_left); // 评价按钮
			Button btnRight = (Button) view.findViewById(R.id.btn_right);
			// 用户性别，并加载V标识和认证用户标识
			if (joins.get(position).getUser().getSex() == 1) {
				imgSex.setImageResource(R.drawable.icon_man);
			}
			if (joins.get(position).getUser().getSex() == 2) {
				imgSex.setImageResource(R.drawable.icon_woman);
			}
			if (joins.get(position).getUser().getAuditStatus() == 2) {
				imgV.setVisibility(View.VISIBLE);
			} else {
				imgV.setVisibility(View.GONE);
			}

			// An empty nickname shows the mobile number passed through AppUtils.maskMobile
			// instead.
			if (joins.get(position).getUser().getNickname().equals("")) {
				tvName.setText(AppUtils.maskMobile(joins.get(position).getUser().getMobile()));
			} else {
				tvName.setText(joins.get(position).getUser().getNickname());
			}

			ImageLoader.getInstance().displayImage(
					"http://picture.app.example/uploadfiles/"
							+ joins.get(position).getUser().getImagePath(),
					imgHeader, displayOptions);
			// Rows with selected 0 show no status tag and no evaluate button.
			if (joins.get(position).getSelected() == 0) {
				imgTrue.setImageResource(R.drawable.btn_normal);
				tvType.setVisibility(View.GONE);
				btnLeft.setVisibility(View.GONE);
			}
			if (joins.get(position).getSelected() == 1) {
				if (joins.get(position).getMarkStatus() != 2) { // not completed
					imgTrue.setImageResource(R.drawable.btn_normal);
					btnLeft.setVisibility(View.GONE);
				}
				if (joins.get(position).getMarkStatus() == 2) { // MS_2 completed tasks
					imgTrue.setImageResource(R.drawable.btn_normal);
					tvType.setVisibility(View.VISIBLE);
					tvType.setText("已完成");
					btnLeft.setVisibility(View.GONE);

					// For paid rows, evaluate status 0 or 2 shows the paid tag with the evaluate
					// button, and 1 or 3 shows the evaluated tag without it.
					if (joins.get(position).getPayStatus() == 1) { // 已支付
						if (joins.get(position).getEvaluateStatus() == 0) {
							tvType.setVisibility(View.VISIBLE);
							tvType.setText("已支付");
							btnLeft.setVisibility(View.VISIBLE);
							imgTrue.setImageResource(R.drawable.btn_notchoose);

						}
						if (joins.get(position).getEvaluateStatus() == 1) {
							imgTrue.setImageResource(R.drawable.btn_notchoose);
							tvType.setVisibility(View.VISIBLE);
							tvType.setText("已评价");
							btnLeft.setVisibility(View.GONE);

						}
						if (joins.get(position).getEvaluateStatus() == 2) {
							imgTrue.setImageResource(R.drawable.btn_notchoose);
							tvType.setVisibility(View.VISIBLE);
							tvType.setText("已支付");
							btnLeft.setVisibility(View.VISIBLE);
						}
						if (joins.get(position).getEvaluateStatus() == 3) {
							imgTrue.setImageResource(R.drawable.btn_notchoose);
							tvType.setVisibility(View.VISIBLE);
							tvType.setText("已评价");
							btnLeft.setVisibility(View.GONE);

						}
					}
				}
				// A selected row gets the chosen image over whatever was set above; indexes are
				// zero-based, matching onItemClick's position - 1.
				for (int i = 0; i < selectedPositions.size(); i++) {
					if (selectedPositions.get(i) == position) {
						imgTrue.setImageResource(R.drawable.btn_choose);
					}
				}

			}
			// A task already evaluated in status 4 hides the evaluate button on every row,
			// whatever the row's own state.
			if (status == 4 && evaluateStatus == 1) {
				btnLeft.setVisibility(View.GONE);
			}
			btnLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {// 跳转到留言
					// The evaluation screen gets the task, user id and nickname of this row; its
					// result comes back through onActivityResult.
					Intent intent = new Intent(TaskManageActivity2.this,
							MessageSubmitActivity.class);
					intent.putExtra("state", MessageSubmitActivity.STATE_EVALUATE_REWARD);
					intent.putExtra("TaskID", taskId);
					intent.putExtra("UserID", joins.get(position).getUser().getId());
					intent.putExtra("nickName", joins.get(position).getUser().getNickname());
					startActivityForResult(intent, 0);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			});
			btnRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			return view;
		}


		/**
		 * Replaces the data and refreshes the list
		 */
		public void setJoins(List<Join> joins) {
			// Replaces the adapter's list reference and redraws all rows.
			this.joins = joins;
			notifyDataSetChanged();
		}

	}

	private boolean isUserSelected(long userid) {
		boolean isSelected = false;
		for (int i = 0; i < selectedUsers.size(); i++) {
			if (userid == selectedUsers.get(i).getId()) {
				isSelected = true;
			}
		}
		return isSelected;
	}

	private void removeSelectedUser(long userid) {
		for (int i = 0; i < selectedUsers.size(); i++) {
			// Removes by index every entry whose id equals userid.
			if (userid == selectedUsers.get(i).getId()) {
				selectedUsers.remove(i);
			}
		}
	}

	private boolean isPositionSelected(int position) {
		boolean flag = false;
		for (int i = 0; i < selectedPositions.size(); i++) {
			// Comparing int with Integer unboxes, so positions match by value.
			if (position == selectedPositions.get(i)) {
				flag = true;
			}
		}
		return flag;
	}

	private void removePosition(int position) {
		for (int i = 0; i < selectedPositions.size(); i++) {
			if (position == selectedPositions.get(i)) {
				// remove(i) takes an int, so it removes by index, not the Integer value.
				selectedPositions.remove(i);
			}
		}
	}


	private boolean hasUnpaidJoins() {

		boolean havePay = false;
		for (int i = 0; i < joins.size(); i++) {
			Join join = joins.get(i);
			// Rows with mark status 2 or 3 and pay status 0 count; one such row makes the result
			// true.
			if (join.getMarkStatus() == 2 || join.getMarkStatus() == 3) {
				if (join.getPayStatus() == 0) {
					havePay = true;
				}
			}
		}

		return havePay;
	}
}
