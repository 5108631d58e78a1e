/*
 * Shows a paged list of tasks or events in a LinearListView, loading them from the server ten at a
 * time. onCreateView reads the arguments, binds the views, sets up the list and requests the first
 * page. TaskListCallback passes the reply to handleTaskList, which replaces or extends tasks,
 * notifies the adapter and tells the host activity its refresh is done. loadMore pages through the
 * results using the total the server last reported. The adapter and its listeners read tasks, mode
 * and inflater directly, and join and operate switch replies go to a separate callback.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.TaskJoinSwitchRequest;
import com.gartenix.aafoundation.packet.TaskJoinSwitchResponse;
import com.gartenix.aafoundation.packet.TaskListRequest;
import com.gartenix.aafoundation.packet.TaskListResponse;
import com.gartenix.aafoundation.packet.TaskOperateSwitchRequest;
import com.gartenix.aafoundation.packet.TaskOperateSwitchResponse;
import com.linearlistview.internal.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TaskListFragment extends BaseFragment {
	LayoutInflater inflater;
	/**
	 * Set in onAttach, so the hosting activity must implement Refreshable2 or the cast throws.
	 */
	Refreshable2 host;
	private LinearListView listView = null;
	/**
	 * Read from the arguments, sent as the query type and copied into mode.
	 */
	private int action = 1;
	/**
	 * One-based number of the page last requested; loadMore resets it to 0 before incrementing for
	 * a first load.
	 */
	private int page = 1;
	private long taskId = 0;
	/**
	 * Task count reported by the last successful reply; loadMore compares it with page*10.
	 */
	private int total;
	int mode = 1;// 1任务 2活动
	private TextView noDataText;
	private TextView noNetText;
	private Handler handler;
	private LinearLayout emptyView;
	ArrayList<Task> tasks;
	RequestCallback listCallback = new TaskListCallback(this, getActivity());
	LinearListView.OnItemClickListener itemClickListener = new TaskItemClickListener2(this);
	private BaseAdapter adapter = new TaskListAdapter6(this);
	/**
	 * Chooses the query id: 7 uses taskId, and 3 uses the current user's id and also filters by
	 * myStatus 1.
	 */
	private int taskAction = 3;

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		host = (Refreshable2) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_home_page_event, null);
		this.inflater = inflater;
		Bundle bundle = getArguments();
		// Arguments must be set; any missing key reads as 0.
		this.action = bundle.getInt("action");
		this.mode = action;
		this.taskId = bundle.getLong("id");
		this.taskAction = bundle.getInt("taskAction");
		bindViews(view);
		initList();
		loadTasks(action, page);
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

	private void loadTasks(int action, int page) {
		try {
			TaskListRequest taskListRequest = new TaskListRequest();
			Query query = new Query();
			// The query action is always 7; the caller's action only sets the type.
			query.setAction(7);
			if (this.taskAction == 7) {
				query.setId(taskId);
			}
			if (this.taskAction == 3) {
				// With no logged-in user, this throws, the catch below swallows it, and no request
				// is sent.
				query.setId(Constants.currentUser.getId());
			}
			query.setType(action);
			Table table = new Table();
			table.setPage(page);
			// Page size 10 here must match the 10 that loadMore uses to decide whether more pages
			// exist.
			table.setLimit(10);
			Where where = new Where();
			// Coordinates are sent only when both last known values are positive.
			if (Constants.lastLatitude > 0.0 && Constants.lastLongitude > 0.0) {
				where.setLatitude(Constants.lastLatitude);
				where.setLongitude(Constants.lastLongitude);
			}
			if (this.taskAction == 3) {
				where.setMyStatus(1);
			}
			table.setWhere(where);
			query.setTable(table);
			taskListRequest.setQuery(query);
			String json = taskListRequest.valueToDictionary(taskListRequest);
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("json", json);
			// Request type 1 is the type TaskListCallback passes to handleTaskList.
			api.dispatchRequest(parameters, listCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void handleTaskList(String message) {
		try {
			JSONObject jsonObject = new JSONObject(message);
			TaskListResponse taskListResponse = new TaskListResponse();
			taskListResponse = (TaskListResponse) taskListResponse
					.valueFromDictionary(jsonObject, taskListResponse);
			int status = taskListResponse.getQuery().getStatus();
			total = taskListResponse.getQuery().getTotal();
			// Status 0 means success; any other status skips the list update but still ends the
			// refresh.
			if (status == 0) {
				if (total <= 0) {
					noDataText.setVisibility(View.VISIBLE);
					noNetText.setVisibility(View.GONE);
				}
				ArrayList<Task> models = taskListResponse.getQuery().getTasks();
				// Page 1 replaces the list; later pages append to it.
				if (this.page == 1) {
					tasks.clear();
				}
				tasks.addAll(models);
				// The adapter is not notified when a later page leaves the merged list empty.
				if (tasks.size() > 0 || this.page == 1) {
					adapter.notifyDataSetChanged();
				}
			}
			// The host's refresh is ended on the success path and on parse errors alike.
			host.onRefresh();
		} catch (Exception e) {
			e.printStackTrace();
			host.onRefresh();
		}
	}

	private void initList() {
		tasks = new ArrayList<Task>();
		listView.setDividerDrawable(new ColorDrawable(0xff00ffff));
		listView.setShowDividers(3);
		listView.setDividerThickness(getResources().getDimensionPixelSize(
				R.dimen.padding_small));
		listView.setAdapter(adapter);
		// The empty view is shown while the adapter has no rows.
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(itemClickListener);
	}

	private void bindViews(View v) {
		listView = (LinearListView) v.findViewById(R.id.vertical_list);
		noDataText = (TextView) v.findViewById(R.id.tv_no_data);
		noNetText = (TextView) v.findViewById(R.id.tv_no_net);
		emptyView = (LinearLayout) v.findViewById(R.id.ll_empty);
	}

	/**
	 * Used for both join switch requests (type 2) and operate switch requests (type
	 * operateType+3), so the reply type tells them apart.
	 */
	RequestCallback joinCallback = new GroupMessageHandler(this,
			getActivity());

	private void requestJoinSwitch(long id, int open) {
		try {
			TaskJoinSwitchRequest request = new TaskJoinSwitchRequest();
			request.getQuery().setId(id);
			request.getQuery().setOpen(open);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("json", json);
			api.dispatchRequest(parameters, joinCallback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void handleJoinSwitch(String message) {
		try {
			JSONObject jsonObject = new JSONObject(message);
			TaskJoinSwitchResponse response = new TaskJoinSwitchResponse();
			response = (TaskJoinSwitchResponse) response.valueFromDictionary(
					jsonObject, response);
			int status = response.getQuery().getStatus();
			// Status 0 redraws the rows and 1000 shows the mode-specific can't-join-your-own
			// toast. Every status except 1000, including 0, also shows the server's description.
			if (status == 0) {
				adapter.notifyDataSetChanged();
			}
			if (status == 1000) {
				if (mode == 1) {
					Toast.makeText(getActivity().getApplicationContext(),
							R.string.can_not_join_mine_t, Toast.LENGTH_SHORT)
							.show();
				}
				if (mode == 2) {
					Toast.makeText(getActivity().getApplicationContext(),
							R.string.can_not_join_mine_e, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getActivity().getApplicationContext(),
						response.getQuery().getDescription(),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void requestOperateSwitch(long id, int open, int operateType) {
		try {
			TaskOperateSwitchRequest request = new TaskOperateSwitchRequest();
			request.getQuery().setId(id);
			request.getQuery().setAction(1);
			request.getQuery().setOpen(open);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("json", json);
			// For example, an operateType of 1 is dispatched as type 4.
			api.dispatchRequest(parameters, joinCallback,
					operateType + 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void handleOperateSwitch(String message, int type) {
		try {
			JSONObject jsonObject = new JSONObject(message);
			TaskOperateSwitchResponse response = new TaskOperateSwitchResponse();
			response = (TaskOperateSwitchResponse) response
					.valueFromDictionary(jsonObject, response);
			int status = response.getQuery().getStatus();
			// Only non-zero statuses are reported; a success changes nothing here.
			if (status != 0) {
				Toast.makeText(getActivity().getApplicationContext(),
						response.getQuery().getDescription(),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: with total 25 and page 2, 25 > 20 so page 3 loads. At page 3, 25 > 30 fails, so the
	 * no-more-data toast shows and the refresh ends. isFirst resets page to 0 so that page 1 loads
	 * whatever the total.
	 */
	public void loadMore(boolean isFirst) {
		if (isFirst) {
			page = 0;
		}
		if (isFirst || total > page * 10) {
			page++;
			loadTasks(action, page);
		} else {
			// No toast is shown when the list was empty to begin with.
			if (total > 0) {
				Toast.makeText(getActivity().getApplicationContext(), "没有更多数据了",
						Toast.LENGTH_SHORT).show();
			}
			host.onRefresh();
		}
	}

	/**
	 * Child views of one row, stored in the row's tag by the adapter so that each inflated row is
	 * looked up only once.
	 */
	class ViewHolder {
		public TextView timeText;
		public TextView contentText;
		public TextView moreText;
		public TextView addressText;
		public GridView gridView;
		public TextView commentButton;
		public TextView joinButton;
		public TextView numberText;
		public ImageView vImage;
		public ImageView joinImage;
		public ImageView zanImage;
		public LinearLayout commentLayout;
		public TextView zanButton;
		public LinearLayout zanLayout;
		public ImageView sexImage;
		public TextView nameText;
		public LinearLayout joinLayout;
		public ImageView headerImage;
		public TextView whereText;
		public TextView peopleText;
		public ImageView rewardImage;
		public TextView renText;
		public TextView typeText;
	}
}
