/*
 * Shows the evaluations of one task in a linear list, fetched from the server in pages of 50.
 * requestEvaluates sends a paged query with service code 1, and TaskCommentCallback routes the
 * reply to parseResponse. parseResponse stores the total, toggles the empty layout, merges rows
 * into evaluates and signals an optional outer Handler. setIds has to run before the view is
 * created, because onCreateView sends the first request with the stored task id.
 */
package unnamed;

import android.graphics.Color;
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Evaluate;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.TaskEvaluateListRequest;
import com.gartenix.aafoundation.packet.TaskEvaluateListResponse;
import com.linearlistview.internal.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TaskCommentFragment extends BaseFragment {

    private LinearListView listView = null;
    private LinearLayout noDataLayout;
    private TextView emptyText;

    private Handler handler;
    /**
     * 1-based number of the page last requested; parseResponse clears the list when it is 1.
     */
    private int page = 1;
    /**
     * Chooses the message parseResponse sends to the outer handler: 1 when false, 4 when true.
     */
    private boolean loadingMore = false;
    List<Evaluate> evaluates;
    RequestCallback callback = new TaskCommentCallback(TaskCommentFragment.this, getActivity());
    private long taskId;
    long userId;
    DisplayImageOptions displayOptions;
    LayoutInflater inflater;
    /**
     * Total evaluation count from the last response, which loadMore uses to decide whether another
     * page exists.
     */
    private int total;
    private BaseAdapter adapter = new TaskCommentAdapter(TaskCommentFragment.this);

    /**
     * 刷新数据
     *
     * @param loadingMore 是否刷新
     */
    public void refresh(boolean loadingMore) {
        // Restarting at page 1 makes the reply replace the current rows instead of appending to
        // them.
        page = 1;
        this.requestEvaluates(taskId, page);
        this.loadingMore = loadingMore;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setIds(long taskId, long userId) {
        this.taskId = taskId;
        this.userId = userId;
    }

    private void bindViews(View v) {
        listView = (LinearListView) v.findViewById(R.id.listview_taskcomment);
        noDataLayout = (LinearLayout) v.findViewById(R.id.linear_nodata);
        emptyText = (TextView) v.findViewById(R.id.tv_eva);
    }

    class ViewHolder {
        public TextView nameText;
        public TextView timeText;
        public TextView typeText;
        public TextView commentText;
        public ImageView headerImage;
        public ImageView sexImage;
        public ImageView vipImage;
        public RatingBar ratingBar;
    }

    /**
     * 加载更多
     *
     * @param reset 为 true 时从第一页重新加载
     */
    public void loadMore(boolean reset) {
        // Resetting to 0 makes the next request ask for page 1, which also clears the list when
        // the reply arrives.
        if (reset) {
            page = 0;
        }

        // Another page exists while the total exceeds the rows already covered. With a total of
        // 120, pages 1 and 2 advance (120 > 50, 120 > 100), but page 3 stops because 120 is not
        // above 150.
        if (total > page * 50) {
            page++;
            this.requestEvaluates(taskId, page);
        } else {
            // With no more pages, the user sees a toast and the outer handler gets message 1;
            // setHandler must have been called first, or the null handler throws here.
            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }


    /**
     * 初始化列表
     */
    private void initList() {
        // Every image state falls back to the default head drawable, and images are cached in
        // memory and on disk with EXIF orientation applied.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_head)
                .showImageForEmptyUri(R.drawable.img_head)
                .showImageOnFail(R.drawable.img_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        evaluates = new ArrayList<>();
        listView.setDividerDrawable(new ColorDrawable(Color.CYAN));
        // Cyan dividers are drawn before the first row and between rows but not after the last,
        // with the small padding dimension as their thickness.
        listView.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE);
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
        View v = inflater.inflate(R.layout.fragment_taskcomment, null);
        this.inflater = inflater;
        requestEvaluates(taskId, page);
        bindViews(v);
        initList();
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void requestEvaluates(long taskId, int page) {
        try {
            // The query carries the task id and a table with the page, a limit of 50 and a where
            // clause of type 1; valueToDictionary then serializes it to a JSON string.
            TaskEvaluateListRequest qq = new TaskEvaluateListRequest();
            Query qy = new Query();
            qy.setId(taskId);
            Table tb = new Table();
            tb.setPage(page);
            tb.setLimit(50);
            Where w = new Where();
            w.setType(1);
            tb.setWhere(w);
            qy.setTable(tb);
            qq.setQuery(qy);
            String JSON = qq.valueToDictionary(qq);

            HashMap<String, Object> map = new HashMap<String, Object>();
            // The JSON is sent under the "json" key, and service code 1 is the code
            // TaskCommentCallback routes to parseResponse.
            map.put("json", JSON);
            api.dispatchRequest(map, callback, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void parseResponseFor(TaskCommentFragment fragment, String responseStr) {
        fragment.parseResponse(responseStr);
    }

    private void parseResponse(String responseStr) {
        try {
            JSONObject ob = new JSONObject(responseStr);
            TaskEvaluateListResponse qq = new TaskEvaluateListResponse();
            qq = (TaskEvaluateListResponse) qq.valueFromDictionary(ob, qq);
            int status = qq.getQuery().getStatus();
            total = qq.getQuery().getTotal();
            // A total of 0 replaces the list with the no-data layout and a fixed empty message;
            // any other total shows the list.
            if (total == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyText.setText("还没有人评价");

            } else {
                noDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            // Rows are merged only when the status is 0: page 1 replaces the list and later pages
            // append.
            if (status == 0) {
                ArrayList<Evaluate> datas = qq.getQuery().getEvaluates();
                if (page == 1) {
                    evaluates.clear();
                }
                evaluates.addAll(datas);
                adapter.notifyDataSetChanged();
            }
            // The outer handler is notified after every reply that parses, whatever its status;
            // when no handler is set, nothing is sent.
            if (handler != null) {
                if (loadingMore == false) {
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
            // A reply that fails to parse is only logged.
            e.printStackTrace();
        }
    }
}
