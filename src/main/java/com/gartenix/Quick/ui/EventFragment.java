/*
 * Shows a paged list of tasks near the last known location, 20 per page, with pull-to-refresh at
 * the top and load-more at the bottom. loadTaskPage builds the request, TaskCallback routes the
 * response to parseTaskList, and parseTaskList replaces the list on page 1 or appends to it, then
 * passes the raw tasks to a TaskSaveRunnable on a new thread. On a network failure every loading
 * indicator is ended and LocalTaskLoader2 is started on a new thread instead. A broadcast with
 * action "UEL" reloads from page 1, and PageLoadTask reads and advances the shared page and total
 * fields through static accessors.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.DropDownListView;
import com.gartenix.Quick.widgets.PullToRefreshView;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.TaskListRequest;
import com.gartenix.aafoundation.packet.TaskListResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.RequestCallback;
import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import unnamed.AppSettings;
import unnamed.TaskListAdapter;
import unnamed.Constants;
import unnamed.QuickDatabaseHelper;
import unnamed.BaseFragment;
import unnamed.EventFragmentRefreshHandler;
import unnamed.LocalTaskLoader2;
import unnamed.EventFragmentStateHandler;
import unnamed.EventFragmentDataHandler;
import unnamed.EventRefreshListener;
import unnamed.EventLoadMoreListener;
import unnamed.ReloadClickListener;
import unnamed.TaskScrollListener;
import unnamed.EventEmptyClickListener;
import unnamed.TaskSaveRunnable;

public class EventFragment extends BaseFragment {
    private DropDownListView listView;
    private ArrayList<Task> tasks;
    private TaskListAdapter adapter;
    private ListHandler listHandler;
    private RefreshReceiver receiver;
    /**
     * Total from the latest list response; it is stored even when the response status is not 0.
     */
    private int total;
    private int page = 1;
    /**
     * Obtained once in onCreate from QuickDatabaseHelper.getInstance and exposed through
     * getLocationManager.
     */
    private QuickDatabaseHelper locationManager;
    private TextView noDataView, noNetView;
    private LinearLayout emptyLayout;
    private TaskCallback netCallback;
    //定义下拉刷新控件
    PullToRefreshView refreshView;
    @SuppressLint("HandlerLeak")
    private Handler adapterHandler = new EventFragmentRefreshHandler(this);

    @SuppressLint("HandlerLeak")
    private Handler taskHandler = new EventFragmentStateHandler(this);

    public static Handler getTaskHandler(EventFragment fragment) {
        return fragment.taskHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = QuickDatabaseHelper.getInstance(getActivity());
        // Created in onCreate so it exists before onCreateView sends the first request.
        netCallback = new TaskCallback(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event, null);
        initViews(view);
        initListeners();
        // Resetting to page 1 makes a recreated view start with a replacing load.
        page = 1;
        loadTaskPage(page);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is registered in initListeners during onCreateView, so unregistering here
        // pairs the two for each view lifetime.
        getActivity().unregisterReceiver(receiver);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initListeners() {
        receiver = new RefreshReceiver();
        getActivity().registerReceiver(receiver, new IntentFilter("UEL"));
        listHandler = new ListHandler();

        tasks = new ArrayList<Task>();
        // The adapter is handed the same list instance that parseTaskList clears and appends to.
        adapter = new TaskListAdapter(2, getActivity(), tasks, api, taskHandler);
        adapter.setCallbackHandler(adapterHandler);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        //不具有下拉加载的功能
        refreshView.setEnablePullLoadMoreDataStatus(false);
        //设置下拉刷新回调事件
        refreshView.setOnHeaderRefreshListener(new EventRefreshListener(this));
        listView.setOnRefreshListener(new EventLoadMoreListener(this));
        listView.setOnBottomListener(new ReloadClickListener(this));
        listView.setOnScrollListener(new TaskScrollListener(this));
        emptyLayout.setOnClickListener(new EventEmptyClickListener(this));
    }

    private void initViews(View view) {
        listView = (DropDownListView) view.findViewById(R.id.listview_event);
        //定义下拉刷新的控件

        refreshView = (PullToRefreshView) view.findViewById(R.id.pull);
        noDataView = (TextView) view.findViewById(R.id.tv_no_data);
        noNetView = (TextView) view.findViewById(R.id.tv_no_net);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty);
    }

    public static void loadPage(EventFragment fragment, int page) {
        fragment.loadTaskPage(page);
    }

    private void loadTaskPage(int page) {

        // The stored timestamp is sent as timestampLatest with every page request.
        String timestampLatest = AppUtils.getString(getActivity(), "eventListMainTimestamp");
        try {
            TaskListRequest taskListRequest = new TaskListRequest();
            Query query = new Query();
            query.setAction(2);
            query.setType(2);
            Table table = new Table();
            table.setPage(page);
            // A limit of 20 matches the page size PageLoadTask uses when it compares total with
            // page * 20.
            table.setLimit(20);
            Where w = new Where();
            w.setLongitude(Constants.lastLongitude);
            w.setLatitude(Constants.lastLatitude);
            table.setWhere(w);
            query.setTable(table);
            taskListRequest.setQuery(query);
            taskListRequest.setTimestampLatest(timestampLatest);
            String json = taskListRequest.valueToDictionary(taskListRequest);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("json", json);
            // Request code 1 matches the only case TaskCallback.onSuccess handles.
            api.dispatchRequest(map, netCallback, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    class TaskCallback extends RequestCallback {

        public TaskCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String response, int what) {
            super.onSuccess(response, what);
            switch (what) {
                case 1:
                    parseTaskList(response);
                    break;
            }
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
            refreshView.onHeaderRefreshComplete();
            getListView(EventFragment.this).finishRefreshing();
            getListView(EventFragment.this).onBottomComplete();
            startBackgroundTask();
        }

        @Override
        public void onStart() {
            // The loading dialog stays up for each request's duration; onFinish dismisses it.
            loadingDialog.show();
        }

        @Override
        public void onFinish() {
            loadingDialog.dismiss();
        }

    }

    private void parseTaskList(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            TaskListResponse taskListResponse = new TaskListResponse();
            taskListResponse = (TaskListResponse) taskListResponse.valueFromDictionary(jsonObject, taskListResponse);
            int status = taskListResponse.getQuery().getStatus();
            total = taskListResponse.getQuery().getTotal();
            if (status == 0) {
                ArrayList<Task> tList = taskListResponse.getQuery().getTasks();

                // Page 1 replaces the list; later pages are appended after the existing tasks.
                if (page == 1) {
                    tasks.clear();
                }
                tasks.addAll(tList);
                adapter.setTasks(tasks);
                adapter.notifyDataSetChanged();
                // Only a successful response is passed on for saving.
                saveTasks(taskListResponse);
            }
            // Page 1 came from a refresh, so its top indicators are ended; later pages end the
            // bottom load indicator.
            if (page == 1) {
                refreshView.onHeaderRefreshComplete();
                getListView(this).finishRefreshing();
            } else {
                getListView(this).onBottomComplete();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A parse error also ends whichever indicator this page started, so the list does not
            // stay in a loading state.
            if (page == 1) {
                getListView(this).finishRefreshing();
            } else {
                getListView(this).onBottomComplete();
            }
        }

    }

    /**
     * 保存
     *
     * @param response
     */
    private void saveTasks(TaskListResponse response) {
/**
 * 1，提取task数据列表
 * 2，提取namespace
 * 3，提取timestamp
 */
        String namespace = response.getNamespace();
        // Namespace, timestamp and task list are taken from the response and handed to
        // TaskSaveRunnable on a new thread, away from the UI thread.
        String timestamp = response.getQuery().getTimestamp();
        ArrayList<Task> list = response.getQuery().getTasks();
        new Thread(new TaskSaveRunnable(this, list, namespace, timestamp)).start();
    }

    private void startBackgroundTask() {
        new Thread(new LocalTaskLoader2(this)).start();
    }

    @SuppressLint("HandlerLeak")
    class ListHandler extends Handler {
        private ListHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getListView(EventFragment.this).setHasMore(false);
                    getListView(EventFragment.this).onBottomComplete();
                    break;
            }
        }
    }

    public static DropDownListView getListView(EventFragment fragment) {
        return fragment.listView;
    }

    public static ArrayList getTasks2(EventFragment fragment) {
        return fragment.tasks;
    }

    public static TaskListAdapter getAdapter(EventFragment fragment) {
        return fragment.adapter;
    }

    public static void setPage(EventFragment fragment, int page) {
        fragment.page = page;
    }

    public static int getPage(EventFragment fragment) {
        return fragment.page;
    }

    public static int getTotal2(EventFragment fragment) {
        return fragment.total;
    }

    class RefreshReceiver extends BroadcastReceiver {
        private RefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            page = 1;
            loadTaskPage(page);
        }
    }

    public static QuickDatabaseHelper getLocationManager(EventFragment fragment) {
        return fragment.locationManager;
    }

    public static TextView getNoDataView(EventFragment fragment) {
        return fragment.noDataView;
    }

    public static TextView getNoNetView(EventFragment fragment) {
        return fragment.noNetView;
    }

    public static LinearLayout getEmptyLayout(EventFragment fragment) {
        return fragment.emptyLayout;
    }

    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new EventFragmentDataHandler(this);

    public static Handler getLoadHandler(EventFragment fragment) {
        return fragment.loadHandler;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        AppSettings.onPageStart("EventFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppSettings.onPageEnd("EventFragment");
    }

    /**
     * For example, with a total of 45 at page 2, 45 > 40, so page becomes 3 and loadTaskPage runs
     * from the worker thread; at page 3, 45 > 60 fails and ListHandler receives message 1.
     */
    public class PageLoadTask extends AsyncTask<Void, Void, Void> {

        public PageLoadTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (!isCancelled()) {
                if (getTotal2(EventFragment.this) > getPage(EventFragment.this) * 20) {
                    setPage(EventFragment.this, getPage(EventFragment.this) + 1);
                    loadTaskPage(getPage(EventFragment.this));
                } else {
                    listHandler.sendEmptyMessage(1);
                }
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            // Ends the bottom indicator when the task is cancelled, because onPostExecute does not
            // run in that case.
            getListView(EventFragment.this).onBottomComplete();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }
}
