/*
 * Shows a paged conversation with one user and lets the viewer post a new message to it. The
 * partner arrives as a serialized User in the launching intent; loadLetters and submitLetter each
 * send a JSON request through httpClient with request code 1 or 2, and the replies come back
 * through the public static handle methods into the private parsers. Each parsed page is merged
 * into the shared letters list that LetterAdapter renders. The static accessors at the end expose
 * page, total, user and the refresh view to listener objects outside the class.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.PullToRefreshView;
import com.gartenix.aafoundation.model.Letter;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.model.Weibo;
import com.gartenix.aafoundation.packet.LetterListRequest;
import com.gartenix.aafoundation.packet.LetterListResponse;
import com.gartenix.aafoundation.packet.WeiboSubmitRequest;
import com.gartenix.aafoundation.packet.WeiboSubmitResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.QuickDatabaseHelper;
import unnamed.RequestCallback;
import unnamed.TalkFooterRefreshListener;
import unnamed.TalkHeaderRefreshListener;
import unnamed.TalkResultCallback;
import unnamed.ToastUtil;

/**
 * 讨论区详情
 * 
 */
public class TalkActivity extends BaseActivity {

    /**
     * One callback instance serves both requests; request code 1 marks a letter-list load and code
     * 2 marks a submit when they are passed to dispatchRequest.
     */
    RequestCallback callback = new TalkResultCallback(this, this);

    private ListView listView;
    private ArrayList<Letter> letters;
    private LetterAdapter adapter;
    private PullToRefreshView refreshView;

    /**
     * One-based page sent with every list request; a reply for page 1 replaces the list, and any
     * other page is merged into it.
     */
    private int page = 1;
    /**
     * Total letter count reported by the server in the last successful list reply.
     */
    private int total;
    private EditText editText;
    /**
     * Starts true and is cleared after the first successful submit, so the partner is written to
     * the local database at most once per activity instance.
     */
    private boolean pendingSave = true;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);

        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        listView = (ListView) findViewById(R.id.lv_talk);
        editText = (EditText) findViewById(R.id.et_talk);
        letters = new ArrayList<Letter>();
        adapter = new LetterAdapter(TalkActivity.this, letters);
        listView.setAdapter(adapter);
        // Without a "user" entry nothing is loaded, the title is left unset, and the submit button
        // does nothing.
        Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
        if (bundle != null) {
            user = (User) bundle.getSerializable("user");
        }
        if (user != null) {
            setTitleText(user.getNickname());
            loadLetters(user.getId());// 获取数据
        }

        refreshView.setOnHeaderRefreshListener(new TalkFooterRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new TalkHeaderRefreshListener(this));

    }

    @Override
    public void onClick_Event(View v) {
        super.onClick_Event(v);
        switch (v.getId()) {
            case R.id.btn_talk_submit:// 提交评论
                // Whitespace-only input counts as empty, but a non-empty message is sent as typed,
                // untrimmed.
                if (editText.getText().toString().trim().equals("")) {
                    ToastUtil.show(this, R.string.fillin_comment);
                } else {
                    if (user != null) {
                        submitLetter(user.getId());// 提交评论并重新获取数据
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取讨论区详情
     */
    public void loadLetters(long id) {
        try {

            // Each request asks for 20 letters of the current page for conversation id.
            LetterListRequest request = new LetterListRequest();
            request.getQuery().setId(id);
            request.getQuery().setAction(1);
            Table table = request.getQuery().getTable();
            table.setPage(page);
            table.setLimit(20);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", json);
            httpClient.dispatchRequest(params, callback, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取讨论区详情成功后
     */
    public static void handleLetterResponse(TalkActivity activity, String response) {
        activity.parseLetterList(response);
    }

    private void parseLetterList(String response) {
        try {
            // A reply that is not a JSON object fails the cast; the catch below absorbs that and
            // the refresh indicators are still completed.
            JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
            LetterListResponse letterListResponse = new LetterListResponse();
            letterListResponse = (LetterListResponse) letterListResponse.valueFromDictionary(jsonObject, letterListResponse);
            // Status 0 means success; any other status shows the server's description in a toast
            // and leaves the list unchanged.
            if (letterListResponse.getQuery().getStatus() == 0) {
                ArrayList<Letter> newLetters = letterListResponse.getQuery().getLetters();
                total = letterListResponse.getQuery().getTotal();
                if (page == 1) {
                    letters.clear();
                }
                for (int i = 0; i < newLetters.size(); i++) {
                    // Inserting each item at index 0 reverses the batch and puts it ahead of the
                    // letters already shown: a reply of [a, b, c] on top of existing [x] gives [c,
                    // b, a, x].
                    letters.add(0, newLetters.get(i));// 第i个元素，插入第0个位置
                }
                adapter.setLetters(letters);

                if (page == 1) {
                    // Only a first-page load scrolls to the end, where the newest message sits
                    // after the reversal; loading another page keeps the current position.
                    listView.smoothScrollToPosition(letters.size());

                }
            } else {
                ToastUtil.show(getApplicationContext(), letterListResponse.getQuery().getDescription());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both indicators are completed on every path, including a failed parse, so neither
        // spinner is left running.
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();

    }

    /**
     * 提交讨论区评论
     */
    public void submitLetter(long id) {
        try {

            // The text is read from the box when the request is built, so the box must keep its
            // content until the reply arrives.
            WeiboSubmitRequest request = new WeiboSubmitRequest();
            Query query = request.getQuery();
            query.setId(id);
            query.setAction(3);
            Weibo weibo = new Weibo();
            weibo.setContent(editText.getText().toString());
            query.setWeibo(weibo);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", json);
            httpClient.dispatchRequest(params, callback, 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取评论responst
     */
    public static void handleSubmitResponse(TalkActivity activity, String response) {
        activity.parseSubmitResponse(response);
    }

    /**
     * On success clears the input and reloads from page 1; the text stays in the box when the
     * server returns a nonzero status.
     */
    private void parseSubmitResponse(String response) {
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
            WeiboSubmitResponse submitResponse = new WeiboSubmitResponse();
            submitResponse = (WeiboSubmitResponse) submitResponse.valueFromDictionary(jsonObject, submitResponse);

            if (submitResponse.getQuery().getStatus() == 0) {
                editText.setText("");// 清空评论
                if (user != null) {
                    // Resetting to page 1 makes the reload replace the list and scroll to the
                    // newest message, which includes the one just posted.
                    page = 1;
                    loadLetters(user.getId());// 重新获取数据
                }
                String timestamp = submitResponse.getQuery().getTimestamp();
                if (pendingSave) {
                    QuickDatabaseHelper databaseHelper = QuickDatabaseHelper.getInstance(this);
                    String json = user.valueToDictionary(user);
                    // Stores the partner as JSON under the "UserList" namespace, keyed by the id
                    // narrowed to int, together with the timestamp from the submit reply.
                    databaseHelper.saveOrUpdatePacketTaskByNamespace((int) user.getId(), user.getNickname(), "UserList",
                            8, json, timestamp);
                    databaseHelper.close();
                    pendingSave = false;
                }
            } else {
                ToastUtil.show(getApplicationContext(), submitResponse.getQuery().getDescription());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders each letter as a chat bubble, with the right-side layout for the signed-in user's
     * messages and the left-side layout for everyone else's.
     */
    class LetterAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<Letter> letters;

        private DisplayImageOptions imageOptions;

        public LetterAdapter(Context context, ArrayList<Letter> letters) {
            this.letters = letters;
            inflater = LayoutInflater.from(context);

            // The default head image stands in while the avatar loads, when its path is empty and
            // when loading fails; RGB_565 stores two bytes per pixel instead of four.
            imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_head)
                    .showImageForEmptyUri(R.drawable.img_head)
                    .showImageOnFail(R.drawable.img_head)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public int getCount() {
            return letters.size();
        }

        @Override
        public Object getItem(int position) {
            return letters.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position, so ids change whenever letters are inserted at the
            // front.
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is never reused, so each row
            // starts with the visibility defaults of its layout.
            View view;
            long userID = letters.get(position).getUserId();
            // With no Constants.currentUser set, every row uses the left-side layout.
            if (Constants.currentUser != null && userID == Constants.currentUser.getId()) {

                view = inflater.inflate(R.layout.item_suggest_right, null);
            } else {
                view = inflater.inflate(R.layout.item_suggest_left2, null);
            }
            TextView contentView = (TextView) view.findViewById(R.id.item_talk_content);
            TextView timeView = (TextView) view.findViewById(R.id.item_talk_time);
            ImageView headerView = (ImageView) view.findViewById(R.id.img_header);
            ImageView vView = (ImageView) view.findViewById(R.id.img_v);
            contentView.setText(letters.get(position).getContent());
            String timestamp = letters.get(position).getTimestamp();
            // Expects the "yyyy-MM-dd HH:mm:ss" form, dropping the first five characters and the
            // last three so "yyyy-MM-dd HH:mm:ss" becomes "MM-dd HH:mm"; a value shorter than
            // eight characters throws here.
            timeView.setText(timestamp.substring(5, timestamp.length() - 3));

            // Verified badge and avatar come from Constants.currentUser for own rows and from the
            // conversation partner for all others; with no current user both keep their layout
            // defaults.
            if (Constants.currentUser != null) {
                if (userID == Constants.currentUser.getId()) {
                    if (Constants.currentUser.getAuditStatus() == 2) {
                        vView.setVisibility(View.VISIBLE);
                    } else {
                        vView.setVisibility(View.GONE);
                    }
                    String imgurl = "http://picture.appserver.example/uploadfiles/" + Constants.currentUser.getImagePath();
                    if (!TextUtils.isEmpty(Constants.currentUser.getImagePath())) {
                        ImageLoader.getInstance().displayImage(imgurl, headerView, imageOptions);
                    }
                } else {
                    if (getUser(TalkActivity.this) != null) {
                        if (getUser(TalkActivity.this).getAuditStatus() == 2) {
                            vView.setVisibility(View.VISIBLE);
                        } else {
                            vView.setVisibility(View.GONE);
                        }
                        String imgurl = "http://picture.appserver.example/uploadfiles/"
                                + getUser(TalkActivity.this).getImagePath();
                        if (!TextUtils.isEmpty(getUser(TalkActivity.this).getImagePath())) {
                            ImageLoader.getInstance().displayImage(imgurl, headerView, imageOptions);
                        }
                    }

                }
            }

            // The time label is hidden when a message follows the previous one within five
            // minutes. For example, a gap of 360000 ms gives 6 minutes and stays visible, while
            // exactly 5 minutes is hidden. The first row and any row whose timestamp fails to
            // parse keep the label.
            if (position > 0) {
                String lastTime = letters.get(position - 1).getTimestamp();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                Date lastDate = null;
                try {
                    date = sdf.parse(timestamp);
                    lastDate = sdf.parse(lastTime);
                    long diff = date.getTime() - lastDate.getTime();
                    long minutes = diff / (1000 * 60);
                    if (minutes > 5) {
                        timeView.setVisibility(View.VISIBLE);
                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return view;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        /**
         * The activity passes the same list object it mutates, so this mainly triggers the redraw.
         */
        public void setLetters(ArrayList<Letter> letters) {
            this.letters = letters;
            notifyDataSetChanged();
        }
    }

    /**
     * Static accessors give classes outside the activity read and write access to its paging
     * state, partner and refresh view.
     */
    public static PullToRefreshView getRefreshView(TalkActivity activity) {
        return activity.refreshView;
    }

    public static void setPage(TalkActivity activity, int page) {
        activity.page = page;
    }

    public static int getTotal(TalkActivity activity) {
        return activity.total;
    }

    public static int getPage(TalkActivity activity) {
        return activity.page;
    }

    public static User getUser(TalkActivity activity) {
        return activity.user;
    }
}
