/*
 * Shows a paged list of reminders of one kind, chosen by the intent extra "state" with task as the
 * default. onCreate sends two requests through the shared callback: the list for the current page
 * (tag 1) and a removal of reminders of that kind (tag 2). A successful removal broadcasts
 * "CHECHTAB" with index 8. Paging assumes 10 items a page: LoadMoreTask raises page and switches
 * to appending while totalCount is not yet covered, and otherwise messages the handler. Static
 * accessors let other classes read the views and set page and clearOnLoad.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Remind;
import com.gartenix.aafoundation.packet.RemindListRequest;
import com.gartenix.aafoundation.packet.RemindListResponse;
import com.gartenix.aafoundation.packet.RemindRemoveRequest;
import com.gartenix.aafoundation.packet.RemindRemoveResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.PullRefreshListView;
import unnamed.RemindAdapter;
import unnamed.RemindListCallback;
import unnamed.RemindListClickListener;
import unnamed.RemindListHandler;
import unnamed.RemindListLoadMoreListener;
import unnamed.RemindListRefreshListener;
import unnamed.RequestCallback;

/**
 * 提醒列表
 *
 */
public class RemindListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    protected static final int TYPE_TASK = 1;
    protected static final int TYPE_ACTIVITY = 2;
    /**
     * Gets neither a title nor a removal action below.
     */
    protected static final int TYPE_OTHER = 3;

    private PullRefreshAndLoadMoreListView listView;
    private RemindAdapter adapter;

    private TextView emptyText, noNetText;
    private LinearLayout emptyLayout;
    /**
     * Total from the last successful list reply; LoadMoreTask compares it with page * 10.
     */
    private int totalCount;
    private int type = TYPE_TASK;

    public static PullRefreshAndLoadMoreListView getListView(
            RemindListActivity remindListActivity) {
        return remindListActivity.listView;
    }

    /**
     * 1-based page sent with each list request; LoadMoreTask increments it, and setPage4 lets
     * other code reset it.
     */
    private int page = 1;

    public static void setPage4(RemindListActivity context, int page) {
        context.page = page;
    }

    public static void setClearOnLoad(RemindListActivity context,
                                      boolean clearOnLoad) {
        context.clearOnLoad = clearOnLoad;
    }

    /**
     * When true a list reply replaces the adapter contents, and when false it is appended.
     * LoadMoreTask sets it false, and only setClearOnLoad sets it back.
     */
    private boolean clearOnLoad = true;

    public static TextView getEmptyText(RemindListActivity context) {
        return context.emptyText;
    }

    public static TextView getNoNetText(RemindListActivity context) {
        return context.noNetText;
    }

    public static LinearLayout getEmptyLayout(RemindListActivity context) {
        return context.emptyLayout;
    }

    private PullRefreshListView.RefreshListener refreshListener = new RemindListRefreshListener(
            this);
    private PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener loadMoreListener = new RemindListLoadMoreListener(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        Intent intent = getIntent();
        // A missing extra falls back to TYPE_TASK; types other than task and activity get no
        // title.
        type = intent.getIntExtra("state", TYPE_TASK);
        initViews();
        if (TYPE_TASK == type) {
            setTitleText("任务提醒");
        } else if (TYPE_ACTIVITY == type) {
            setTitleText("活动提醒");
        }

        initHttpClient();
        // The removal request is dispatched right after the list request, every time this screen
        // is created.
        removeReminds();
    }

    private void initViews() {
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_remind);
        adapter = new RemindAdapter(this, 5);
        emptyText = (TextView) findViewById(R.id.tv_no_data);
        noNetText = (TextView) findViewById(R.id.tv_no_net);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        emptyLayout.setOnClickListener(new RemindListClickListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter index is the list position minus one, so position 1 opens the first
        // reminder.
        Remind remind = adapter.getItem(position - 1);
        Intent intent = new Intent(this, TaskDetailsActivity.class);
        intent.putExtra("TaskID", remind.getTask().getId());
        intent.putExtra("IS_MY", true);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        startActivity(intent);
    }

    /**
     * Sends the list request for the current page with action 3 and the screen's type, tagged 1.
     * LoadMoreTask also calls it from its background method after raising page.
     */
    public void initHttpClient() {
        try {
            RemindListRequest request = new RemindListRequest();
            Query q = request.getQuery();
            q.getTable().setPage(page);
            q.setAction(3);
            q.setType(type);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", json);
            httpClient.dispatchRequest(params, callback, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    RequestCallback callback = new RemindListCallback(this, this);

    public static void handleRemindList(RemindListActivity context, String result) {
        context.parseRemindList(result);

    }

    private void parseRemindList(String result) {
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
            RemindListResponse c = new RemindListResponse();
            c = (RemindListResponse) c.valueFromDictionary(jsonObject, c);
            // A non-zero status changes nothing: the list, totalCount and views stay as they were.
            if (c.getQuery().getStatus() == 0) {
                totalCount = c.getQuery().getTotal();
                // A zero total shows the no-data text through emptyLayout and hides the no-network
                // text; the list is still cleared below if clearOnLoad is set.
                if (totalCount == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    noNetText.setVisibility(View.GONE);
                    listView.setEmptyView(emptyLayout);
                }
                ArrayList<Remind> reminds = c.getQuery().getReminds();
                // A first-page reply clears the adapter and then fills it, while a load-more reply
                // with clearOnLoad false adds its items after the existing ones.
                if (clearOnLoad) {
                    adapter.clear();
                }
                for (int i = 0; i < reminds.size(); i++) {
                    adapter.add(reminds.get(i));
                }
                adapter.refresh();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 移除提醒
     */
    public void removeReminds() {
        try {
            RemindRemoveRequest request = new RemindRemoveRequest();
            // Task reminders use action 3 and activity reminders action 4; any other type sets no
            // action on the query.
            if (TYPE_TASK == type) {
                request.getQuery().setAction(3);
            } else if (TYPE_ACTIVITY == type) {
                request.getQuery().setAction(4);
            }
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", json);
            httpClient.dispatchRequest(params, callback, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleRemoveResult(RemindListActivity context, String result) {
        context.parseRemoveResult(result);

    }

    private void parseRemoveResult(String result) {
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
            RemindRemoveResponse c = new RemindRemoveResponse();
            c = (RemindRemoveResponse) c.valueFromDictionary(jsonObject, c);
            // Only a successful removal sends the broadcast.
            if (c.getQuery().getStatus() == 0) {
                Intent intent = new Intent("CHECHTAB");
                intent.putExtra("index", 8);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one load-more step in the background; its callbacks end the list's loading state
     * both on completion and on cancellation.
     */
    public class LoadMoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (!isCancelled()) {
                // With 10 items a page, more remain while totalCount exceeds page * 10. A total of
                // 25 on page 2 gives 25 > 20, so page 3 is requested. On page 3, 25 > 30 fails and
                // message 1 goes to the handler instead.
                if (totalCount > page * 10) {
                    clearOnLoad = false;
                    page++;
                    initHttpClient();
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadFinished(result);
        }

        /**
         * Ends the list's loading indicator, then defers to the base onPostExecute.
         */
        protected void onLoadFinished(Void result) {
            getListView(RemindListActivity.this).finishLoading();
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            getListView(RemindListActivity.this).finishLoading();
        }
    }

    /**
     * Receives message 1 from LoadMoreTask when there is nothing more to load.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new RemindListHandler(this);
}
