/*
 * Paged task list with two filters: a server status taken from the "arg" label in the fragment
 * arguments, and a popup filter set through setMyStatus. loadTasks sends a TaskListRequest with
 * the current page, the last known coordinates and both filters. TaskListCallback2 passes replies
 * to handleResponse, which replaces the rows on page 1 and appends them on later pages. The
 * refresh, empty-view, reload and popup paths reset page to 1 before loading, while
 * TaskLoadMoreTask advances it. Replies read page afterwards to close the header or footer, so it
 * must still match the request in flight.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.TaskListRequest;
import com.gartenix.aafoundation.packet.TaskListResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyTaskListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	ArrayList<Task> tasks;
	PullRefreshAndLoadMoreListView listView;
	TaskListAdapter4 adapter;
	private NoDataHandler handler;
	private int total;
	TextView noDataView;
	TextView noNetView;
	LinearLayout emptyView;
	/**
	 * Server status chosen from the "arg" label; it stays -1 when no label matches.
	 */
	int status = -1;
	int page = 1;
	/**
	 * Set by setMyStatus to the popup tab (0, 1 or 2 from EventPopupClickListener); -1 until a
	 * choice is made.
	 */
	private int myStatus = -1;
	/**
	 * Passed to TaskListAdapter4 both in its constructor and through setHandler; any message it
	 * receives reloads from page 1.
	 */
	@SuppressLint("HandlerLeak") private Handler reloadHandler = new ReloadHandler(this);
	/**
	 * Shows loadingDialog around each request and sends action 1 replies to handleResponse.
	 */
	RequestCallback callback = new TaskListCallback2(this, getActivity());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void bindViews(View root) {
		noDataView = (TextView) root.findViewById(R.id.tv_no_data);
		noNetView = (TextView) root.findViewById(R.id.tv_no_net);
		emptyView = (LinearLayout) root.findViewById(R.id.ll_empty);
		listView = (PullRefreshAndLoadMoreListView) root.findViewById(R.id.listview_mytasklist);
		listView.setEmptyView(emptyView);
		emptyView.setOnClickListener(new EmptyTaskClickListener(this));
	}

	private void setupList() {
		handler = new NoDataHandler();
		tasks = new ArrayList<Task>();
		adapter = new TaskListAdapter4(getActivity(), api, tasks, reloadHandler);
		adapter.setHandler(reloadHandler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new TaskRefreshListener(this));
		listView.setOnLoadMoreListener(new TaskLoadMoreListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mytasklist, null);
		String str = getArguments().getString("arg");
		// Each known label sets status to 0, 2, 3, 4 or 5. A label that matches none leaves status
		// at -1, and like 0 it sends no status filter.
		if (str.equals("全部")) {
			status = 0;
		}
		if (str.equals("报名中")) {
			status = 2;
		}
		if (str.equals("进行中")) {
			status = 3;
		}
		if (str.equals("已完成")) {
			status = 4;
		}
		if (str.equals("已关闭")) {
			status = 5;
		}
		// handleResponse uses listView and adapter, which bindViews and setupList create right
		// after this call.
		loadTasks(status);
		bindViews(view);
		setupList();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * A new popup filter sends the request again from page 1 with the current status.
	 */
	public void setMyStatus(int myStatus) {
		this.myStatus = myStatus;
		page = 1;
		listView.setBottom(false);
		loadTasks(status);
	}

	/**
	 * The filter comes from the status and myStatus fields and the page from the page field.
	 */
	final void loadTasks(int status) {
		try {
			TaskListRequest requestBean = new TaskListRequest();
			Query query = new Query();
			// Action 3 with type 2 and no row limit; TaskLoadMoreTask counts 10 rows per page.
			query.setAction(3);
			query.setType(2);

			Table table = new Table();
			table.setPage(page);
			Where where = new Where();
			where.setLongitude(Constants.lastLongitude);
			where.setLatitude(Constants.lastLatitude);
			// 0 (all) and -1 (no matching label) leave the status filter out of the request.
			if (this.status != 0 && this.status != -1) {
				where.setStatus(this.status);
			}
			// The popup filter is sent only after setMyStatus has stored a value.
			if (myStatus != -1) {
				where.setMyStatus(myStatus);
			}
			table.setWhere(where);
			query.setTable(table);
			requestBean.setQuery(query);
			String json = requestBean.valueToDictionary(requestBean);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", json);
			api.dispatchRequest(map, callback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void handleResponse(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);
			TaskListResponse response = new TaskListResponse();
			response = (TaskListResponse) response.valueFromDictionary(jsonObject, response);
			int status = response.getQuery().getStatus();
			total = response.getQuery().getTotal();

			// Only a total of exactly 0 switches the empty view to the no-data text, and this is
			// checked before status.
			if (total == 0) {
				noDataView.setVisibility(View.VISIBLE);
				noNetView.setVisibility(View.GONE);
				listView.setEmptyView(emptyView);
			}
			if (status == 0) {
				ArrayList<Task> list = response.getQuery().getTasks();
				if (page == 1) {
					tasks.clear();
				}
				tasks.addAll(list);
				// The adapter gets the same list object that was just filled.
				adapter.setTasks(tasks);
				adapter.notifyDataSetChanged();
			}
			if (page == 1) {
				listView.finishRefreshing();
			} else {
				listView.finishLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (page == 1) {
				listView.finishRefreshing();
			} else {
				listView.finishLoading();
			}
		}
	}

	/**
	 * 后台更新异步任务
	 * 
	 */
	class TaskLoadMoreTask extends AsyncTask<Void, Void, Void> {
		/**
		 * 后台操作方法
		 * 
		 * @param params
		 *            无条件
		 */
		@Override
		protected Void doInBackground(Void... params) {
			if (this.isCancelled()) {
				return null;
			}
			// Pages count 10 rows here. With total 25, load-more from page 1 fetches page 2 (25 >
			// 10) and from page 2 fetches page 3 (25 > 20). From page 3 it sends message 1 (25 <=
			// 30).
			if (total > page * 10) {
				page++;
				loadTasks(status);// 向刷新一样下载新数据
			} else {
				handler.sendEmptyMessage(1);// 没有数据，一页是10条记录
			}

			return null;
		}

		/**
		 * 完成后台操作
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			listView.finishLoading();
		}

	}

	/**
	 * Created in setupList. Message 1 from TaskLoadMoreTask closes the footer, marks the list
	 * bottom and shows a toast; other messages are ignored.
	 */
	@SuppressLint("HandlerLeak") class NoDataHandler extends Handler {
		private NoDataHandler() {
		}

		@SuppressLint("HandlerLeak") @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				listView.finishLoading();
				listView.setBottom(true);// 加载没数据
				Toast.makeText(getActivity(), R.string.noData, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
