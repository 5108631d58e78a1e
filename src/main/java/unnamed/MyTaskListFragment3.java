package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.TaskDetailsActivity;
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

/**
 * Fragment that lists tasks filtered by type and search key
 * @see TaskListAdapter
 * @see PullRefreshAndLoadMoreListView
 */
public class MyTaskListFragment3 extends BaseFragment implements AdapterView.OnItemClickListener {

	/** listView that displays the tasks */
	PullRefreshAndLoadMoreListView listView;
	
	/** TextView that displays text if no task is retrieved */
	TextView noDataView;
	
	/** TextView that displays text if no internet connection */
	TextView noNetView;
	
	/** LinearLayout that contains both empty views */
	LinearLayout emptyLayout;
	
	/** ArrayList of tasks shown in the list */
	ArrayList<Task> tasks;
	
	/** adapter of the task list */
	TaskListAdapter adapter;

	/** the page number of task list */
	int page = 1;

	/** flag that indicates whether loaded tasks replace the current list */
	boolean firstPageLoad = true;
	
	private String searchKey;
	
	/** the totalCount of task list  */
	private int totalCount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		//initializer layout resources
		View rootView = inflater.inflate(R.layout.fragment_mytasklist, null);

		//get ListView instance
		listView = (PullRefreshAndLoadMoreListView) rootView.findViewById(R.id.listview_mytasklist);
		
		//initializer variables
		noDataView = (TextView) rootView.findViewById(R.id.tv_no_data);
		noNetView = (TextView) rootView.findViewById(R.id.tv_no_net);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
		

		tasks = new ArrayList<Task>();
		// The same tasks list instance is shared with the adapter, so in-place edits to tasks show
		// after notifyDataSetChanged.
		adapter = new TaskListAdapter(1, getActivity(), tasks,api, networkErrorHandler);
		adapter.setCallbackHandler(adapterHandler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		listView.setOnRefreshListener(refreshListener);//set the refresh listener
		listView.setOnLoadMoreListener(loadMoreListener);//set the load more listener
		
		// The first page loads as soon as the view is built. setTaskType and setSearchKey must be
		// called before this to take effect.
		loadTasks(page);

		return rootView;
	}
	
	/**
	 * -1 means no type is sent with the query.
	 */
	private int taskType = -1;// task type filter, -1 means no filter
	
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	/** the refresh listener */
	private PullRefreshListView.RefreshListener refreshListener = new RefreshTaskListener(this);
	
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	
	/** the load more listener */
	private PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener loadMoreListener = new LoadMoreListener3(this);
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			Intent intent = new Intent(getActivity(), TaskDetailsActivity.class);
			// position is shifted by one, on the assumption that the pull-refresh list puts a
			// header row at index 0.
			intent.putExtra("TaskID", tasks.get(position-1).getId());
			intent.putExtra("IS_MY", false);
			startActivity(intent);
	}

	/** Callback of the task list request */
	RequestCallback requestCallback = new TaskListCallback4(this, getActivity());

	static void loadTasks(MyTaskListFragment3 fragment, int page) {
		fragment.loadTasks(page);
	}

	/**
	 * load task list from the server
	 * @param page the page of task list
	 * @see RequestCallback
	 */
	private void loadTasks(int page) {

		try {
			//create a request
			TaskListRequest request = new TaskListRequest();
			Query query = new Query();
			query.setAction(1);
			if(taskType !=-1){
				query.setType(taskType);
			}
			Table table = new Table();
			table.setPage(page);
			// Pages hold 10 tasks. LoadMoreTask relies on the same 10 when comparing against
			// totalCount.
			table.setLimit(10);
			Where where = new Where();
			where.setSearchKey(searchKey);
			table.setWhere(where);
			query.setTable(table);
			request.setQuery(query);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			//send request to the server
			api.dispatchRequest(params, requestCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void handleTaskList(MyTaskListFragment3 fragment, String response) {
		fragment.handleTaskList(response);
	}
	
	/**
	 * handle task list response
	 * @param response the entire response String in the form of Json
	 * @see TaskListResponse
	 */
	private void handleTaskList(String response) {
	
		try {
			
			//get JsonObject instance
			JSONObject jj = new JSONObject(response);
			
			TaskListResponse model = new TaskListResponse();
			model = (TaskListResponse) model.valueFromDictionary(jj, model);
			
			//get status code from server
			int code = model.getQuery().getStatus();
			
			//get the page total count
			totalCount = model.getQuery().getTotal();
			
			//code equals to 0 means success
			if (code == 0) {
				
				//get task list from server
				ArrayList<Task> taskList = model.getQuery().getTasks();
				
				// The empty view is only attached once the server reports zero tasks overall.
				if (totalCount == 0) {
					
					//no task: show the no data text
					noDataView.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
					listView.setEmptyView(emptyLayout);
					
				}
				
				//first page loading,clear tasks
				if (firstPageLoad) tasks.clear();

				//add all task items retrieved to the list
				tasks.addAll(taskList);
				
				adapter.setTasks(tasks);
				adapter.notifyDataSetChanged();
			}
			
			//reset listView after loading data
			if (page == 1) {
				listView.finishRefreshing();
			} else {
				listView.finishLoading();
			}

		} catch (Exception e) {
			e.printStackTrace();
			//reset listView after loading data
			if (page == 1) {
				listView.finishRefreshing();
			}else {
				listView.finishLoading();
			}
		}

	}

	/** Asynchronous task that loads the next page of task list */
	class LoadMoreTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			if (!isCancelled()) {
				//increase one page
				if (totalCount > page * 10) {
					page++;
					loadTasks(page);
					//no data and not cancelled,send a message
				} else {
					// The message is sent from the background thread, so the handler does the UI
					// work on the thread it was created on.
					noDataHandler.sendEmptyMessage(1);
				}
			}
			return null;
		}

		//reset listView after loading data
		protected void onPostExecute(Void result) {
			listView.finishLoading();
			super.onPostExecute(result);
		}

		//reset listView after cancelling data
		protected void onCancelled() {
			listView.finishLoading();
			
		}
	}
	
	/** handler that handle case that no data to load */
	@SuppressLint("HandlerLeak")
	Handler noDataHandler = new NoDataHandler(this);

	/**
	 * handler that handle if need refresh adapter
	 * @see TaskListAdapter
	 */
	@SuppressLint("HandlerLeak")
	private Handler adapterHandler = new AdapterRefreshHandler(this);
	
	/**
	 * Handler that reloads the first page when asked by the adapter
	 */
	@SuppressLint("HandlerLeak")
	private Handler networkErrorHandler= new ResetPageHandler(this);
	
}
