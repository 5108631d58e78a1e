/*
 * Paged list of complaint tasks, filtered by a tab index taken from the fragment arguments.
 * loadTasks builds a TaskListRequest with action 5, 20 rows per page and status equal to the tab
 * plus 1, then hands it to api with ComplaintCallback. The callback calls handleResponse, which
 * replaces the rows on page 1 and appends them on later pages. The shared page field drives the
 * flow: refresh and empty-view tasks reset it to 1 and ComplaintLoadMoreTask advances it. Both the
 * callback and handleResponse read it to choose between closing the refresh header and the
 * load-more footer.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class MyComplaintListFragment extends BaseFragment {
    PullRefreshAndLoadMoreListView listView;
    ArrayList<Task> tasks;
    private TaskListAdapter2 adapter;
    TextView noDataView;
    TextView noNetView;
    LinearLayout emptyView;
    /**
     * Current 1-based page. It is read when the reply arrives, so it must still hold the page that
     * was requested.
     */
    int page = 1;
    /**
     * Row count from the last reply, compared with page * 20 to decide whether another page
     * exists.
     */
    private int total;
    /**
     * Zero-based index from the "status" argument; it is sent to the server as statusIndex + 1, so
     * tab 0 requests status 1.
     */
    private int statusIndex = 0;// tab号
    Handler handler = new ComplaintHandler(this);
    /**
     * Shared by every request this fragment sends; action 1 replies come back through
     * handleResponse.
     */
    RequestCallback callback = new ComplaintCallback(this, getActivity());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mycomplaintlist, container, false);
        listView = (PullRefreshAndLoadMoreListView) root.findViewById(R.id.listview_mycomplaintlist);
        noDataView = (TextView) root.findViewById(R.id.tv_no_data);
        noNetView = (TextView) root.findViewById(R.id.tv_no_net);
        emptyView = (LinearLayout) root.findViewById(R.id.ll_empty);
        emptyView.setOnClickListener(new EmptyViewClickListener2(this));
        tasks = new ArrayList<Task>();
        bindListeners();
        Bundle bundle = getArguments();
        bundle.getString("arg");
        // Bundle.getInt returns 0 when "status" is absent, which selects the first tab.
        statusIndex = bundle.getInt("status");
        adapter = new TaskListAdapter2(getActivity(), tasks, api);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // The first load uses page 1, so its reply clears the list and closes the refresh header.
        loadTasks(page);
        return root;
    }
    private void bindListeners() {
        listView.setOnRefreshListener(new MyComplaintRefreshListener(this));
        listView.setOnLoadMoreListener(new MyComplaintLoadMoreListener(this));
        listView.setOnItemClickListener(new MyComplaintItemClickListener(this));
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Builds and sends one page request, with the page from the argument and the status from
     * statusIndex. Exceptions while building or sending are printed and go no further.
     */
    void loadTasks(int page) {
        try {
            TaskListRequest requestBean = new TaskListRequest();
            Query query = new Query();
            query.setAction(5);
            Table table = new Table();
            table.setPage(page);
            // A fixed page size of 20 matches the page * 20 check in ComplaintLoadMoreTask.
            table.setLimit(20);
            Where where = new Where();
            where.setStatus(statusIndex + 1);
            table.setWhere(where);
            query.setTable(table);
            requestBean.setQuery(query);
            String json = requestBean.valueToDictionary(requestBean);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("json", json);
            // Request code 1 is the case ComplaintCallback forwards to handleResponse.
            api.dispatchRequest(map, callback, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses the JSON reply, updates the rows and ends the pull gesture that matches page.
     */
    void handleResponse(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            TaskListResponse response = new TaskListResponse();
            response = (TaskListResponse) response.valueFromDictionary(jsonObject, response);
            int status = response.getQuery().getStatus();
            total = response.getQuery().getTotal();

            // Only status 0 changes the rows; any other status still reaches the gesture-closing
            // step below.
            if (status == 0) {

                ArrayList<Task> list = response.getQuery().getTasks();
                // With no rows reported, the empty view shows the no-data text instead of the
                // no-network text.
                if (total <= 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    noNetView.setVisibility(View.GONE);
                    listView.setEmptyView(emptyView);
                }
                // Page 1 replaces the list; a later page appends its rows after those already
                // shown.
                if (page == 1) {
                    tasks.clear();
                }
                tasks.addAll(list);
                adapter.notifyDataSetChanged();
            }
            if (page == 1) {
                listView.finishRefreshing();
            } else {
                listView.finishLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that fails to parse still ends the open gesture, so the header or footer
            // does not stay shown.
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
    class ComplaintLoadMoreTask extends AsyncTask<Void, Void, Void> {
        /**
         * 后台操作方法
         */
        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            // Another page is fetched only while total exceeds the rows already covered. With
            // total 45, load-more from page 1 fetches page 2 (45 > 20) and from page 2 fetches
            // page 3 (45 > 40). From page 3 it sends message 1 to ComplaintHandler (45 <= 60).
            // page is raised before loadTasks, so the reply sees the new value.
            if (total > page * 20) {
                page++;
                loadTasks(page);// 向刷新一样下载新数据
            } else {
                handler.sendEmptyMessage(1);// 没有更多数据，一页是20条记录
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
            // A cancelled task sends no request, so the footer has to be closed here.
            listView.finishLoading();// 取消下拉
        }

    }


}
