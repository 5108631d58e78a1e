/*
 * Shows a paged, searchable list of users fetched from the server and lets the user switch
 * attention on a row. onCreate reads the launch bundle, wires views and listeners through
 * initHttpClient, then calls loadUserList; the JSON reply, passed in through parseUserList, is
 * handled by handleUserListResponse, which hands users to a UserListTask, starts a background
 * search for status 1020, or toasts the server description. toggleAttention and
 * parseSwitchResponse form a second request and reply pair that sets one row's status to 1 and
 * redraws it. The inner ContactsAdapter draws rows, groups them under letter headers taken from
 * each contact's url, and shows the attention button only when action is 1.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.PullToRefreshView;
import com.gartenix.Quick.widgets.SideBar;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.UserListRequest;
import com.gartenix.aafoundation.packet.UserListResponse;
import com.gartenix.aafoundation.packet.UserOperateSwitchRequest;
import com.gartenix.aafoundation.packet.UserOperateSwitchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.RequestCallback;
import unnamed.DataManager;
import unnamed.IndexComparator;
import unnamed.ShareInfo;
import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.QuickDatabaseHelper;
import unnamed.ContactsLetterChangedListener;
import unnamed.UserListTask;
import unnamed.SearchTextWatcher;
import unnamed.ContactItemClickListener;
import unnamed.ContactsHandler;
import unnamed.UserListCallback;
import unnamed.ContactSwitchCallback;
import unnamed.SearchRunnable;
import unnamed.FooterRefreshListener;
import unnamed.SearchEditorActionListener;
import unnamed.ContactAttentionClickListener;
import unnamed.ContactAvatarClickListener;

public class ContactsActivity extends BaseActivity {
    private TextView findJoinText;
    public PullToRefreshView pullRefreshView;
    private ListView listView;
    private DataManager dataManager;
    private IndexComparator cache;
    private QuickDatabaseHelper helper;
    private SideBar sideBar;
    private TextView dialogText;
    private EditText searchEdit;
    /**
     * Starts as the same list object handed to the adapter in initHttpClient; setContacts changes
     * only the activity's reference, not the adapter's.
     */
    private List<ShareInfo> contacts;
    private ContactsAdapter adapter;
    /**
     * Starts at 0 and is not assigned anywhere in this class; it is only read through
     * getBaseIndex.
     */
    private int baseIndex = 0;
    /**
     * Page number sent with each user-list request, starting at 1; setPage lets code outside the
     * class move it.
     */
    private int page = 1;
    private String from;
    /**
     * Stays 0 when the launch bundle is missing, and defaults to 1 when the bundle exists but has
     * no "action" key; 1 selects search mode.
     */
    private int action;

    /**
     * Static accessors like this one take the activity as an argument and expose a private field
     * to code outside the class.
     */
    public static TextView getFindJoinText(ContactsActivity activity) {
        return activity.findJoinText;
    }

    public static ContactsActivity.ContactsAdapter getAdapter(ContactsActivity activity) {
        return activity.adapter;
    }

    public static ListView getListView(ContactsActivity activity) {
        return activity.listView;
    }

    public static EditText getSearchEdit(ContactsActivity activity) {
        return activity.searchEdit;
    }

    public static QuickDatabaseHelper getHelper(ContactsActivity activity) {
        return activity.helper;
    }

    public static void setPage(ContactsActivity activity, int page) {
        activity.page = page;
    }

    public static int getBaseIndex(ContactsActivity activity) {
        return activity.baseIndex;
    }

    public static int getPage(ContactsActivity activity) {
        return activity.page;
    }

    public static DataManager getDataManager(ContactsActivity activity) {
        return activity.dataManager;
    }

    public static void setContacts(ContactsActivity activity, List contacts) {
        activity.contacts = contacts;
    }

    public static List getContacts(ContactsActivity activity) {
        return activity.contacts;
    }

    public static IndexComparator getCache(ContactsActivity activity) {
        return activity.cache;
    }

    public static String getFrom(ContactsActivity activity) {
        return activity.from;
    }

    public static int getAction(ContactsActivity activity) {
        return activity.action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_contacts);
        this.helper = QuickDatabaseHelper.getInstance(this);
        // Must run before the branch below, because it assigns sideBar, searchEdit and
        // pullRefreshView, which the branch and loadUserList dereference.
        this.initHttpClient();
        Bundle bundle = this.getIntent().getBundleExtra("INTENT_BUNDLE");
        // Without the bundle, from stays null and action stays 0, so the contacts branch runs and
        // requests loadUserList(0).
        if (bundle != null) {
            this.from = bundle.getString("from");
            this.action = bundle.getInt("action", 1);
        }

        // Search mode hides the letter sidebar and queries with action 6 instead of 1; any other
        // action is sent unchanged, for example action 3 shows the sidebar and calls
        // loadUserList(3).
        if (this.action == 1) {
            this.setTitleText("搜索");
            this.sideBar.setVisibility(View.GONE);
            this.loadUserList(6);
        } else {
            this.setTitleText("联系人");
            this.sideBar.setVisibility(View.VISIBLE);
            this.loadUserList(this.action);
        }

    }

    public static void runSearchTask(ContactsActivity activity, String keyword) {
        activity.runSearchInBackground(keyword);
    }

    /**
     * Each call starts a new thread that runs a SearchRunnable with the given keyword; the caller
     * does not wait for it.
     */
    private void runSearchInBackground(final String keyword) {
        (new Thread(new SearchRunnable(this, keyword))).start();
    }

    /**
     * Looks up the views, creates the adapter over the contacts list and registers listeners; the
     * sidebar is made visible here, and onCreate may hide it again afterwards.
     */
    private void initHttpClient() {
        this.dataManager = DataManager.getInstance();
        this.cache = new IndexComparator();
        this.listView = (ListView) this.findViewById(R.id.choose_school_list);
        this.sideBar = (SideBar) this.findViewById(R.id.sidrbar);
        this.sideBar.setVisibility(View.VISIBLE);
        this.dialogText = (TextView) this.findViewById(R.id.dialog);
        this.findJoinText = (TextView) this.findViewById(R.id.tv_find_join);
        this.sideBar.setTextView(this.dialogText);
        this.searchEdit = (EditText) this.findViewById(R.id.et_find_join);
        this.pullRefreshView = (PullToRefreshView) this.findViewById(R.id.main_pull_refresh_view);
        // Pulling from the top is disabled, so the footer refresh listener is the only way more
        // rows are requested.
        this.pullRefreshView.setEnablePullTorefresh(false);
        this.pullRefreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));
        this.contacts = new ArrayList();
        this.adapter = new ContactsActivity.ContactsAdapter(this, this.contacts);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.sideBar.setOnTouchingLetterChangedListener(this.sideBarListener);
        this.searchEdit.addTextChangedListener(this.searchWatcher);
        this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    public void loadUserList(int queryAction) {
        try {
            // A timestamp stored by an earlier load; it is sent only when non-empty, so a first
            // load carries none.
            String timestamp = AppUtils.getString(this, "UserListA2Timestamp");
            this.loadingDialog.show("正在加载......");
            UserListRequest request = new UserListRequest();
            Query query = request.getQuery();
            query.setAction(queryAction);
            Table table = query.getTable();
            // Asks for 20 users per page, using the current page field and the search box text as
            // search key, which is empty for a plain listing.
            table.setLimit(20);
            table.setPage(this.page);
            Where where = new Where();
            where.setSearchKey(this.searchEdit.getText().toString());
            table.setWhere(where);
            request.setQuery(query);
            if (!TextUtils.isEmpty(timestamp)) {
                request.setTimestampLatest(timestamp);
            }

            HashMap params = new HashMap();
            // The whole request is serialized to a dictionary and sent as the single "json"
            // parameter.
            params.put("json", request.valueToDictionary(request));
            this.httpClient.dispatchRequest(params, this.userListCallback, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void parseUserList(ContactsActivity activity, String json) {
        activity.handleUserListResponse(json);
    }

    private void handleUserListResponse(String json) {
        try {
            // The reply must be a JSON object at top level; anything else fails the cast and lands
            // in the catch below.
            JSONObject object = (JSONObject) (new JSONTokener(json)).nextValue();
            UserListResponse response = new UserListResponse();
            response = (UserListResponse) response.valueFromDictionary(object, response);
            int status = response.getQuery().getStatus();
            // For status 0 the user list, the raw JSON object and the reply's timestamp go to a
            // new UserListTask, which is started with execute.
            if (status == 0) {
                ArrayList users = response.getQuery().getUsers();
                String timestamp = response.getQuery().getTimestamp();
                (new UserListTask(this, users, object, timestamp)).execute(new Void[0]);
            } else if (status == 1020) {
                this.runSearchInBackground(this.searchEdit.getText().toString().trim());
            } else {
                Toast.makeText(this, response.getQuery().getDescription(), 0).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placed after the try/catch so the footer's loading state ends on success, on an error
        // status and on a parse failure alike.
        this.pullRefreshView.onFooterRefreshComplete();
    }

    /**
     * Sends a switch request with action 2 and open 1 for the given user id; the row position is
     * not part of the request but goes as the third argument of dispatchRequest, and the reply
     * path later receives a position to update that row.
     */
    public void toggleAttention(long userId, int position) {
        try {
            this.loadingDialog.show("正在加载......");
            UserOperateSwitchRequest request = new UserOperateSwitchRequest();
            Query query = request.getQuery();
            query.setAction(2);
            query.setOpen(1);
            query.setId(userId);
            request.setQuery(query);
            HashMap params = new HashMap();
            params.put("json", request.valueToDictionary(request));
            this.httpClient.dispatchRequest(params, this.switchCallback, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void handleSwitchResult(ContactsActivity activity, String json, int position) {
        activity.parseSwitchResponse(json, position);
    }

    private void parseSwitchResponse(String json, int position) {
        try {
            JSONObject object = (JSONObject) (new JSONTokener(json)).nextValue();
            UserOperateSwitchResponse response = new UserOperateSwitchResponse();
            response = (UserOperateSwitchResponse) response.valueFromDictionary(object, response);
            int status = response.getQuery().getStatus();
            if (status == 0) {
                // Success sets the contact at that position to status 1, which getView draws with
                // the already-added button, then redraws the list; the position indexes the
                // adapter's current list, so that list must still hold the same rows.
                this.adapter.getContact(position).setStatus(1);
                this.adapter.refresh();
            } else {
                Toast.makeText(this, response.getQuery().getDescription(), 0).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These are instance field initializers, so they run during construction before onCreate, and
     * the listeners already exist when initHttpClient registers them; each one receives this
     * activity.
     */
    private RequestCallback userListCallback = new UserListCallback(this, this);
    private RequestCallback switchCallback = new ContactSwitchCallback(this, this);
    private AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(this);
    @SuppressLint("HandlerLeak")
    public Handler handler = new ContactsHandler(this);
    SideBar.OnTouchingLetterChangedListener sideBarListener = new ContactsLetterChangedListener(this);
    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    /**
     * Holds one row's child views so a recycled row skips findViewById; it is stored on the row
     * view with setTag.
     */
    static final class ViewHolder {
        LinearLayout headerLayout;
        TextView headerText;
        TextView nameText;
        ImageView avatarImage;
        ImageView sexIcon;
        ImageView vIcon;
        ImageView attentionButton;

        ViewHolder() {
        }
    }

    /**
     * Reads rows from its own list reference, which updateContacts replaces; the SectionIndexer
     * methods derive sections from the first character of each contact's url.
     */
    public class ContactsAdapter extends BaseAdapter implements SectionIndexer {
        private Context context;
        private List<ShareInfo> contacts;
        private DisplayImageOptions displayOptions;

        /**
         * The cast holds because the activity builds the adapter with itself as the context.
         */
        public static ContactsActivity getActivity(ContactsAdapter adapter) {
            return (ContactsActivity) adapter.context;
        }

        public ContactsAdapter(Context context, List<ShareInfo> contacts) {
            this.context = context;
            this.contacts = contacts;
            // The default head image covers loading, empty URIs and failures; images are cached in
            // memory and on disk, EXIF orientation is applied, and RGB_565 decodes at 2 bytes per
            // pixel instead of 4.
            this.displayOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.img_head).showImageForEmptyUri(R.drawable.img_head).showImageOnFail(R.drawable.img_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return this.contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return this.getContact(position);
        }

        public ShareInfo getContact(int position) {
            return (ShareInfo) this.contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so a row's id changes when the list order changes.
            return (long) position;
        }

        public void refresh() {
            this.notifyDataSetChanged();
        }

        /**
         * Swaps the list this adapter reads and redraws; the activity's contacts field keeps its
         * old reference unless it is set separately.
         */
        public void updateContacts(List<ShareInfo> contacts) {
            this.contacts = contacts;
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactsActivity.ViewHolder holder;
            // A new row inflates the layout, sets the header background, hides line_head and
            // caches its children once; a recycled row gets the same holder back from its tag.
            if (convertView == null) {
                holder = new ContactsActivity.ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_found_people, null);
                holder.headerLayout = convertView.findViewById(R.id.linear_friends);
                holder.headerLayout.setBackgroundColor(ContactsActivity.this.getResources().getColor(R.color.gray_lately));
                holder.headerText = convertView.findViewById(R.id.tv_item_head);
                holder.nameText = convertView.findViewById(R.id.tv_name);
                holder.sexIcon = convertView.findViewById(R.id.img_sex);
                holder.avatarImage = convertView.findViewById(R.id.img_header);
                holder.vIcon = convertView.findViewById(R.id.img_v);
                convertView.findViewById(R.id.line_head).setVisibility(View.GONE);
                holder.attentionButton = convertView.findViewById(R.id.img_button);
                convertView.setTag(holder);
            } else {
                holder = (ContactsActivity.ViewHolder) convertView.getTag();
            }

            final ShareInfo contact = (ShareInfo) this.contacts.get(position);
            // The attention button appears only in action 1: status 0 and 2 show the add image, 1
            // the already image and 3 the mutual image. The click listener is rebuilt on each bind
            // because a recycled row may now show a different contact and position.
            if (ContactsActivity.getAction(ContactsActivity.this) == 1) {
                holder.attentionButton.setVisibility(View.VISIBLE);
                int status = contact.getStatus();
                System.out.println("attention:" + status);
                if (status == 0) {
                    holder.attentionButton.setImageResource(R.drawable.find_btn_add_lit);
                } else if (status == 1) {
                    holder.attentionButton.setImageResource(R.drawable.find_btn_already_lit);
                } else if (status == 2) {
                    holder.attentionButton.setImageResource(R.drawable.find_btn_add_lit);
                } else if (status == 3) {
                    holder.attentionButton.setImageResource(R.drawable.find_btn_mutually_lit);
                }

                final int attention = status;
                holder.attentionButton.setOnClickListener(new ContactAttentionClickListener(this, attention, contact, position));
            } else {
                holder.attentionButton.setVisibility(View.GONE);
            }

            holder.nameText.getPaint().setFakeBoldText(true);
            // A row shows a header only when it is the first row whose url starts with its letter;
            // for example urls "amy", "Alan", "bob" give sections 65, 65, 66, so rows 0 and 2 show
            // 'A' and 'B' and row 1 hides its header. An empty url gives section -1, which never
            // matches a real position, so that header stays hidden.
            int sectionForPosition = this.getSectionForPosition(position);
            if (position == this.getPositionForSection(sectionForPosition)) {
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.headerText.setText(String.valueOf((char) sectionForPosition));
                // A url of exactly "0" keeps the header visible but replaces the letter with a
                // fixed label.
                if (((ShareInfo) this.contacts.get(position)).getUrl().equals("0")) {
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    holder.headerText.setText("最近联系人");
                }
            } else {
                holder.headerLayout.setVisibility(View.GONE);
            }

            // With no avatar path the image load is skipped and the row shows the default avatar.
            if (!TextUtils.isEmpty(contact.getContent())) {
                // The avatar path from getContent is appended to a fixed base address and loaded
                // with the options built in the constructor.
                String avatarUrl = "http://picture.app.example/uploadfiles/" + contact.getContent();
                ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarImage, this.displayOptions);
            } else {
                // Cancelling any pending load stops a recycled row from later receiving the
                // previous contact's avatar on top of the default image.
                ImageLoader.getInstance().cancelDisplayTask(holder.avatarImage);
                holder.avatarImage.setImageResource(R.drawable.img_head);
            }

            // The v badge shows only when the contact's getPosition value is 2, and is hidden
            // otherwise so recycled rows do not keep it.
            if (contact.getPosition() == 2) {
                holder.vIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vIcon.setVisibility(View.GONE);
            }

            holder.nameText.setText(((ShareInfo) this.contacts.get(position)).getTitle());
            // 男为1，否则为女
            if (((ShareInfo) this.contacts.get(position)).getType() == 1) {
                holder.sexIcon.setImageResource(R.drawable.icon_man);
            } else {
                holder.sexIcon.setImageResource(R.drawable.icon_woman);
            }

            // Rebound on every call for the same recycled-row reason as the attention button.
            holder.avatarImage.setOnClickListener(new ContactAvatarClickListener(this, contact));
            return convertView;
        }


        @Override
        public int getSectionForPosition(int position) {
            // Returns the first url character uppercased, as an int, or -1 for an empty url; for
            // example "zoe" gives 'Z', which is 90.
            return ((ShareInfo) this.contacts.get(position)).getUrl().length() > 0 ? ((ShareInfo) this.contacts.get(position)).getUrl().toUpperCase().charAt(0) : -1;
        }

        @Override
        public int getPositionForSection(int section) {
            // Scans every row on each call and returns the first index whose url starts with the
            // section character, or -1 when none does, so getView does a linear scan per row.
            for (int index = 0; index < this.getCount(); ++index) {
                String url = ((ShareInfo) this.contacts.get(index)).getUrl();
                if (url.length() > 0 && url.toUpperCase().charAt(0) == section) {
                    return index;
                }
            }

            return -1;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Returns the enclosing activity, which getOuter exposes to code outside the adapter.
         */
        private ContactsActivity outer() {
            return ContactsActivity.this;
        }

        public static ContactsActivity getOuter(ContactsActivity.ContactsAdapter adapter) {
            return adapter.outer();
        }

        public static Context getContext(ContactsActivity.ContactsAdapter adapter) {
            return adapter.context;
        }
    }
}
