/*
 * Shows the participants of one task, fetched from the server in pages of 20. requestJoins sends a
 * request with code 1 through the base fragment's api, and TaskJoinNetworkCallback hands the JSON
 * back to handleResponse. handleResponse stores the total, switches between the list and the empty
 * view, merges the page into joins and notifies the adapter. A host Handler, if set, gets messages
 * 1, 2 and 4 to follow reload and load-more progress. setTaskId must be called before the view is
 * created, because onCreateView sends the first request.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Join;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.TaskJoinListRequest;
import com.gartenix.aafoundation.packet.TaskJoinListResponse;
import com.linearlistview.internal.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TaskJoinFragment extends BaseFragment {

    private LinearListView listView = null;
    private LinearLayout emptyView;

    /**
     * Current page, starting at 1; handleResponse replaces the list when the page is 1 and appends
     * otherwise.
     */
    private int page = 1;
    /**
     * Picks the handler message that handleResponse sends: 4 when true, 1 when false.
     */
    private boolean loadingMore = false;

    private long taskId;
    List<Join> joins;
    /**
     * Join count reported by the server; loadMore uses it to decide whether another page exists.
     */
    private int total;
    private BaseAdapter adapter = new JoinListAdapter(this);

    LayoutInflater inflater;
    DisplayImageOptions imageOptions;
    RequestCallback responseCallback = new TaskJoinNetworkCallback(this, getActivity());

    private Handler handler;

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void bindViews(View view) {
        listView = (LinearListView) view.findViewById(R.id.listview_taskjoin);
        emptyView = (LinearLayout) view.findViewById(R.id.linear_nodata);
    }

    public void reload(boolean loadingMore) {
        page = 1;
        requestJoins(taskId, page);
        this.loadingMore = loadingMore;
    }

    /**
     * With true, the page is first reset to 0, so the next request is page 1 again; with false,
     * loading continues from the current page.
     */
    public void loadMore(boolean isLoadMore) {
        if (isLoadMore) {
            page = 0;
        }
        // Another page exists while the total is greater than the rows already covered. With total
        // 45 and page 2 (40 rows), 45 > 40, so message 2 is sent and page 3 is requested. With
        // page 3, 45 > 60 fails and the no-more-data path runs.
        if (total > page * 20) {
            if (handler != null) {
                Message msg = new Message();

                msg.what = 2;
                handler.sendMessage(msg);
            }
            page += 1;
            requestJoins(taskId, page);
        } else {
            // The toast and message 1 are skipped when the fragment is not attached to an
            // activity.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

        }
    }

    private void initViews() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_head)
                .showImageForEmptyUri(R.drawable.img_head)
                .showImageOnFail(R.drawable.img_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // The list is created before setAdapter below, because the adapter reads it for its count.
        joins = new ArrayList<Join>();

        listView.setDividerDrawable(new ColorDrawable(0xFF00FFFF));
        listView.setShowDividers(3);
        listView.setDividerThickness(getResources().getDimensionPixelSize(R.dimen.padding_small));

        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taskjoin, null);
        this.inflater = inflater;

        bindViews(view);
        initViews();
        page = 1;
        requestJoins(taskId, page);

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
     * Builds a query with this task id, the given page, a limit of 20 and a where-selected value
     * of 0. It serializes the query to JSON and sends it under the "json" key with request code 1,
     * which the callback routes back to this fragment. Errors while building are printed and no
     * request is sent.
     */
    private void requestJoins(long taskId, int page) {
        try {
            TaskJoinListRequest request = new TaskJoinListRequest();
            Query query = new Query();
            query.setId(taskId);
            Table table = new Table();
            table.setPage(page);
            table.setLimit(20);
            Where where = new Where();
            where.setSelected(0);
            table.setWhere(where);
            query.setTable(table);
            request.setQuery(query);
            String json = request.valueToDictionary(request);

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", json);

            api.dispatchRequest(params, responseCallback, 1);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Lets the network callback hand a response to this fragment.
    static void dispatchResponse(TaskJoinFragment fragment, String object) {
        fragment.handleResponse(object);
    }

    /**
     * The total drives the empty view whatever the status is, while the join list changes only
     * when status is 0.
     */
    private void handleResponse(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object);
            TaskJoinListResponse response = new TaskJoinListResponse();

            response = (TaskJoinListResponse) response.valueFromDictionary(jsonObject, response);
            int status = response.getQuery().getStatus();
            total = response.getQuery().getTotal();
            if (total == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            if (status == 0) {
                ArrayList<Join> joinlist = response.getQuery().getJoins();
                // Page 1 replaces the list and later pages append, so the adapter shows all loaded
                // pages in order.
                if(page == 1) {
                	joins.clear();
                }
                joins.addAll(joinlist);
                adapter.notifyDataSetChanged();
            }

            // The handler gets 1 after a normal load and 4 after a load marked as loading more,
            // whether or not the status was 0.
            if (handler != null) {
                if (!loadingMore) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds a row's child views; JoinListAdapter stores it as the row view's tag.
     */
    class ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView timeView;
        public TextView statusView;
        public ImageView sexView;
        public ImageView vipView;
    }
}
