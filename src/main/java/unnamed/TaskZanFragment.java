/*
 * Shows, as a grid of avatars, the users recorded against one task under query action 1, fetched
 * in a single page through the shared request API. The owner sets the task id, and optionally a
 * Handler, before the view is created. onCreateView sends the request, and the reply returns
 * through TaskZanResponseCallback to deliverResponse and handleResponse. handleResponse toggles
 * the empty view, refills the list the adapter holds and posts message 1 or 4 to the Handler.
 * Tapping an avatar opens that user's home page through UserHomeClickListener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Operate;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.packet.TaskOperateListRequest;
import com.gartenix.aafoundation.packet.TaskOperateListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class TaskZanFragment extends BaseFragment {

    private TaskZanAdapter adapter;
    private DisplayImageOptions imageOptions;
    private ExpandedGridView gridView;
    private LinearLayout noDataView;

    // 任务id
    private long taskId;

    // 是否加载更多
    private boolean loadMore = false;


    /**
     * This same list instance is given to the adapter and refilled in place by handleResponse.
     */
    private List<Operate> operates;
    private Handler handler;
    /**
     * The total reported in the reply; zero swaps the grid for the no-data view.
     */
    private int total;

    /**
     * Must be called before onCreateView, which requests with the stored id; the field defaults to
     * 0.
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void bindViews(View view) {
        this.gridView = (ExpandedGridView) view.findViewById(R.id.gridview);
        this.noDataView = (LinearLayout) view.findViewById(R.id.linear_nodata);
    }

    /**
     * Sends a fresh request for the stored task id. The flag stored after it is read when the
     * reply is handled, where true picks message 4 instead of 1.
     */
    public void setLoadMore(boolean loadMore) {
        requestOperates(this.taskId);
        this.loadMore = loadMore;
    }

    private void setupList() {
        operates = new ArrayList<>();
        adapter = new TaskZanAdapter(getActivity(), this.operates);
        this.gridView.setAdapter(adapter);
        // 初始化 头像
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // The head placeholder shows while loading, for an empty path and on failure; loaded
        // images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_head)
                .showImageForEmptyUri(R.drawable.img_head)
                .showImageOnFail(R.drawable.img_head)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taskzan, null);
        // The request goes out before bindViews and setupList, but the reply handler uses the
        // views and the list they create. If it ran first, its NullPointerException would be
        // caught and printed and the reply dropped.
        requestOperates(this.taskId);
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
     * Page 1 with a limit of 10000 asks for all records in one page. The query is serialised to
     * JSON, sent under the key json with tag 1, and routed back by TaskZanResponseCallback. Any
     * exception while building the request is printed and nothing is sent.
     */
    private void requestOperates(long taskId) {
        try {
            TaskOperateListRequest request = new TaskOperateListRequest();
            Query query = new Query();
            query.setId(taskId);
            query.setAction(1);
            Table table = new Table();
            table.setPage(1);
            table.setLimit(10000);
            query.setTable(table);
            request.setQuery(query);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<>();
            params.put("json", json);
            api.dispatchRequest(params, httpCallback, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 供回调类调用私有的 handleResponse
    static void deliverResponse(TaskZanFragment fragment, String response) {
        fragment.handleResponse(response);
    }

    /**
     * The empty view is toggled from the total even when the status is nonzero. Only status 0
     * replaces the list, and the Handler is notified either way. A parse or null error is caught
     * and printed, and the steps after it are skipped.
     */
    private void handleResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            TaskOperateListResponse taskOperateListResponse = new TaskOperateListResponse();
            taskOperateListResponse = (TaskOperateListResponse) taskOperateListResponse.valueFromDictionary(jsonObject, taskOperateListResponse);
            int statusCode = taskOperateListResponse.getQuery().getStatus();

            // 获取总数量
            this.total = taskOperateListResponse.getQuery().getTotal();
            if(this.total == 0) {
                this.noDataView.setVisibility(View.VISIBLE);
                this.gridView.setVisibility(View.GONE);
            }
            else {
                this.noDataView.setVisibility(View.GONE);
                this.gridView.setVisibility(View.VISIBLE);
            }

            if (statusCode == 0) {
                // 获取操作列表
                ArrayList<Operate> data = taskOperateListResponse.getQuery().getOperates();
                // Clearing and then adding keeps the adapter's list instance; a reply with 3
                // operates leaves exactly those 3, with nothing left from an earlier reply.
                operates.clear();
                operates.addAll(data);

                adapter.setOperates(operates);
                adapter.notifyDataSetChanged();
            }

            if(handler != null) {
                // The message's what is 1 unless setLoadMore(true) was called, in which case it is
                // 4.
                if(! this.loadMore) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                else {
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
     * Built with this fragment, so replies reach this fragment's handleResponse; tag 1 is the only
     * tag it routes.
     */
    RequestCallback httpCallback = new TaskZanResponseCallback(this, getActivity());

    /**
     * Grid adapter over the operates list. getItem returns null, so callers read the list
     * directly, as UserHomeClickListener does.
     */
    class TaskZanAdapter extends BaseAdapter {

        private Context context;
        List<Operate> operates;
        private LayoutInflater inflater;
        // 所属的 fragment
        final TaskZanFragment fragment = TaskZanFragment.this;

        public TaskZanAdapter(Context context, List<Operate> operates) {
            this.context = context;
            this.operates = operates;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return operates.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.item_taskzan, null);
            // 头像
            ImageView headerView = (ImageView)view.findViewById(R.id.img_header);
            // 认证图标
            ImageView vsignView = (ImageView)view.findViewById(R.id.img_v);
            // The avatar URL is a fixed upload-folder prefix followed by the user's image path.
            ImageLoader.getInstance().displayImage("http://img.example/uploadfiles/" + operates.get(position).getUser().getImagePath(), headerView, imageOptions);
            // 身份认证
            if(operates.get(position).getUser().getAuditStatus() == 2) {
                vsignView.setVisibility(View.VISIBLE);
            }
            else {
                vsignView.setVisibility(View.GONE);
            }
            // The listener keeps this adapter and the position, and reads the list only when
            // tapped.
            headerView.setOnClickListener(new UserHomeClickListener(this, position));
            return view;
        }

        /**
         * Replaces only the reference; notifyDataSetChanged must follow for the grid to redraw.
         */
        public void setOperates(List<Operate> operates) {
            this.operates = operates;
        }
    }
}
