/*
 * Shows the followers of one user in a pull-to-refresh, load-more list, and opens a user's home
 * page when a row is tapped. onCreate reads the target id, wires up the list and sends the request
 * for the first page. The shared responseCallback passes list replies to onUserListResponse and
 * then parseUserList, which fills the adapter and stops the refresh or load spinner. The listener
 * and callback classes are created outside this class and reach its private state through the
 * static accessors. followUser sends a follow request and, when it succeeds, re-requests the
 * current page.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UserListRequest;
import com.gartenix.aafoundation.packet.UserListResponse;
import com.gartenix.aafoundation.packet.UserOperateSwitchRequest;
import com.gartenix.aafoundation.packet.UserOperateSwitchResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.FansLoadMoreListener;
import unnamed.FansLoadTask;
import unnamed.FansRefreshListener;
import unnamed.FansRequestCallback;
import unnamed.PullRefreshListView;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserListAdapter;

/**
 * 粉丝列表界面
 */
public class FansActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullRefreshAndLoadMoreListView listView;
	private UserListAdapter adapter;
	private ArrayList<User> userList;
	/**
	 * One-based page number sent with each list request. parseUserList treats page 1 as a
	 * replacement of the list and any higher page as an append.
	 */
	private int pageIndex = 1;
	/**
	 * -1 means no id arrived in the intent bundle, and the list request is then sent without an
	 * id.
	 */
	private long userId = -1;
	/**
	 * Total from the last successful list reply. A value of 0 shows the empty view, and
	 * LoadMoreTask compares this value with pageIndex to decide whether another page exists.
	 */
	private int totalCount = 0;
	private TextView noDataView;
	private TextView noNetView;
	private LinearLayout emptyLayout;
	private PullRefreshListView.RefreshListener refreshListener = new FansRefreshListener(this);
	private PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener loadMoreListener = new FansLoadMoreListener(this);
	/**
	 * One callback object handles both the list request (tag 1) and the follow request (tag 2).
	 */
	private RequestCallback responseCallback = new FansRequestCallback(this, this);
	/**
	 * These static accessors let the listener and callback classes read and change this activity's
	 * private fields.
	 */
	public static PullRefreshAndLoadMoreListView getListView(FansActivity main) {
		return main.listView;
	}

	public static void setPageIndex(FansActivity main, int pageIndex) {
		main.pageIndex = pageIndex;
	}

	public static int getPageIndex(FansActivity main) {
		return main.pageIndex;
	}

	public static TextView getNoDataView(FansActivity main) {
		return main.noDataView;
	}

	public static TextView getNoNetView(FansActivity main) {
		return main.noNetView;
	}

	public static LinearLayout getEmptyLayout(FansActivity main) {
		return main.emptyLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
		initViews();
		initHttpClient();
	}

	private void initViews() {
		// If the bundle is missing, userId keeps its -1 default.
		Bundle bundle = this.getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			this.userId = bundle.getLong("userId");
		}
		this.noDataView = (TextView) this.findViewById(R.id.tv_no_data);
		this.noNetView = (TextView) this.findViewById(R.id.tv_no_net);
		this.emptyLayout = (LinearLayout) this.findViewById(R.id.ll_empty);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.list_fans);
		userList = new ArrayList<User>();
		// The adapter starts with this list, but parseUserList may later replace userList with a
		// new list object. setUsers then points the adapter at that new list.
		adapter = new UserListAdapter(this.getApplicationContext(), userList);
		listView.setAdapter(adapter);
		setTitleText("粉丝");
		listView.setOnLoadMoreListener(loadMoreListener);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Starts a new FansLoadTask on each call.
	 */
	public static void reloadList(FansActivity main) {
		main.startLoadTask();
	}

	private void startLoadTask() {
		FansLoadTask task = new FansLoadTask(this);
		task.execute();
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
	}

	/**
	 * Builds the list request with action 7 and a page size of 1000 for the current pageIndex,
	 * then dispatches it with tag 1. If building the request throws, the exception is printed and
	 * nothing is sent.
	 */
	public void initHttpClient() {
		try {
			loadingDialog.setMessage("正在加载......");
			UserListRequest request = new UserListRequest();
			Query query = request.getQuery();
			query.setAction(7);
			if (this.userId != -1) {
				query.setId(userId);
			}
			Table table = query.getTable();
			table.setLimit(1000);
			table.setPage(this.pageIndex);
			request.setQuery(query);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", request.valueToDictionary(request));
			httpClient.dispatchRequest(map, responseCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point used by the callback for tag-1 replies.
	 */
	public static void onUserListResponse(FansActivity main, String response) {
		main.parseUserList(response);
	}

	@SuppressWarnings("unchecked")
	private void parseUserList(String response) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
			UserListResponse userListResponse = new UserListResponse();
			userListResponse = (UserListResponse) userListResponse.valueFromDictionary(json, userListResponse);
			// Only status 0 counts as success. Any other status shows the server's description as
			// a toast and leaves the list unchanged.
			if (userListResponse.getQuery().getStatus() == 0) {
				this.totalCount = userListResponse.getQuery().getTotal();
				// A total of 0 switches the list to the empty layout, showing the no-data text and
				// hiding the no-network text.
				if (totalCount == 0) {
					this.noDataView.setVisibility(View.VISIBLE);
					this.noNetView.setVisibility(View.GONE);
					this.listView.setEmptyView(this.emptyLayout);
				}
				// Page 1 replaces the list and later pages are appended. For example, 30 users
				// after a refresh plus 10 from page 2 gives 40 rows.
				if (this.pageIndex == 1) {
					this.userList = userListResponse.getQuery().getUsers();
				} else {
					this.userList.addAll(userListResponse.getQuery().getUsers());
				}
				this.adapter.setUsers(this.userList);
			} else {
				Toast.makeText(this, userListResponse.getQuery().getDescription(), 0).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs after the try block, so the spinner stops even when parsing failed.
		if (this.pageIndex == 1) {
			listView.finishRefreshing();
		} else {
			listView.finishLoading();
		}
	}

	/**
	 * Sends action 2 with open set to 1 for the given user id, using tag 2 on the shared callback.
	 */
	public void followUser(long id) {
		try {
			loadingDialog.setMessage("正在提交......");
			UserOperateSwitchRequest request = new UserOperateSwitchRequest();
			Query query = request.getQuery();
			query.setAction(2);
			query.setOpen(1);
			query.setId(id);
			request.setQuery(query);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", request.valueToDictionary(request));
			httpClient.dispatchRequest(map, responseCallback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onFollowResponse(FansActivity main, String response) {
		main.parseFollowResponse(response);
	}

	@SuppressWarnings("unchecked")
	private void parseFollowResponse(String response) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
			UserOperateSwitchResponse responseResult = new UserOperateSwitchResponse();
			responseResult = (UserOperateSwitchResponse) responseResult.valueFromDictionary(json, responseResult);
			// On success, re-sends the list request for the current pageIndex. A failure only
			// shows a toast.
			if (responseResult.getQuery().getStatus() == 0) {
				this.initHttpClient();
			} else {
				Toast.makeText(this, responseResult.getQuery().getDescription(), 0).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's user is looked up through the adapter, and rows with a null user or an id of 0
		// or less are ignored. The id is passed under key "id" inside "INTENT_BUNDLE", the same
		// bundle key this activity reads from its own intent.
		User user = (User) ((Adapter) parent.getAdapter()).getItem(position);
		if (user != null && user.getId() > 0) {
			long userId = user.getId();
			Bundle bundle = new Bundle();
			bundle.putLong("id", userId);
			Intent intent = new Intent(this, UserHomePageActivity.class);
			intent.putExtra("INTENT_BUNDLE", bundle);
			this.startActivity(intent);
		}
	}
	
	/**
	 * Background task for the load-more gesture.
	 */
	public class LoadMoreTask extends AsyncTask<Void, Void, Void> {

		public LoadMoreTask() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			if (!isCancelled()) {
				// Another page is assumed only while totalCount is greater than pageIndex × 10.
				// For example, with totalCount 25 and pageIndex 2, 25 > 20, so pageIndex becomes 3
				// and a request is sent. With pageIndex 3, 25 > 30 is false and nothing is sent.
				if (FansActivity.this.totalCount > FansActivity.getPageIndex(FansActivity.this) * 10) {
					FansActivity.setPageIndex(FansActivity.this, FansActivity.getPageIndex(FansActivity.this) + 1);
					initHttpClient();
				}
			}
			return null;
		}
		
		/**
		 * Runs on the UI thread whether or not a request was sent. It stops the load spinner,
		 * marks the list as at its bottom and shows the no-data toast.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			FansActivity.getListView(FansActivity.this).finishLoading();
			FansActivity.getListView(FansActivity.this).setBottom(true);
			ToastUtil.show(getApplicationContext(), R.string.noData);
		}
		
		/**
		 * When the task is cancelled, only the load spinner is stopped.
		 */
		protected void onCancelled() {
			FansActivity.getListView(FansActivity.this).finishLoading();
		}		
	}
}
