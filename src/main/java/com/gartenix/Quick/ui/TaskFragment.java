/*
 * Shows a paged task list fetched from the server with the last known location and a stored
 * timestamp, 20 tasks per page. A successful reply replaces or extends the shared tasks list,
 * updates TaskListAdapter and saves the page through TaskSyncRunnable on a new thread. A server
 * error or a failed request loads saved tasks through LocalTaskLoader instead. The "UTL" broadcast
 * receiver is registered when the view is built and unregistered when it is destroyed, and it
 * reloads from page 1. Static accessors let the handler, listener and runnable classes read and
 * change the fragment's views, paging state, database helper and handlers.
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

import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.Constants;
import unnamed.LocalTaskLoader;
import unnamed.QuickDatabaseHelper;
import unnamed.RequestCallback;
import unnamed.TaskAdapterHandler;
import unnamed.TaskDataHandler;
import unnamed.TaskDropDownListener;
import unnamed.TaskHeaderRefreshListener;
import unnamed.TaskListAdapter;
import unnamed.TaskLoadClickListener;
import unnamed.TaskLoadHandler;
import unnamed.TaskRefreshClickListener;
import unnamed.TaskScrollListener;
import unnamed.TaskSyncRunnable;

/**
 * 任务Fragment
 */
public class TaskFragment extends BaseFragment {

    private DropDownListView listView;
    private TaskListAdapter taskAdapter;
    PullToRefreshView refreshView;

    /**
     * Shared with the adapter, which receives the same list object; page 1 clears it and later
     * pages append to it.
     */
    public ArrayList<Task> tasks;
    private int page = 1;
    /**
     * Server-reported task total, updated from every parsed reply whether or not its status is 0.
     */
    private int total;

    private QuickDatabaseHelper database;
    private TextView noDataView;
    private TextView noNetView;
    private LinearLayout emptyView;

    private TaskRequestCallback requestCallback;
    private TaskReceiver receiver;

    private TaskMessageHandler messageHandler;

    /**
     * The three handlers are built with this fragment and are handed to the adapter and exposed
     * through the static getters.
     */
    @SuppressLint("HandlerLeak")
    private Handler adapterHandler = new TaskAdapterHandler(TaskFragment.this);

    @SuppressLint("HandlerLeak")
    private Handler dataHandler = new TaskDataHandler(TaskFragment.this);

    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new TaskLoadHandler(TaskFragment.this);

    public static DropDownListView getListView(TaskFragment fragment) {
        return fragment.listView;
    }

    public static TaskListAdapter getTaskAdapter(TaskFragment fragment) {
        return fragment.taskAdapter;
    }

    public static void setPage(TaskFragment fragment, int page) {
        fragment.page = page;
    }

    public static int getPage(TaskFragment fragment) {
        return fragment.page;
    }

    public static int getTotal(TaskFragment fragment) {
        return fragment.total;
    }

    public static QuickDatabaseHelper getDatabase(TaskFragment fragment) {
        return fragment.database;
    }

    public static TextView getNoDataView(TaskFragment fragment) {
        return fragment.noDataView;
    }

    public static TextView getNoNetView(TaskFragment fragment) {
        return fragment.noNetView;
    }

    public static LinearLayout getEmptyView(TaskFragment fragment) {
        return fragment.emptyView;
    }

    public static Handler getDataHandler(TaskFragment fragment) {
        return fragment.dataHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database helper and the request callback exist before any view, because onCreateView
        // issues a request at once.
        database = QuickDatabaseHelper.getInstance(getActivity());
        requestCallback = new TaskRequestCallback(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, null);
        bindViews(view);
        initList();
        // Every time the view is rebuilt, paging starts over at page 1 and a fresh request goes
        // out.
        page = 1;
        requestTasks(page);
        return view;
    }

    private void initList() {

        // Registered in initList and unregistered in onDestroyView, so each view lifetime has
        // exactly one receiver.
        receiver = new TaskReceiver();
        getActivity().registerReceiver(receiver, new IntentFilter("UTL"));

        // Created on the thread running onCreateView, so messages sent to it from LoadMoreTask's
        // background thread are handled on that thread.
        messageHandler = new TaskMessageHandler();
        tasks = new ArrayList<Task>();

        taskAdapter = new TaskListAdapter(1, getActivity(), tasks, api, dataHandler);
        taskAdapter.setCallbackHandler(adapterHandler);

        listView.setAdapter(taskAdapter);

        listView.setOnScrollListener(new TaskScrollListener(TaskFragment.this));

        // Pull-up loading on the outer refresh view is switched off; the list's own bottom
        // listener is set just below.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new TaskHeaderRefreshListener(TaskFragment.this));
        listView.setOnRefreshListener(new TaskDropDownListener(TaskFragment.this));
        listView.setOnBottomListener(new TaskLoadClickListener(TaskFragment.this));

        emptyView.setOnClickListener(new TaskRefreshClickListener(TaskFragment.this));
    }

    private void bindViews(View view) {
        listView = (DropDownListView) view.findViewById(R.id.listview_task);
        refreshView = (PullToRefreshView) view.findViewById(R.id.pull);
        noDataView = (TextView) view.findViewById(R.id.tv_no_data);
        noNetView = (TextView) view.findViewById(R.id.tv_no_net);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_empty);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static void loadTasksFor(TaskFragment fragment, int page) {
        fragment.requestTasks(page);
    }

    /**
     * 加载更多
     */
    public class LoadMoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (!isCancelled()) {

                if (getTotal(TaskFragment.this) > getPage(TaskFragment.this) * 20) {
                    setPage(TaskFragment.this, getPage(TaskFragment.this) + 1);
                    loadTasksFor(TaskFragment.this, getPage(TaskFragment.this));
                } else {
                    messageHandler.sendEmptyMessage(1);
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
            // Cancelling the task still clears the list's bottom-loading state.
            getListView(TaskFragment.this).onBottomComplete();
        }
    }

    /**
     * Message 1 marks the end of the data: the list stops offering more pages and its
     * bottom-loading state is completed.
     */
    @SuppressLint("HandlerLeak")
    class TaskMessageHandler extends Handler {

        private TaskMessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 将没有更多数据提示显示
                    getListView(TaskFragment.this).setHasMore(false);
                    getListView(TaskFragment.this).onBottomComplete();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 任务回调接口
     */
    class TaskRequestCallback extends RequestCallback {

        public TaskRequestCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String response, int requestCode) {
            super.onSuccess(response, requestCode);
            // Only request code 1, the task-list request, has a reply parser.
            switch (requestCode) {
                case 1:
                    parseTaskList(response);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onStart() {
            loadingDialog.show();
        }

        @Override
        public void onFinish() {
            loadingDialog.dismiss();
        }

        @Override
        public void onFailure(String message) {

            // A failed request completes all three loading indicators and falls back to the
            // locally saved tasks.
            super.onFailure(message);
            getListView(TaskFragment.this).finishRefreshing();
            getListView(TaskFragment.this).onBottomComplete();
            refreshView.onHeaderRefreshComplete();
            loadLocalTasks();
        }

    }

    /**
     * 解析任务列表
     */
    private void parseTaskList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            TaskListResponse listResponse = new TaskListResponse();
            listResponse = (TaskListResponse) listResponse.valueFromDictionary(jsonObject, listResponse);
            // The total is taken before the status is checked, so an error reply can still change
            // it.
            int status = listResponse.getQuery().getStatus();
            total = listResponse.getQuery().getTotal();
            if (status == 0) {
                ArrayList<Task> newList = listResponse.getQuery().getTasks();
                if (page == 1) {
                    // 清空原有数据
                    tasks.clear();
                }
                tasks.addAll(newList);
                taskAdapter.setTasks(tasks);


                // Only the page just received is passed on for saving, along with the reply's
                // namespace and latest timestamp.
                saveTasks(listResponse);
            } else {// 错误
                loadLocalTasks();// 尝试使用本地数据
            }
            // Page 1 completes the pull-down indicators, while later pages complete the
            // bottom-loading state.
            if (page == 1) {
                refreshView.onHeaderRefreshComplete();
                listView.finishRefreshing();
            } else {
                listView.onBottomComplete();
            }
        } catch (Exception e) {
            // A reply that fails to parse leaves the list unchanged and completes only the list's
            // own indicator for the current page.
            e.printStackTrace();
            if (page == 1) {
                listView.finishRefreshing();
            } else {
                listView.onBottomComplete();
            }
        }
    }

    private void saveTasks(TaskListResponse taskResponse) {
        String namespace = taskResponse.getNamespace();
        String timestampLatest = taskResponse.getQuery().getTimestamp();
        ArrayList<Task> tasks = taskResponse.getQuery().getTasks();

        // Saving runs on a new, unmanaged thread, so it continues even if the fragment goes away.
        Thread saveThread = new Thread(new TaskSyncRunnable(TaskFragment.this, tasks, namespace, timestampLatest));
        saveThread.start();
    }

    /**
     * 记载本地的任务列表信息
     */
    private void loadLocalTasks() {
        Thread loadThread = new Thread(new LocalTaskLoader(TaskFragment.this));
        loadThread.start();
    }

    /**
     * 请求任务
     */
    private void requestTasks(int page) {

        // The stored "taskListMainTimestamp" goes out as timestampLatest with every page request.
        String timestamp = AppUtils.getString(getActivity(), "taskListMainTimestamp");
        try {
            TaskListRequest taskListRequest = new TaskListRequest();
            Query query = new Query();
            query.setAction(2);
            query.setType(1);

            Table table = new Table();
            table.setPage(page);
            table.setLimit(20);
            Where where = new Where();
            where.setLongitude(Constants.lastLongitude);
            where.setLatitude(Constants.lastLatitude);

            table.setWhere(where);
            query.setTable(table);
            taskListRequest.setQuery(query);
            taskListRequest.setTimestampLatest(timestamp);

            String json = taskListRequest.valueToDictionary(taskListRequest);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", json);
            // Request code 1 is what TaskRequestCallback.onSuccess checks to route the reply to
            // parseTaskList.
            api.dispatchRequest(params, requestCallback, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务更新的广播接收器
     */
    class TaskReceiver extends BroadcastReceiver {

        private TaskReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "UTL" broadcast discards the current paging and reloads the first page.
            setPage(TaskFragment.this, 1);
            loadTasksFor(TaskFragment.this, getPage(TaskFragment.this));
        }

    }

    public static Handler getLoadHandler(TaskFragment fragment) {
        return fragment.loadHandler;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page start and end are reported in pairs, one from onResume and one from onPause.
        AppSettings.onPageStart("TaskFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        AppSettings.onPageEnd("TaskFragment");
    }
}
