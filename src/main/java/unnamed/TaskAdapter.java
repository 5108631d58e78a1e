/*
 * Sits on TaskListAdapter, keeps its own task list, context and handler fields, and sends two
 * kinds of task switch request. Each request packet is serialized to JSON and sent under the
 * "json" key with tag 2 (join switch) or tag 3 (operate). TaskCallback routes a successful reply
 * back by that tag to the matching handle method. On success, the handler broadcasts an intent
 * whose action depends on the mode; otherwise it toasts the server's description.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.packet.TaskJoinSwitchRequest;
import com.gartenix.aafoundation.packet.TaskJoinSwitchResponse;
import com.gartenix.aafoundation.packet.TaskOperateSwitchRequest;
import com.gartenix.aafoundation.packet.TaskOperateSwitchResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TaskAdapter extends TaskListAdapter {
    private static final int GRID_COLUMNS2 = 4;
    private DisplayImageOptions avatarOptions2;
    /**
     * setTasks replaces this list, and getCount and getItem read it rather than any list in the
     * base class.
     */
    ArrayList<Task> tasks2;
    Context context2;
    RequestCallback callback;
    private int thumbSize;
    private QuickDatabaseHelper database;
    private RequestSender requestHelper;
    private int mode;
    Handler uiHandler;
    private Handler eventHandler;

    @Override
    public void setTasks(ArrayList<Task> tasks) {
        this.tasks2 = tasks;
    }

    @Override
    public void setCallbackHandler(Handler handler) {
        this.uiHandler = handler;
    }

    public TaskAdapter(int mode, Context context, ArrayList<Task> tasks, RequestSender requestHelper, Handler eventHandler) {
        super(mode, context, tasks, requestHelper, eventHandler);
        this.callback = new TaskCallback(this,this.context2);
        this.tasks2 = tasks;
        this.context2 = context;
        this.thumbSize = (int) (Constants.offsetX / 4.0f);
        // The helper comes from getInstance, so it is shared with its other users, and
        // reopenDatabase runs each time an adapter is built.
        this.database = QuickDatabaseHelper.getInstance(context);
        this.database.reopenDatabase();
        // Avatar loads show the default head image while loading, for an empty URI and on failure,
        // and are cached in memory and on disk.
        this.avatarOptions2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_head).showImageForEmptyUri(R.drawable.img_head).showImageOnFail(R.drawable.img_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        this.requestHelper = requestHelper;
        this.mode = mode;
        this.eventHandler = eventHandler;
    }

    @Override
    public int getCount() {
        return this.tasks2.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tasks2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public TextView titleView;
        public TextView nameView;
        public TextView countView;
        public ImageView avatarView;
        public LinearLayout joinLayout;
        public LinearLayout contentLayout;
        public TextView contentView;
        public TextView statusView;
        public GridView photoGrid;
        public TextView timeView;
        public TextView locationView;
        public TextView priceView;
        public LinearLayout actionLayout;
        public TextView commentView;
        public TextView zanView;
        public TextView evaluateView;

        private ViewHolder() {
        }
    }

    /**
     * Returns a fresh item_task_list row, or the recycled row unchanged. No task data is set on it
     * here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            return LayoutInflater.from(this.context2).inflate(R.layout.item_task_list, null);
        }
        return convertView;
    }

    /**
     * open is sent as given, and the reply comes back through TaskCallback with tag 2. Any
     * exception while building or sending is printed, and the request is dropped.
     */
    private void requestJoinSwitch(int id, int open) {
        try {
            TaskJoinSwitchRequest request = new TaskJoinSwitchRequest();
            request.getQuery().setId(id);
            request.getQuery().setOpen(open);
            String jsonStr = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<>();
            params.put("json", jsonStr);
            this.requestHelper.dispatchRequest(params, this.callback, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void handleJoinSwitchResponse(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            TaskJoinSwitchResponse response = new TaskJoinSwitchResponse();
            response = (TaskJoinSwitchResponse) response.valueFromDictionary(json, response);
            int status = response.getQuery().getStatus();
            // Status 0 broadcasts for mode 1 or 2, then still falls through to the description
            // toast below. Other modes only get the toast.
            if (status == 0) {
                if (this.mode == 1) {
                    this.context2.sendBroadcast(new Intent("UTL"));
                }
                if (this.mode == 2) {
                    this.context2.sendBroadcast(new Intent("UEL"));
                }
            }
            // Status 1000 shows a fixed message chosen by mode and returns, skipping the
            // description toast. The 0 passed as the duration is Toast.LENGTH_SHORT.
            if (status == 1000) {
                if (this.mode == 1) {
                    Toast.makeText(this.context2, R.string.can_not_join_mine_t, 0).show();
                }
                if (this.mode == 2) {
                    Toast.makeText(this.context2, R.string.can_not_join_mine_e, 0).show();
                    return;
                }
                return;
            }
            Toast.makeText(this.context2, response.getQuery().getDescription(), 0).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like requestJoinSwitch but with action 1 and tag 3, so the reply reaches
     * handleOperateResponse.
     */
    private void operateTask(int id, int open) {
        try {
            TaskOperateSwitchRequest request = new TaskOperateSwitchRequest();
            request.getQuery().setId(id);
            request.getQuery().setAction(1);
            request.getQuery().setOpen(open);
            String jsonStr = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<>();
            params.put("json", jsonStr);
            this.requestHelper.dispatchRequest(params, this.callback, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void handleOperateResponse(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            TaskOperateSwitchResponse response = new TaskOperateSwitchResponse();
            response = (TaskOperateSwitchResponse) response.valueFromDictionary(json, response);
            // Here, success returns after the broadcast, so no toast is shown. Any other status
            // toasts the description.
            if (response.getQuery().getStatus() == 0) {
                if (this.mode == 1) {
                    this.context2.sendBroadcast(new Intent("UTL"));
                }
                if (this.mode == 2) {
                    this.context2.sendBroadcast(new Intent("UEL"));
                    return;
                }
                return;
            }
            Toast.makeText(this.context2, response.getQuery().getDescription(), 0).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
