/*
 * Lists users with avatar, name, description, school and an attention button, and sends attention
 * requests for them. getView binds each row and attaches an AttentionClickListener and an
 * AvatarClickListener. A button click calls requestAttention with the row position as the request
 * tag, and AttentionResponseHandler passes that tag back to handleAttentionResponse, which uses it
 * as an index into users. The index is resolved only when the reply arrives, so replacing the list
 * with setUsers in between makes the reply update whichever user now sits at that position.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UserOperateSwitchRequest;
import com.gartenix.aafoundation.packet.UserOperateSwitchResponse;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class UserListAdapter extends BaseAdapter {
    private RequestCallback callback;
    private List<User> users;
    private DisplayImageOptions avatarOptions;
    private RequestSender requestHelper;
    Context context;
    private LayoutInflater inflater;

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView avatar;
        ImageView verifiedIcon;
        ImageView actionButton;
        ImageView genderIcon;
        TextView nameText;
        TextView schoolText;
        TextView reasonText;

        ViewHolder() {
        }
    }

    public UserListAdapter(Context context, List<User> users) {
        // The callback is built with the context passed to the constructor.
        this.callback = new AttentionResponseHandler(this,context);
        this.users = users;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.requestHelper = new RequestSender(context);
        this.avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_head).showImageForEmptyUri(R.drawable.img_head).showImageOnFail(R.drawable.img_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int position) {
        return this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.item_found_people2, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_header);
            holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.img_v);
            holder.actionButton = (ImageView) convertView.findViewById(R.id.img_button);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.img_sex);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.schoolText = (TextView) convertView.findViewById(R.id.tv_school);
            holder.reasonText = (TextView) convertView.findViewById(R.id.tv_why);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = this.users.get(position);
        holder.nameText.setText(user.getNickname());
        holder.reasonText.setText(user.getDescription());
        // An empty image path shows the default avatar.
        if (!TextUtils.isEmpty(user.getImagePath())) {
            // The stored image path is appended to a fixed URL prefix.
            ImageLoader.getInstance().displayImage("http://images.example/uploadfiles/" + user.getImagePath(), holder.avatar, this.avatarOptions);
        } else {
            // Cancelling first stops a load still pending for a recycled row from later replacing
            // the default image.
            ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
            holder.avatar.setImageResource(R.drawable.img_head);
        }
        // Only an audit status of 2 shows the verified badge.
        if (user.getAuditStatus() == 2) {
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedIcon.setVisibility(View.GONE);
        }
        // Sex 1 shows the man icon, and any other value shows the woman icon.
        if (user.getSex() == 1) {
            holder.genderIcon.setImageResource(R.drawable.icon_man);
        } else {
            holder.genderIcon.setImageResource(R.drawable.icon_woman);
        }
        int schoolID = user.getSchoolId();
        QuickDatabaseHelper helper = QuickDatabaseHelper.getInstance(this.context);
        // The school name is looked up in the local database by school id for every bound row.
        Cursor cursor = helper.querySchoolById(schoolID);
        cursor.moveToFirst();
        // On an empty cursor, moveToFirst fails and isBeforeFirst is true. The name is then
        // skipped, and schoolText keeps whatever it showed before, which in a recycled row is the
        // previous user's school. A missing "name" column throws.
        if (!cursor.isBeforeFirst()) {
            String schoolName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            holder.schoolText.setText(schoolName);
        }
        cursor.close();
        helper.close();
        // Hides the button for the current user and shows it for everyone else.
        if (Constants.currentUser != null && user.getId() == Constants.currentUser.getId()) {
            holder.actionButton.setVisibility(View.GONE);
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
        }
        // States 0 and 2 both show the add icon, 1 shows the already icon and 3 the mutual icon.
        // Any other value leaves the icon from the row's previous use.
        int attentionType = user.getAttention();
        if (attentionType == 0) {
            holder.actionButton.setImageResource(R.drawable.find_btn_add_lit);
        } else if (attentionType == 1) {
            holder.actionButton.setImageResource(R.drawable.find_btn_already_lit);
        } else if (attentionType == 2) {
            holder.actionButton.setImageResource(R.drawable.find_btn_add_lit);
        } else if (attentionType == 3) {
            holder.actionButton.setImageResource(R.drawable.find_btn_mutually_lit);
        }
        // New listeners are attached on each bind, so they carry this row's user, state and
        // position.
        holder.actionButton.setOnClickListener(new AttentionClickListener(this,attentionType, user, position));
        holder.avatar.setOnClickListener(new AvatarClickListener(this,user));
        return convertView;
    }

    /**
     * Replaces the list and redraws. Replies to earlier requests then index into the new list.
     */
    public void setUsers(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Builds a request with action 2 and open 1. A userId of -1 leaves the query's id as the
     * packet created it. index is passed as the dispatch tag and comes back to
     * handleAttentionResponse. Exceptions while building or sending are printed, and nothing is
     * sent.
     */
    public void requestAttention(long userId, int index) {
        try {
            UserOperateSwitchRequest request = new UserOperateSwitchRequest();
            Query query = request.getQuery();
            query.setAction(2);
            query.setOpen(1);
            if (userId != -1) {
                query.setId(userId);
            }
            request.setQuery(query);
            String jsonStr = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<>();
            params.put("json", jsonStr);
            this.requestHelper.dispatchRequest(params, this.callback, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply must be a JSON object, otherwise the cast throws and is caught. On status 0, the
     * user at index gets attention 1, so a row that was 0 or 2 now shows the already icon. Other
     * statuses show the server's description.
     */
    void handleAttentionResponse(String jsonStr, int index) {
        try {
            Object obj = new JSONTokener(jsonStr).nextValue();
            UserOperateSwitchResponse response = new UserOperateSwitchResponse();
            response = (UserOperateSwitchResponse) response.valueFromDictionary((JSONObject) obj, response);
            if (response.getQuery().getStatus() == 0) {
                this.users.get(index).setAttention(1);
                refresh();
                return;
            }
            ToastUtil.show(this.context, response.getQuery().getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
