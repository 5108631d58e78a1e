/*
 * Shows a campus feed of Weibo posts under a header built from the current user's profile. It
 * sends its requests through httpClient. The list request uses listCallback with code 1, and the
 * two badge requests use listCallback with codes 3 and 4. Switch requests use switchCallback with
 * code position + 3, and delete requests use deleteCallback with the caller's code. Public static
 * wrappers let the separate listener, adapter and callback classes reach the private fields and
 * methods, since each wrapper takes the activity instance explicitly. The page field, weiboList
 * and needRefresh are shared state: page decides whether parseWeiboList replaces or appends, and
 * ActionReceiver edits weiboList while onResume redraws it.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import unnamed.EdgeScrollView;
import com.gartenix.Quick.widgets.PullToRefreshView;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Weibo;
import com.gartenix.aafoundation.packet.DeleteActionRequest;
import com.gartenix.aafoundation.packet.DeleteActionResponse;
import com.gartenix.aafoundation.packet.RemindBadgeNumberRequest;
import com.gartenix.aafoundation.packet.RemindBadgeNumberResponse;
import com.gartenix.aafoundation.packet.WeiboListRequest;
import com.gartenix.aafoundation.packet.WeiboListResponse;
import com.gartenix.aafoundation.packet.WeiboOperateSwitchRequest;
import com.gartenix.aafoundation.packet.WeiboOperateSwitchResponse;
import com.linearlistview.internal.LinearListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.DialogDismissClickListener3;
import unnamed.DialogDismissClickListenerB;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.RequestCallback;
import unnamed.SchoolCircleAdapter;
import unnamed.SchoolCircleCallback;
import unnamed.SchoolCircleConfirmClickListener;
import unnamed.SchoolCircleDismissClickListener;
import unnamed.SchoolCircleItemClickListener;
import unnamed.SchoolCircleLoadMoreListener;
import unnamed.SchoolCircleRefreshHandler;
import unnamed.SchoolCircleResultHandler;
import unnamed.SchoolCircleScrollListener;

/**
 * 校圈界面
 */
public class SchoolCircleActivity extends BaseActivity {

    /**
     * Custom scroll container; initData makes it move the header background for a parallax effect,
     * and initViews gives it a border listener.
     */
    private EdgeScrollView scrollView;
    private ImageView userBgImage;// 用户顶部背景
    /**
     * Only footer load-more is enabled (header pull is switched off in initData); parseWeiboList
     * ends the footer spinner after a successful page.
     */
    private PullToRefreshView refreshView;

    private TextView userNameText;// 用户昵称
    private ImageView userSexImage;// 用户性别
    private ImageView userHeadImage;// 用户头像
    private ImageView userVipImage;// 用户vip
    private ImageView newMsgImage;// 最新动态消息图标
    private TextView newMsgText;// 最新动态消息文字
    private LinearLayout newMsgLayout;// 最新动态布局
    private TextView noDataText;// 没有数据时提示
    private TextView noNetText;// 网络连接异常时提示

    private LinearLayout emptyLayout;// ListView为空的布局
    private ActionReceiver receiver;
    /**
     * Set by ActionReceiver for every broadcast it receives and cleared in onResume after one
     * adapter redraw.
     */
    private boolean needRefresh;

    /**
     * Built in initData and used only for the newest poster's avatar in the new-message bar; the
     * header images use Constants.defaultImageOptions instead.
     */
    private DisplayImageOptions displayOptions;

    private LayoutInflater inflater;

    /**
     * Static accessors take the activity as a parameter so outside helper classes can read or
     * replace its private state.
     */
    public static LayoutInflater getInflater(SchoolCircleActivity activity) {
        return activity.inflater;
    }
    ;

    public static void setInflater(SchoolCircleActivity activity, LayoutInflater inflater) {
        activity.inflater = inflater;
    }

    public static PullToRefreshView getRefreshView(SchoolCircleActivity activity) {
        return activity.refreshView;
    }

    /**
     * Bundle.getInt returns 0 when the key is absent, so a bundle without "action" turns this
     * default 1 into 0. parseDeleteResponse also reads it to decide whether to refresh
     * MineFragment.
     */
    private int action = 1;// 查询类型，默认为1
    /**
     * Sent only when action is 2 and the value is positive; otherwise the query has no id.
     */
    private long targetId;// 传入的id，action为2时作为查询条件
    /**
     * One-based page number. parseWeiboList reads the field when the reply arrives, not the value
     * that was sent, so changing it between request and reply changes whether the list is cleared.
     */
    private int page;
    public static int getTotalCount(SchoolCircleActivity activity) {
        return activity.totalCount;
    }




    /**
     * Lets outside code pick the next page before calling the static requestWeiboList; a value of
     * 1 makes the next successful parse replace the list.
     */
    public static void setPage(SchoolCircleActivity activity,int page){
        activity.page=page;
    }
    public static int getPage(SchoolCircleActivity activity){
        return activity.page;
    }

    /**
     * 总记录数
     */
    private int totalCount;

    // 列表
    // ListView
    private com.linearlistview.internal.LinearListView listView = null;

    /**
     * Six header backgrounds indexed by the user's background number; getBgImageUri maps
     * out-of-range numbers to the first entry.
     */
    private int[] bgImageIds = new int[]{
            R.drawable.homepage_img_bg01,
            R.drawable.homepage_img_bg02,
            R.drawable.homepage_img_bg03,
            R.drawable.homepage_img_bg04,
            R.drawable.homepage_img_bg05, R.drawable.homepage_img_bg06
    };

    /**
     * 数据源
     */
    private LinkedList<Weibo> weiboList;

    /**
     * Returns the live list itself, so callers that add or remove items change what the adapter
     * shows.
     */
    public static LinkedList<Weibo> getWeiboList(SchoolCircleActivity activity) {
        return activity.weiboList;
    }

    ;

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_circle);
        setTitleAndRightButton(R.string.title_school_circle, R.string.publish);
        // Bundle
        Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
        if (bundle != null) {
            action = bundle.getInt("action");
            targetId = bundle.getLong("id");
        }
        // initViews must run before initData, which uses the views it looks up. initData sets page
        // to 1 before the request below.
        initViews();
        initData();

        // Registered after weiboList exists so a broadcast can never reach a null list, and
        // unregistered in onDestroy. The filter string equals
        // SchoolCircleActivity.class.getName(), which the receiver checks again.
        receiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gartenix.Quick.ui.SchoolCircleActivity");
        registerReceiver(receiver, filter);

        // Both requests share listCallback, so only their codes 4 and 1 tell the replies apart.
        requestNewMessageBadge();// 请求最新动态角标数
        requestWeiboList(page);// 请求数据
    }

// 如果有修改的数据则刷新
    @Override
    protected void onResume() {
        super.onResume();
        // The receiver changes list items without telling the adapter; the redraw is done once
        // here and the flag is reset.
        if (needRefresh) {
            adapter.notifyDataSetChanged();
            needRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        scrollView = (EdgeScrollView) findViewById(R.id.ScrollView);
        userBgImage = (ImageView) findViewById(R.id.img_user_bg);
        listView = (com.linearlistview.internal.LinearListView) findViewById(R.id.vertical_list);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        userSexImage = (ImageView) findViewById(R.id.tv_user_sexconstell);
        userHeadImage = (ImageView) findViewById(R.id.img_user_head);
        userVipImage = (ImageView) findViewById(R.id.img_user_head_vip);
        newMsgImage = (ImageView) findViewById(R.id.img_new_msg);
        newMsgText = (TextView) findViewById(R.id.tv_new_msg);
        newMsgLayout = (LinearLayout) findViewById(R.id.ll_new_msg);
        refreshView = (PullToRefreshView) findViewById(R.id.root);

        noDataText = (TextView) findViewById(R.id.tv_no_data);
        noNetText = (TextView) findViewById(R.id.tv_no_net);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

        // Both listeners get the activity and act on it through the static accessors.
        refreshView.setOnFooterRefreshListener(new SchoolCircleLoadMoreListener(SchoolCircleActivity.this));
        scrollView.setOnBorderListener(new SchoolCircleScrollListener(this));
    }

    private void initData() {
        scrollView.setImageViewToParallax(userBgImage);// 设置滑动改变背景
        // The adapter was created earlier by a field initializer; the list it shows through
        // getWeiboList only exists from this line on.
        weiboList = new LinkedList<>();
        refreshView.setEnablePullLoadMoreDataStatus(true);
        refreshView.setEnablePullTorefresh(false);
        listView.setAdapter(adapter);
        // The empty layout holds the no-data and no-network texts that parseWeiboList toggles.
        listView.setEmptyView(emptyLayout);
        listView.setOnItemClickListener(new SchoolCircleItemClickListener(SchoolCircleActivity.this));
        page = 1;

        // 设置自己顶部图片
        ImageLoader.getInstance().displayImage(getBgImageUri(Constants.currentUser.getBackgroundImage()), userBgImage, Constants.defaultImageOptions);
        ImageLoader.getInstance().displayImage("http://picture.app.example/uploadfiles/" + Constants.currentUser.getImagePath(), userHeadImage,
                Constants.defaultImageOptions);
        // 如果用户是vip，就显示
        if (Constants.currentUser.getAuditStatus() == 2) {
            userVipImage.setVisibility(View.VISIBLE);
        }
        userNameText.setText(Constants.currentUser.getNickname());
        // A sex of 1 shows the male icon and 2 the female icon; other values leave the image
        // unset.
        if (Constants.currentUser.getSex() == 1) {// 1是男
            userSexImage.setImageResource(R.drawable.icon_man);
        } else if (Constants.currentUser.getSex() == 2) {
            userSexImage.setImageResource(R.drawable.icon_woman);
        }

        // RGB_565 stores two bytes per pixel instead of four. The same head placeholder covers
        // loading, an empty URI and a failed load.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_head).showImageForEmptyUri(R.drawable.img_head)
                .showImageOnFail(R.drawable.img_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Only values above the last index are reset. With six entries, 6 becomes 0 and gives bg01,
     * while 5 gives bg06.
     */
    private String getBgImageUri(int number) {
        if (number > bgImageIds.length - 1) {
            number = 0;
        }
        return "drawable://" + bgImageIds[number];
    }

    /**
     * 请求新闻动态列表数据
     *
     * @param page
     */
    public static void requestWeiboList(SchoolCircleActivity activity,int page){
        activity.requestWeiboList(page);
    }
    /**
     * Serializes the query to a JSON string sent under the "json" key. Any exception while
     * building it is only printed, so no request goes out and the footer spinner is not ended.
     */
    private void requestWeiboList(int page) {
        try {
            WeiboListRequest request = new WeiboListRequest();
            Query query = new Query();
            query.setAction(action);
            // For example, action 2 with targetId 15 filters by id 15, while action 1 or targetId
            // 0 sends no id.
            if (action == 2 && targetId > 0) {
                query.setId(targetId);
            }
            Table table = new Table();
            // Twenty posts per page. Page 3 asks for items 41 to 60 when the server counts pages
            // from 1.
            table.setLimit(20);
            table.setPage(page);
            query.setTable(table);
            request.setQuery(query);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<>();
            params.put("json", json);
            httpClient.dispatchRequest(params, listCallback, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void parseWeiboList(SchoolCircleActivity activity,String json){
        activity.parseWeiboList(json);
    }

    /**
     * 解析新闻列表数据
     *
     * @param json
     */
    private void parseWeiboList(String json) {
        try {
            // The reply is assumed to be a JSON object; a non-object makes the cast throw, and the
            // exception is caught and printed below.
            JSONObject jsonobject = (JSONObject) new JSONTokener(json).nextValue();
            WeiboListResponse result = new WeiboListResponse();
            result = (WeiboListResponse) result.valueFromDictionary(jsonobject, result);
            // Status 0 means success. Any other status shows the server's description as a toast
            // and leaves the list and footer state untouched.
            if (result.getQuery().getStatus() == 0) {
                totalCount = result.getQuery().getTotal();
                // A total of zero or less shows the no-data hint and hides the network hint. The
                // list is still cleared or appended below.
                if (totalCount <= 0) {
                    noDataText.setVisibility(View.VISIBLE);
                    noNetText.setVisibility(View.GONE);
                }
                // On page 1, twenty new posts replace the old ones; on page 2 they are appended,
                // giving forty.
                if (page == 1) {
                    weiboList.clear();
                }
                weiboList.addAll(result.getQuery().getWeibos());
                adapter.notifyDataSetChanged();
                refreshView.onFooterRefreshComplete();
            } else {
                Toast.makeText(getApplicationContext(), result.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep unregisterReceiver from running twice on the same
        // receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick_Event(View view) {
        // The base handler runs first, so shared buttons keep their base behaviour before the
        // cases below.
        super.onClick_Event(view);
        switch (view.getId()) {
            // 最新动态
            case R.id.ll_new_msg:
                // The badge is hidden and cleared at once on the assumption that the messages are
                // read; requestNewMessageBadge shows it again if the count is still positive.
                openActivity(getApplicationContext(), NewMessageActivity.class);
                newMsgLayout.setVisibility(View.GONE);
                newMsgText.setText("");
                break;
            // 发布新动态
            case R.id.btn_right:
                // Publishing needs a logged-in user. Code 100 links the publish screen's result to
                // onActivityResult.
                if (Constants.currentUser == null) {
                    openActivity(getApplicationContext(), LoginActivity.class);
                } else {
                    openActivityForResult(getApplicationContext(), PublishSchoolCrcleActivity.class, null, 100);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent it) {
        super.onActivityResult(requestCode, resultCode, it);
        // After a successful publish, page is reset to 1 so the reply replaces the list and the
        // new post appears at the top.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            page=1;
            requestWeiboList(page);
            // The instant jump runs first and the smooth scroll then targets the same top
            // position.
            scrollView.scrollTo(0, 0);
            scrollView.smoothScrollTo(0, 0);
            // MineFragment is refreshed only when an instance exists, which keeps the user's own
            // details in step after the post.
            if (MineFragment.getInstance() != null) {
                MineFragment.getInstance().requestUserDetails();
            }
        }
    }

    /**
     * Row view cache for the feed; the fields are filled and read by code outside this class.
     */
    public class WeiboViewHolder {
        public TextView praiseText;
        public TextView commentText;
        public TextView nameText;
        public TextView timeText;
        public TextView deleteText;
        public TextView commentButton;// 评论数
        public GridView gridView;
        public ImageView headImage;
        public ImageView vIcon;
        public ImageView sexIcon;
        public ImageView praiseIcon;
        public LinearLayout commentLayout;
        public LinearLayout praiseLayout;
    }

    /**
     * Standard confirm dialog; both button listeners receive only the activity.
     */
    private void showDeleteDialog(final int position, final long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您确定要删除此条动态吗？");
        builder.setNegativeButton("取消", new DialogDismissClickListener3(SchoolCircleActivity.this));
        builder.setPositiveButton("确定", new DialogDismissClickListenerB(SchoolCircleActivity.this));
        builder.show();
    }

    /**
     * 显示完成自定义对话框
     *
     * @param content
     * @param sure
     * @param cancel
     */
    public static void showFinishDialog(SchoolCircleActivity activity, int position, long id, String title, String content, String sure,
                                        String cancel) {
        activity.showFinishDialog(position, id, title, content, sure, cancel);

    }

    ;

    private void showFinishDialog(final int position, final long id, String title, String content, String sure, String cancel) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_finish, null);
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout on first show and would overwrite an earlier setContentView.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        TextView titleText = (TextView) layout.findViewById(R.id.tv_title);
        TextView contentText = (TextView) layout.findViewById(R.id.tv_content);
        TextView sureText = (TextView) layout.findViewById(R.id.tv_sure);
        TextView cancelText = (TextView) layout.findViewById(R.id.tv_cancel);
        View dialogLine = layout.findViewById(R.id.dialog_line);
        titleText.setText(title);
        // A null content hides the message line, leaving only the title.
        if (content != null) {
            contentText.setText(content);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
        sureText.setText(sure);
        // A null cancel label gives a single-button dialog, hiding the cancel text and the divider
        // between the buttons.
        if (cancel == null) {
            cancelText.setVisibility(View.GONE);
            dialogLine.setVisibility(View.GONE);
        } else {
            cancelText.setVisibility(View.VISIBLE);
            dialogLine.setVisibility(View.VISIBLE);
            cancelText.setText(cancel);
        }
        // The confirm listener receives the position and id of the post plus the dialog, so it can
        // act on that post and close the dialog; the cancel listener receives only the dialog.
        sureText.setOnClickListener(new SchoolCircleConfirmClickListener(SchoolCircleActivity.this, position, id,
                dialog));
        cancelText.setOnClickListener(new SchoolCircleDismissClickListener(SchoolCircleActivity.this, dialog));
    }

    /**
     * Receives item updates sent from other screens. It changes weiboList in place and leaves the
     * redraw to onResume through needRefresh.
     */
    class ActionReceiver extends BroadcastReceiver {

        private ActionReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Set before any checks, so even a broadcast that is ignored below still causes one
            // redraw on resume.
            needRefresh = true;
            if (intent != null && intent.getAction().equals(SchoolCircleActivity.class.getName())) {
                int action = intent.getIntExtra("action", 0);
                int position = intent.getIntExtra("position", -1);
                // A missing position defaults to -1 and is ignored. The bounds are checked against
                // the current size, so after a removal, later positions are one lower.
                if (position < 0 || position >= getWeiboList(SchoolCircleActivity.this).size()) {
                    return;
                }
                int statCommentGiveRose = 0;
                int statPraise = 0;
                // Action 1 updates the comment count, 2 the praise count and status, and 3 removes
                // the post; any other value leaves the list unchanged.
                switch (action) {
                    case 1:
                        statCommentGiveRose = intent.getIntExtra("statcomment", 0);
                        ((Weibo) getWeiboList(SchoolCircleActivity.this).get(position)).setStatComment(statCommentGiveRose);
                        break;
                    case 2:
                        statPraise = intent.getIntExtra("statpraise", 0);
                        int praiseStatus = intent.getIntExtra("praiseStatus", 0);
                        // Status 0 takes the id out of the praised set. Otherwise the id, as a
                        // string, is queued in pendingUploads only if it is not already marked
                        // praised and the queue exists.
                        if (praiseStatus == 0) {
                            AppUtils.removeWeiboPraised(((Weibo) getWeiboList(SchoolCircleActivity.this).get(position)).getId());
                        } else {
                            if (!AppUtils.isWeiboPraised(((Weibo) getWeiboList(SchoolCircleActivity.this).get(position)).getId())
                                    && Constants.pendingUploads != null) {
                                Constants.pendingUploads.add(((Weibo) getWeiboList(SchoolCircleActivity.this).get(position)).getId() + "");
                            }
                        }
                        ((Weibo) getWeiboList(SchoolCircleActivity.this).get(position)).setStatPraise(statPraise);
                        ((Weibo) getWeiboList(SchoolCircleActivity.this).get(position)).setPraiseStatus(praiseStatus);
                        break;
                    case 3:
                        // Removing shifts every later item down one index, so broadcasts that
                        // still use the old numbering point at the next post.
                        getWeiboList(SchoolCircleActivity.this).remove(position);
                        break;
                }

            }
        }
    }

    // 带当前时间戳请求消息角标
    @SuppressLint("SimpleDateFormat")
    public void initHttpClient() {
        try {
            RemindBadgeNumberRequest request = new RemindBadgeNumberRequest();
            // Changes the request's own query object instead of building a new one, so any
            // defaults the request already holds are kept.
            Query query = request.getQuery();
            query.setAction(2);
            query.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
            request.setQuery(query);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<>();
            params.put("json", json);
            httpClient.dispatchRequest(params, listCallback, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void parseRemindBadge(SchoolCircleActivity activity,String json){
        activity.parseRemindBadge(json);
    }
    /**
     * 解析动态角标
     *
     * @param json
     */
    private void parseRemindBadge(String json) {
        try {
            JSONObject jsonobject = (JSONObject) new JSONTokener(json).nextValue();
            RemindBadgeNumberResponse result = new RemindBadgeNumberResponse();
            result = (RemindBadgeNumberResponse) result.valueFromDictionary(jsonobject, result);
            if (result.getQuery().getStatus() == 0) {
                int statNewList = result.getQuery().getStatNewList();// 未读动态
                if (statNewList > 0) {
                    // The bar is found by id here, the same view held in newMsgLayout.
                    findViewById(R.id.ll_new_msg).setVisibility(View.VISIBLE);
                    newMsgText.setText(statNewList + "条新消息");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestWeiboSwitch(SchoolCircleActivity activity,long id,int action,int position){
        activity.requestWeiboSwitch(id, action, position);
    }
    /**
     * 发送微博开关操作请求
     *
     * @param id
     *            微博id
     * @param action
     *            开关状态
     * @param position
     *            请求标识，加3后作为请求编号
     */
    private void requestWeiboSwitch(long id, int action, int position) {
        try {
            WeiboOperateSwitchRequest request = new WeiboOperateSwitchRequest();
            Query query = new Query();
            query.setId(id);
            query.setAction(1);
            query.setOpen(action);
            request.setQuery(query);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<>();
            params.put("json", json);
            httpClient.dispatchRequest(params, switchCallback, position + 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void parseSwitchResponse(SchoolCircleActivity activity,String json,int position){
        activity.parseSwitchResponse(json, position);
    }
    /**
     * 解析微博开关操作返回数据
     *
     * @param json
     */
    private void parseSwitchResponse(String json, int position) {
        try {
            // Parsed straight into a JSONObject, which throws on anything else; the exception is
            // caught and printed.
            JSONObject jsonObject = new JSONObject(json);
            WeiboOperateSwitchResponse mResponse = new WeiboOperateSwitchResponse();
            mResponse = (WeiboOperateSwitchResponse) mResponse.valueFromDictionary(jsonObject, mResponse);
            // Only a failure is reported, as a toast; on success the list is not changed here.
            if (mResponse.getQuery().getStatus() != 0) {
                Toast.makeText(getApplicationContext(), mResponse.getQuery().getDescription(), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestDelete(SchoolCircleActivity activity,int type,long id){
        activity.requestDelete(type, id);
    }
    /**
     * 请求删除
     *
     * @param type
     *            请求编号
     * @param id
     */
    private void requestDelete(int type, long id) {
        try {
            DeleteActionRequest request = new DeleteActionRequest();
            Query query = new Query();
            query.setId(id);
            query.setAction(2);
            request.setQuery(query);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<>();
            params.put("json", json);
            httpClient.dispatchRequest(params, this.deleteCallback, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void parseDeleteResponse(SchoolCircleActivity activity,String json,int position){
        activity.parseDeleteResponse(json, position);
    }
    /**
     * 解析删除数据
     *
     * @param json
     * @param position 删除成功后要移除的列表位置
     */
    private void parseDeleteResponse(String json, int position) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            DeleteActionResponse mResponse = new DeleteActionResponse();
            mResponse = (DeleteActionResponse) mResponse.valueFromDictionary(jsonObject, mResponse);
            // On success the post is removed and the list redrawn. An index outside the list
            // throws, and the exception is caught and printed, leaving the list unchanged.
            if (mResponse.getQuery().getStatus() == 0) {
                weiboList.remove(position);
                adapter.notifyDataSetChanged();
                // When the feed is filtered by id (action 2), MineFragment is refreshed if it
                // exists so its counts follow the deletion.
                if (action == 2 && MineFragment.getInstance() != null) {
                    MineFragment.getInstance().requestUserDetails();
                }
            } else {
                Toast.makeText(getApplicationContext(), mResponse.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 列表适配器
     */
    private BaseAdapter adapter = new SchoolCircleAdapter(this);


    /**
     * 请求消息角标
     */
    @SuppressLint("SimpleDateFormat")
    public void requestNewMessageBadge() {
        try {
            RemindBadgeNumberRequest request = new RemindBadgeNumberRequest();
            request.getQuery().setAction(2);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<>();
            params.put("json", json);
            httpClient.dispatchRequest(params, listCallback, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 解析消息角标
     *
     * @param json
     */
    public static void parseNewMessageBadge(SchoolCircleActivity activity,String json){
        activity.parseNewMessageBadge(json);
    }
    /**
     * A positive count shows the bar with text such as "5条新消息" and loads the newest poster's
     * avatar when a path is given. A count of zero or less hides the bar; a non-zero status
     * changes nothing.
     */
    private void parseNewMessageBadge(String json) {
        try {
            JSONObject jsonobject = (JSONObject) new JSONTokener(json).nextValue();
            RemindBadgeNumberResponse result = new RemindBadgeNumberResponse();
            result = (RemindBadgeNumberResponse) result.valueFromDictionary(jsonobject, result);
            if (result.getQuery().getStatus() == 0) {
                int statNewList = result.getQuery().getStatNewList();// 未读动态
                String newsListImagePath = result.getQuery().getNewsListImagePath();// 最新用户的头像地址
                if (statNewList > 0) {
                    newMsgLayout.setVisibility(View.VISIBLE);
                    newMsgText.setText(statNewList + "条新消息");
                    if (!TextUtils.isEmpty(newsListImagePath)) {
                        ImageLoader.getInstance().displayImage("http://picture.app.example/uploadfiles/" + newsListImagePath, newMsgImage,
                                displayOptions);
                    }
                } else {
                    newMsgLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * listCallback serves the list and both badge requests, so their codes 1, 3 and 4 are what
     * separate the replies. All three callbacks are built from field initializers during
     * construction and receive this activity.
     */
    RequestCallback listCallback = new SchoolCircleCallback(this,this);
    RequestCallback switchCallback = new SchoolCircleResultHandler(this,this);
    RequestCallback deleteCallback = new SchoolCircleRefreshHandler(this,this);

}
