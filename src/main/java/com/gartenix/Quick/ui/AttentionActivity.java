/*
 * Shows a pull-to-refresh, load-more list of users fetched from the server, optionally scoped by a
 * userId from the launch intent and filtered by the search box. loadUsers sends an action-2 list
 * request with the current page and limit 1000. handleUserList replaces the list on page 1 or
 * appends otherwise, updates the adapter and saves the received page on a separate thread.
 * CacheLoadThread reads cached rows for the same search text and posts them to cacheHandler.
 * Helper classes reach page, cacheDb and the views through the static accessors.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.UserListRequest;
import com.gartenix.aafoundation.packet.UserListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AttentionCallback;
import unnamed.AttentionEditorActionListener;
import unnamed.AttentionHandler;
import unnamed.AttentionLoadMoreListener;
import unnamed.AttentionLoadTask;
import unnamed.AttentionRefreshListener;
import unnamed.AttentionSaveUsersRunnable;
import unnamed.AttentionSearchTextWatcher;
import unnamed.PullRefreshListView;
import unnamed.QuickDatabaseHelper;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserListAdapter;

public class AttentionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullRefreshAndLoadMoreListView listView;
	private UserListAdapter adapter;
	private EditText searchEdit;
	private TextView searchButton;
	/**
	 * -1 means the intent gave no id, and loadUsers then sends no id in the query.
	 */
	private long userId = -1;

	private TextView noDataView;
	private TextView noNetView;

	public static PullRefreshAndLoadMoreListView getListView(AttentionActivity activity) {
		return activity.listView;
	}

	public static UserListAdapter getAdapter(AttentionActivity activity) {
		return activity.adapter;
	}

	public static EditText getSearchEdit(AttentionActivity activity) {
		return activity.searchEdit;
	}

	public static TextView getSearchButton(AttentionActivity activity) {
		return activity.searchButton;
	}

	private List<User> users;
	/**
	 * 1-based page sent with each request; page 1 counts as a refresh, so handleUserList clears
	 * the list and ends refreshing instead of loading.
	 */
	private int page = 1;
	/**
	 * Compared with page * 10 by LoadMoreTask; for example, on page 2 more than 20 must be loaded
	 * before page 3 is requested.
	 */
	private int loadedCount = 0;
	private QuickDatabaseHelper cacheDb;

	private PullRefreshListView.RefreshListener refreshListener = new AttentionRefreshListener(this);
	private PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener loadListener = new AttentionLoadMoreListener(
			this);
	private TextWatcher textListener = new AttentionSearchTextWatcher(this);
	private LinearLayout emptyView;

	public static void setPage(AttentionActivity activity, int p) {
		activity.page = p;
	}

	public static int getPage(AttentionActivity activity) {
		return activity.page;
	}

	public static void setCacheDb(AttentionActivity activity, QuickDatabaseHelper cd) {
		activity.cacheDb = cd;
	}

	public static QuickDatabaseHelper getCacheDb(AttentionActivity activity) {
		return activity.cacheDb;
	}

	@SuppressLint("HandlerLeak")
	Handler cacheHandler = new AttentionHandler(this);

	private RequestCallback userListCallback = new AttentionCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		cacheDb = QuickDatabaseHelper.getInstance(this);
		initViews();
		loadUsers();
	}

	private void initViews() {
		// The id arrives under "userId" inside the "INTENT_BUNDLE" extra; without the bundle the
		// list is unscoped.
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (null != bundle) {
			userId = bundle.getLong("userId");
		}
		users = new ArrayList<User>();
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.list_attention);
		adapter = new UserListAdapter(getApplicationContext(), users);
		listView.setAdapter(adapter);

		searchEdit = (EditText) findViewById(R.id.et_find_attention);
		searchButton = (TextView) findViewById(R.id.tv_find_attention);
		noDataView = (TextView) findViewById(R.id.tv_no_data);
		noNetView = (TextView) findViewById(R.id.tv_no_net);
		emptyView = (LinearLayout) findViewById(R.id.ll_empty);
		setTitleText("全部关注");

		searchEdit.addTextChangedListener(textListener);
		listView.setOnLoadMoreListener(loadListener);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(this);
		searchEdit.setOnEditorActionListener(new AttentionEditorActionListener(this));
	}

	/**
	 * Moves to the next page and reloads only when loadedCount exceeds page * 10, for example page
	 * 1 with 15 loaded. After that it ends the loading state, marks the list bottom and shows the
	 * no-data toast.
	 */
	public class LoadMoreTask extends AsyncTask<Void, Void, Void> {
		public LoadMoreTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				if (loadedCount > page * 10) {
					page += 1;
					loadUsers();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			listView.finishLoading();
			listView.setBottom(true);
			ToastUtil.show(getApplicationContext(), R.string.noData);
		}

		@Override
		protected void onCancelled() {
			listView.finishLoading();
		}

	}

	public static void startBackgroundLoad(AttentionActivity activity) {
		activity.runBackgroundTask();
	}

	private void runBackgroundTask() {
		new AttentionLoadTask(this).execute();
	}

	public class CacheLoadThread extends Thread {
		@Override
		public void run() {
			super.run();
			String placeKey = getSearchEdit(AttentionActivity.this).getText().toString();
			Cursor cursor = null;
			// Empty search text reads every cached UserList row with action 2; any other text
			// reads only the rows matching it.
			if (placeKey == null || placeKey.equals("")) {
				cursor = getCacheDb(AttentionActivity.this).queryTasksByNamespaceAndAction("UserList", 2);
			} else {
				cursor = getCacheDb(AttentionActivity.this).queryTasksByNameLike("UserList", 2, placeKey);
			}

			// Read cached rows from last to first
			cursor.moveToLast();
			List<User> users = new ArrayList<User>();
			// On an empty cursor moveToLast leaves it before the first row, so the loop reads
			// nothing and an empty list is posted. Rows whose JSON fails to parse are skipped.
			while (!cursor.isBeforeFirst()) {
				String jsonString = cursor.getString(cursor.getColumnIndexOrThrow("json_string"));
				User user = new User();
				try {
					user = (User) user.valueFromDictionary(new JSONObject(jsonString), user);
					users.add(user);
				} catch (Exception e) {
					e.printStackTrace();
				}
				cursor.moveToPrevious();
			}
			Message msg = new Message();
			// what = 1 tags the message as the cached user list for cacheHandler.
			msg.what = 1;
			msg.obj = users;
			cacheHandler.sendMessage(msg);
			cursor.close();
			getCacheDb(AttentionActivity.this).close();
		}
	}

	public void loadUsers() {
		try {
			loadingDialog.setMessage("正在加载......");
			UserListRequest userListRequest = new UserListRequest();
			Query query = userListRequest.getQuery();
			query.setAction(2);
			if (userId != -1) {
				query.setId(userId);
			}
			String searchkey = searchEdit.getText().toString();
			Table table = query.getTable();
			// A Where is attached only for non-empty search text, so an empty box asks for the
			// whole list.
			if (!searchkey.equals("")) {
				Where where = new Where();
				where.setSearchKey(searchkey);
				table.setWhere(where);
			}
			table.setLimit(1000);
			table.setPage(page);
			userListRequest.setQuery(query);
			String json = userListRequest.valueToDictionary(userListRequest);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, userListCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dispatchUserList(AttentionActivity activity, String result) {
		activity.handleUserList(result);
	}

	/**
	 * The finish calls sit after the try, so the refresh or load spinner stops even when parsing
	 * fails.
	 */
	private void handleUserList(String result) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
			UserListResponse response = new UserListResponse();
			response = (UserListResponse) response.valueFromDictionary(json, response);
			if (response.getQuery().getStatus() == 0) {
				if (loadedCount == 0) {
					noDataView.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
					listView.setEmptyView(emptyView);
				}
				ArrayList<User> datas = response.getQuery().getUsers();
				if (page == 1) {
					users.clear();
				}
				int len = datas.size();
				for (int i = 0; i < len; i++) {
					users.add(datas.get(i));
				}
				adapter.setUsers(users);
				String namespace = response.getNamespace();
				String timestamp = response.getQuery().getTimestamp();
				// Only this page's users go to the save thread, along with the response namespace
				// and timestamp.
				new Thread(new AttentionSaveUsersRunnable(this, datas, namespace, timestamp)).start();
			} else {
				// A non-zero status shows the server's description and leaves the list unchanged.
				Toast.makeText(this, response.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (page == 1) {
			listView.finishRefreshing();
		} else {
			listView.finishLoading();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Entries without a positive id are ignored. The id goes under "id" inside
		// "INTENT_BUNDLE", the same bundle key this screen reads its own userId from.
		User user = (User) parent.getAdapter().getItem(position);
		if (null != user && user.getId() > 0) {
			long userId = user.getId();
			Bundle bundle = new Bundle();
			bundle.putLong("id", userId);
			Intent intent = new Intent(this, UserHomePageActivity.class);
			intent.putExtra("INTENT_BUNDLE", bundle);
			startActivity(intent);
		}
	}

}
