/*
 * Shows a paged, filterable list of tasks. A status tab label from the arguments picks a status
 * filter. requestTasks builds a JSON query for the current page and dispatches it through api with
 * request code 1, and TaskListCallback3 hands the reply to handleResponse. page is the shared
 * cursor: the refresh, empty-view and RefreshHandler paths reset it to 1, while LoadMoreTask
 * advances it only while total exceeds page times 10. handleResponse replaces the list on page 1
 * and appends otherwise, then ends the matching refresh or load-more spinner.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class MyTaskListFragment2 extends BaseFragment implements
		AdapterView.OnItemClickListener{
	PullRefreshAndLoadMoreListView listView;
	/**
	 * Backing list shared with the adapter; it is cleared when page 1 arrives and appended to for
	 * later pages.
	 */
	private ArrayList<Task> tasks;
	TaskListAdapter5 adapter;
	
	TextView noDataView;
	TextView noNetView;
	LinearLayout emptyView; 
	/**
	 * Status code for the chosen tab: 0 for all tasks, 2 to 5 for specific states, and -1 when the
	 * label matched none. Both 0 and -1 send no status clause.
	 */
	private int statusFilter = -1;
	/**
	 * One-based page number read by requestTasks; each page holds 10 tasks.
	 */
	int page = 1;
	/**
	 * Extra filter on the user's own status, set through setMyStatus; -1 leaves it out of the
	 * query.
	 */
	private int myStatus = -1;
	private NoDataHandler handler;
	/**
	 * Total task count from the last response, used by LoadMoreTask to decide whether another page
	 * exists.
	 */
	private int total;
	
	/**
	 * Given to the adapter; any message it posts here reloads page one.
	 */
	private Handler refreshHandler = new RefreshHandler(this);
	
	RequestCallback callback = new TaskListCallback3(this, getActivity());
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Looks up the views from the inflated layout and makes the empty layout both the list's empty
	 * view and a tap-to-reload target.
	 */
	private void bindViews(View view) {
		
		this.noDataView = (TextView) view.findViewById(R.id.tv_no_data);
		this.noNetView = (TextView) view.findViewById(R.id.tv_no_net);
		this.emptyView = (LinearLayout) view.findViewById(R.id.ll_empty);
		this.listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listview_mytasklist);
		listView.setEmptyView(emptyView);
		this.emptyView.setOnClickListener(new EmptyViewClickListener3(this));
	}
	
	/**
	 * Must run after bindViews, since it configures listView. It puts the adapter over the tasks
	 * list, pauses image loading while scrolling, and attaches the refresh and load-more
	 * listeners.
	 */
	private void setupList() {
		handler = new NoDataHandler();
		tasks = new ArrayList<Task>();
		adapter = new TaskListAdapter5(getActivity(), tasks, api, refreshHandler);
		adapter.setHandler(refreshHandler);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		listView.setOnItemClickListener(this);
		this.listView.setOnRefreshListener(new RefreshListener2(this));
		this.listView.setOnLoadMoreListener(new LoadMoreListener2(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mytasklist, null);

		// The arguments must carry an arg string, since equals is called on it directly.
		String status = getArguments().getString("arg");
		// Each known label maps to one status code; an unknown label leaves statusFilter at -1.
		if (status.equals("全部")) {
			statusFilter = 0;
		}
		if (status.equals("报名中")) {
			statusFilter = 2;
		}
		if (status.equals("进行中")) {
			statusFilter = 3;
		}
		if (status.equals("已完成")) {
			statusFilter = 4;
		}
		if (status.equals("已关闭")) {
			statusFilter = 5;
		}
		requestTasks();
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

	/**
	 * Changes the own-status filter and restarts from page 1, clearing the bottom flag so
	 * load-more works again; listView must already be bound.
	 */
	public void setMyStatus(int status) {
		myStatus = status;
		page = 1;
		listView.setBottom(false);
		requestTasks();
	}
	/**
	 * Builds a query for 10 rows at the current page, with the last known coordinates and the
	 * optional status filters. It serializes the query to JSON under the key json and dispatches
	 * it with request code 1. Any exception is printed and the request is dropped.
	 */
	final void requestTasks() {
		try {
			TaskListRequest request = new TaskListRequest();
			Query query = new Query();
			query.setAction(3);
			query.setType(1);
			Table table = new Table();
			table.setPage(page);
			table.setLimit(10);
			Where where = new Where();
			where.setLongitude(Constants.lastLongitude);
			where.setLatitude(Constants.lastLatitude);
			// For example, statusFilter 3 adds status 3, while 0 or -1 sends no status.
			if (statusFilter != 0 && statusFilter != -1) {
				where.setStatus(statusFilter);
			}
			if (myStatus != -1) {
				where.setMyStatus(myStatus);
			}
			table.setWhere(where);
			query.setTable(table);
			request.setQuery(query);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			api.dispatchRequest(params, callback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the server JSON into a TaskListResponse. total and the no-data view are updated
	 * whatever the status, but the task list changes only when status is 0.
	 */
	void handleResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			TaskListResponse obj = new TaskListResponse();
			obj = (TaskListResponse) obj.valueFromDictionary(json, obj);
			int status = obj.getQuery().getStatus();
			this.total = obj.getQuery().getTotal();
			// With no tasks at all, the empty view shows its no-data text rather than the
			// no-network one.
			if(total == 0){
				noDataView.setVisibility(View.VISIBLE);
				noNetView.setVisibility(View.GONE);
			}
			if (status == 0) {
				ArrayList<Task> ts = obj.getQuery().getTasks();
				// Page 1 replaces the list and later pages append, so after page 2 arrives the
				// list holds up to 20 tasks.
				if(page==1){
					tasks.clear();
				}
				tasks.addAll(ts);
				adapter.setTasks(tasks);
				adapter.notifyDataSetChanged();
			} 
			// Which spinner to stop is inferred from page: 1 means a refresh, anything higher a
			// load-more.
			if(page==1){
				this.listView.finishRefreshing();
			}else{
				this.listView.finishLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Parse errors still end the spinner so the list is not left waiting.
			if(page==1){
				this.listView.finishRefreshing();
			}else{
				this.listView.finishLoading();
			}
		}
	}
	
	/**
	 * Decides on a worker thread whether another page exists. With total 25 and page 2, 25 > 20
	 * holds, so page becomes 3 and is requested. At page 3, 25 > 30 fails and the no-data message
	 * is posted.
	 */
	class LoadMoreTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected Void doInBackground(Void... params) {
			if (!this.isCancelled()) {//当前task没有被取消
				if (total > page * 10) {
					page++;
					requestTasks();
				} else {
					// Posts to NoDataHandler instead of touching views here, because this runs off
					// the UI thread and the handler was created in setupList.
					handler.sendEmptyMessage(1);
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
		
		/**
		 * A cancelled task still stops the load-more spinner.
		 */
		@Override
		protected void onCancelled() {
			listView.finishLoading();
		}
	}
	
	/**
	 * Message 1 marks the end of the data: it stops load-more, sets the list's bottom flag and
	 * shows the no-data toast. Other message codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private class NoDataHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				listView.finishLoading();
				listView.setBottom(true);
				Toast.makeText(getActivity(), R.string.noData, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	
}
