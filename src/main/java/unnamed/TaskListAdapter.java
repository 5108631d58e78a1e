/*
 * Renders a task list in which getView builds each row from the task at its position. It fills
 * text, icons, a photo grid and a school name read from the local database, and attaches per-row
 * click listeners that read back this adapter's package-private tasks, context and listType. Join
 * and operate switches go out through the request sender with a TaskNetCallback, which sends each
 * reply to handleJoinSwitchResponse or handleOperateSwitchResponse by the operate code used when
 * dispatching. setTasks swaps the backing list and triggers a rebind.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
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
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Task;
import com.gartenix.aafoundation.packet.TaskJoinSwitchRequest;
import com.gartenix.aafoundation.packet.TaskJoinSwitchResponse;
import com.gartenix.aafoundation.packet.TaskOperateSwitchRequest;
import com.gartenix.aafoundation.packet.TaskOperateSwitchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TaskListAdapter extends BaseAdapter {

    private RequestSender requestSender;
    Handler callbackHandler;
    /**
     * Column basis for the fallback grid cell width computed in getView.
     */
    private static final int GRID_COLUMNS = 4;
    ArrayList<Task> tasks;
    Context context;
    /**
     * Shared by all rows; it holds whichever row's holder getView bound last.
     */
    TaskViewHolder holder = null;
    RequestCallback requestCallback;
    private int gridItemWidth;
    private QuickDatabaseHelper localDb;
    private DisplayImageOptions avatarOptions;
    /**
     * 1 selects tasks and 2 events; TaskItemClickListener uses it to pick the toast and the
     * details screen.
     */
    int listType;
    private Handler parentHandler;

    public TaskListAdapter(int listType, Context context, ArrayList<Task> tasks, RequestSender requestSender, Handler parentHandler) {
        // Callback that routes network replies back to this adapter's handle methods by operate
        // code.
        this.requestCallback = new TaskNetCallback(this, this.context);
        this.tasks = tasks;
        this.context = context;
        // Grid cell width is a quarter of Constants.offsetX, e.g. 1080 gives 270.
        this.gridItemWidth = (int) (Constants.offsetX / 4F);
        localDb = QuickDatabaseHelper.getInstance(context);
        localDb.reopenDatabase();
        this.avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_head).showImageForEmptyUri(R.drawable.img_head).showImageOnFail(R.drawable.img_head)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        this.requestSender = requestSender;
        this.listType = listType;
        this.parentHandler = parentHandler;
    }

    /**
     * Keeps the given list itself rather than a copy, then asks the list view to rebind visible
     * rows.
     */
    public void setTasks(ArrayList<Task> tasks) {
        this.tasks = tasks;
        this.notifyDataSetChanged();
    }

    /**
     * This handler is handed to every PhotoGridAdapter built in getView, so rows bound before it
     * is set get null.
     */
    public void setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rebuilt on every bind; a task with null images yields an empty list, never null.
        List<String> images = new ArrayList<String>();

        List<Image> taskImages = tasks.get(position).getImages();
        if (taskImages != null) {
            for (int i = 0; i < taskImages.size(); i++) {
                // Each relative image path is appended to a fixed upload base URL.
                images.add("http://picture.app.example/uploadfiles/" + ((Image) tasks.get(position).getImages().get(i)).getPath());
            }
        }
        // A new row inflates the layout and looks up every child once, storing the holder as the
        // view's tag so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_task_list, null);
            holder = new TaskViewHolder();
            holder.imageGrid = (GridView) convertView
                    .findViewById(R.id.gridView);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.img_header);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.rewardLabel = (TextView) convertView
                    .findViewById(R.id.tv_ren);
            holder.typeLabel = (TextView) convertView
                    .findViewById(R.id.img_type);
            holder.sourceText = (TextView) convertView
                    .findViewById(R.id.tv_where);
            holder.rewardText = (TextView) convertView
                    .findViewById(R.id.tv_number);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.addressText = (TextView) convertView
                    .findViewById(R.id.tv_address);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.peopleText = (TextView) convertView
                    .findViewById(R.id.tv_people);
            holder.joinLayout = (LinearLayout) convertView
                    .findViewById(R.id.linear_join);
            holder.zanLayout = (LinearLayout) convertView
                    .findViewById(R.id.linear_zan);
            holder.commentLayout = (LinearLayout) convertView
                    .findViewById(R.id.linear_comment);
            holder.moreText = (TextView) convertView
                    .findViewById(R.id.more);
            holder.joinButton = (TextView) convertView
                    .findViewById(R.id.btn_join);
            holder.commentButton = (TextView) convertView
                    .findViewById(R.id.btn_comment);
            holder.zanButton = (TextView) convertView
                    .findViewById(R.id.btn_zan);
            holder.joinImage = (ImageView) convertView
                    .findViewById(R.id.img_join);
            holder.zanImage = (ImageView) convertView.findViewById(R.id.img_zan);
            holder.sexImage = (ImageView) convertView.findViewById(R.id.img_sex);
            holder.verifiedImage = (ImageView) convertView
                    .findViewById(R.id.img_v);
            holder.rewardImage = (ImageView) convertView
                    .findViewById(R.id.img_reward);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        // The cast holds because images was created as an ArrayList, and since it is never null
        // the grid block below runs for every row, even with zero images.
        ArrayList<String> urls = (ArrayList<String>) images;
        // Falls back to recomputing the cell width when the stored one is zero or less, e.g.
        // offsetX 1080 gives 270.
        if (gridItemWidth <= 0) {
            gridItemWidth = ((int) Constants.offsetX / GRID_COLUMNS);
        }

        if (urls != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Four images use two columns and any other count uses three. With a cell width of 270
            // the grid is 814 wide for four images and 818 otherwise, the extra 4 or 8 matching
            // one or two of the 4-pixel gaps set below.
            if (urls.size() == 4) {
                holder.imageGrid.setNumColumns(2);
                layoutParams.width = gridItemWidth * 3 + 4;
            } else {
                holder.imageGrid.setNumColumns(3);
                layoutParams.width = gridItemWidth * 3 + 8;
            }
            holder.imageGrid.setHorizontalSpacing(4);
            holder.imageGrid.setVerticalSpacing(4);
            holder.imageGrid.setLayoutParams(layoutParams);
            // A fresh grid adapter and item listener are built on each bind, so a recycled row
            // shows only this task's images.
            PhotoGridAdapter adapter = new PhotoGridAdapter(context, urls, callbackHandler, position);
            holder.imageGrid.setAdapter(adapter);
            holder.imageGrid.setOnItemClickListener(new ImageItemClickListener(this, urls));
        }

        // With null content the text is left as the recycled row last showed it.
        if (tasks.get(position).getContent() != null) {
            holder.contentText.setText(AppUtils.formatContent(context, tasks.get(position).getContent()));
        }

        // An empty nickname falls back to the masked mobile number; if that is null too, the name
        // is not set.
        if (tasks.get(position).getUser().getNickname().equals("")) {
            if (tasks.get(position).getUser().getMobile() != null) {
                holder.nameText.setText(AppUtils.maskMobile(tasks.get(position).getUser().getMobile()));
            }
        } else {
            holder.nameText.setText(tasks.get(position).getUser()
                    .getNickname());
        }
        String source = "";
        int schoolId = tasks.get(position).getUser().getSchoolId();
        // School id 0 or -1 leaves the source name empty.
        if (schoolId == -1 || schoolId == 0) {

        } else {
            // Takes the name column of the first row; an empty cursor leaves the name empty, and a
            // missing column makes getColumnIndexOrThrow throw.
            Cursor cursor = localDb.querySchoolById(schoolId);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                source = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            }
            cursor.close();
        }
        // The result is the formatted timestamp, a fixed separator word and the school name, which
        // may be empty.
        source = AppUtils.formatTime(tasks.get(position).getTimestamp().toString()) + " 来自" + source;
        localDb.close();

        holder.sourceText.setText(source);

        // Zero or negative rewards show a free label and hide the reward label and icon; positive
        // ones pass their string form to AppUtils.formatNumber.
        if (tasks.get(position).getReward() <= 0D) {
            holder.rewardText.setText("免费");
            holder.rewardLabel.setVisibility(View.GONE);
            holder.rewardImage.setVisibility(View.GONE);
        } else {
            holder.rewardText.setText(AppUtils.formatNumber(tasks.get(position).getReward() + ""));
            holder.rewardLabel.setVisibility(View.VISIBLE);
            holder.rewardImage.setVisibility(View.VISIBLE);
        }

        // A distance of exactly -1 shows only the street; any other value appends the formatted
        // distance.
        if (tasks.get(position).getDistance() == -1D) {
            holder.addressText.setText(tasks.get(position).getAddress()
                    .getStreet());
        } else {
            holder.addressText.setText(tasks.get(position).getAddress()
                    .getStreet() + " " + AppUtils.formatDistance(tasks.get(position).getDistance()));
        }
        holder.timeText.setText(AppUtils.formatDeadline(tasks.get(position).getDeadline()));
        // A limit of 0 shows an open-ended headcount text; otherwise the limit is written into the
        // sentence.
        if (tasks.get(position).getLimit() == 0) {
            holder.peopleText.setText("需要很多位小伙伴");
        } else {
            holder.peopleText.setText("需要" + tasks.get(position).getLimit()
                    + "位小伙伴");
        }
        // Only sex values 1 and 2 set an icon; any other value keeps the icon the recycled row
        // had.
        if (tasks.get(position).getUser().getSex() == 1) {
            holder.sexImage.setImageResource(R.drawable.icon_man);
        }
        if (tasks.get(position).getUser().getSex() == 2) {
            holder.sexImage.setImageResource(R.drawable.icon_woman);
        }
        // Audit status 2 shows the verified badge; every other value hides it.
        if (tasks.get(position).getUser().getAuditStatus() == 2) {
            holder.verifiedImage.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedImage.setVisibility(View.GONE);
        }

        holder.joinButton.setText(AppUtils.formatCount(tasks.get(position).getStatJoin()));
        holder.commentButton.setText(AppUtils.formatCount(tasks.get(position).getStatComment()));
        holder.zanButton.setText(AppUtils.formatCount(tasks.get(position).getStatPraise()));
        ImageLoader.getInstance().displayImage(
                "http://picture.app.example/uploadfiles/" + tasks.get(position).getUser().getImagePath(), holder.avatarImage, avatarOptions);

        // Joined tasks show the stop icon; the clickable setting made here is applied again after
        // the listener is attached below.
        if (AppUtils.isJoined(tasks.get(position).getId())) {
            holder.joinImage.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.index_btn_stop));
            holder.joinLayout.setClickable(false);
        } else {
            holder.joinImage.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.index_btn_apply));
            holder.joinLayout.setClickable(true);
        }

        if (AppUtils.isPraised(tasks.get(position).getId())) {
            holder.zanImage.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.index_btn_support_selected));
        } else {
            holder.zanImage.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.index_btn_support_normal));
        }

        // Statuses 1 and 2 share the waiting label and background, 3 is in progress, 4 is awaiting
        // evaluation and 5 is closed; other values keep the recycled row's label. Both listType
        // branches set the same text.
        switch (tasks.get(position).getStatus()) {
            case 1:
                if (listType == 1) {
                    holder.typeLabel.setText("报名中");
                } else {
                    holder.typeLabel.setText("报名中");
                }
                holder.typeLabel
                        .setBackgroundResource(R.drawable.my_mission_img_wait);
                break;
            case 2:
                if (listType == 1) {
                    holder.typeLabel.setText("报名中");
                } else {
                    holder.typeLabel.setText("报名中");
                }
                holder.typeLabel
                        .setBackgroundResource(R.drawable.my_mission_img_wait);
                break;
            case 3:
                if (listType == 1) {
                    holder.typeLabel.setText("进行中");
                } else {
                    holder.typeLabel.setText("进行中");
                }
                holder.typeLabel
                        .setBackgroundResource(R.drawable.my_mission_img_perform);
                break;
            case 4:
                holder.typeLabel
                        .setBackgroundResource(R.drawable.my_mission_img_evaluate);
                holder.typeLabel.setText("待评价");
                break;
            case 5:
                holder.typeLabel
                        .setBackgroundResource(R.drawable.my_mission_img_close);
                holder.typeLabel.setText("已关闭");
                break;

            default:
                break;
        }

        // Each listener captures this bind's position, so recycled views act on the row they now
        // show.
        holder.joinLayout.setOnClickListener(new TaskItemClickListener(this, position));
        // Needed after setOnClickListener, which makes the view clickable; this restores the
        // disabled state for joined tasks.
        holder.joinLayout.setClickable(!AppUtils.isJoined(tasks.get(position).getId()));

        holder.commentLayout.setOnClickListener(new CommentClickListener(this, position));

        holder.zanLayout.setOnClickListener(new PraiseClickListener(this, position));

        holder.addressText.setOnClickListener(new AddressClickListener(this, position));

        holder.avatarImage.setOnClickListener(new UserHomeClickListener2(this, position));

        holder.avatarImage.setOnClickListener(new UserHomeAvatarClickListener(this, position));

        // Taps on the row outside the clickable child views above fall through to this listener.
        convertView.setOnClickListener(new ContentClickListener(this, position));

        return convertView;
    }

    /**
     * Serializes the join-switch query to a JSON string sent under the key json, dispatched with
     * operate code 2 so that TaskNetCallback hands the reply to handleJoinSwitchResponse. Any
     * exception is printed and swallowed, so nothing is sent and the caller is not told.
     */
    private void requestJoinSwitch(int id, int open) {
        try {
            TaskJoinSwitchRequest request = new TaskJoinSwitchRequest();
            request.getQuery().setId(id);
            request.getQuery().setOpen(open);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", json);
            requestSender.dispatchRequest(params, requestCallback,
                    2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 is silent success; other codes, apart from the one noted below, show the server's
     * description. A reply that fails to parse is only printed.
     */
    void handleJoinSwitchResponse(String responses) {
        JSONObject json;
        try {
            json = new JSONObject(responses);
            TaskJoinSwitchResponse response = new TaskJoinSwitchResponse();
            response = (TaskJoinSwitchResponse) response.valueFromDictionary(
                    json, response);
            switch (response.getQuery().getStatus()) {
                case 0:

                    break;
                // the user tried to join their own task
                case 1000:
                    Toast.makeText(context, R.string.can_not_join_mine_t, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, response.getQuery()
                            .getDescription(), Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The action is always 1, and the dispatched operate code is operate + 3. Operate 0 gives 3
     * and 1 gives 4, the two codes TaskNetCallback routes to handleOperateSwitchResponse; other
     * values give codes it ignores.
     */
    final void requestOperateSwitch(long id, int open, int operate) {
        try {
            TaskOperateSwitchRequest request = new TaskOperateSwitchRequest();
            request.getQuery().setId(id);
            request.getQuery().setAction(1);
            request.getQuery().setOpen(open);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", json);
            requestSender.dispatchRequest(params, requestCallback,
                    operate + 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any nonzero status shows the server's description; success and parse failures show nothing
     * to the user.
     */
    void handleOperateSwitchResponse(String responses, int operate) {
        JSONObject json;
        try {
            json = new JSONObject(responses);
            TaskOperateSwitchResponse response = new TaskOperateSwitchResponse();
            response = (TaskOperateSwitchResponse) response
                    .valueFromDictionary(json, response);
            if (response.getQuery().getStatus() != 0) {
                Toast.makeText(context, response.getQuery()
                        .getDescription(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one inflated row's child views, kept as that row's tag by getView.
     */
    class TaskViewHolder {
        public GridView imageGrid;
        public TextView moreText;
        public TextView nameText;
        public TextView sourceText;
        public TextView rewardLabel;
        public TextView rewardText;
        public TextView contentText;
        public TextView addressText;
        public TextView timeText;
        public TextView peopleText;
        public TextView joinButton;
        public TextView commentButton;
        public TextView zanButton;
        public LinearLayout joinLayout;
        public LinearLayout zanLayout;
        public LinearLayout commentLayout;
        public TextView typeLabel;
        public ImageView avatarImage;
        public ImageView joinImage;
        public ImageView zanImage;
        public ImageView sexImage;
        public ImageView verifiedImage;
        public ImageView rewardImage;

        private TaskViewHolder() {
        }
    }
}
