/*
 * Shows one post with its author, images, text, counts, a paged list of comments and up to five
 * praising users' avatars. From here the user can praise or unpraise the post, comment or reply to
 * a comment, delete their own post, share it, or report it. onCreate reads the post id, author id
 * and list position from the intent, builds the views, share dialog and share helper, then sends
 * three requests (details, first comment page, praise list). Every request goes through
 * httpClient.dispatchRequest with the shared requestCallback and an integer tag; the static handle
 * methods forward response text to the private parse methods. Several parsers send a broadcast
 * with the action string "com.gartenix.Quick.ui.SchoolCircleActivity", an action code and the
 * post's list position. Mutable state shared across these calls is pageIndex, praiseStatus, the
 * reply fields and the loaded weibo.
 */
package com.gartenix.Quick.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import unnamed.LoadMoreListView2;
import com.gartenix.Quick.widgets.MScrollView;
import unnamed.ExpandedGridView;
import com.gartenix.aafoundation.model.Comment;
import com.gartenix.aafoundation.model.Image;
import com.gartenix.aafoundation.model.Operate;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.model.Weibo;
import com.gartenix.aafoundation.packet.DeleteActionRequest;
import com.gartenix.aafoundation.packet.DeleteActionResponse;
import com.gartenix.aafoundation.packet.WeiboCommentListRequest;
import com.gartenix.aafoundation.packet.WeiboCommentListResponse;
import com.gartenix.aafoundation.packet.WeiboDetailsRequest;
import com.gartenix.aafoundation.packet.WeiboDetailsResponse;
import com.gartenix.aafoundation.packet.WeiboOperateListRequest;
import com.gartenix.aafoundation.packet.WeiboOperateListResponse;
import com.gartenix.aafoundation.packet.WeiboOperateSwitchRequest;
import com.gartenix.aafoundation.packet.WeiboOperateSwitchResponse;
import com.gartenix.aafoundation.packet.WeiboSubmitRequest;
import com.gartenix.aafoundation.packet.WeiboSubmitResponse;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.ActivityResultHandler;
import unnamed.AppUtils;
import unnamed.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.MessageDetailsCancelListener;
import unnamed.MessageDetailsClickListener;
import unnamed.MessageDetailsConfirmListener;
import unnamed.MessageDetailsImageClickListener;
import unnamed.MessageDetailsScrollListener;
import unnamed.MessageDetailsScrollRunnable;
import unnamed.MessageDetailsUploadListener;
import unnamed.MessageDetailsUserClickListener;
import unnamed.PhotoGridAdapter;
import unnamed.PlatformInstallChecker;
import unnamed.RequestCallback;
import unnamed.ShareControllerFactory;
import unnamed.ShareDialog;
import unnamed.ShareManager;
import unnamed.SharePlatform;
import unnamed.ToastUtil;

public class MessageDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoadMoreListView2.OnLoadMoreListener {

    private static final int MAX_PRAISE_AVATARS = 4;
    /**
     * Used as the "praised" value of praiseStatus, the praise action code in praise requests, and
     * the plain (non-reply) replyType.
     */
    private static final int DEFAULT_STATE = 1;
    /**
     * Used as the unpraise value of the switch request's open field, the comment action code in
     * submitComment, and the reply replyType set by onItemClick.
     */
    private static final int ALTERNATE_STATE = 2;

    private TextView timeView;
	
    /**
     * Five avatar slots, filled in parallel with headerIds, vipIds and headerLayoutIds; slot i
     * shows the i-th entry of operates.
     */
    private ImageView[] headerImages;
    private ImageView[] vipIcons;
    private RelativeLayout[] headerLayouts;
    private ImageView headerImage;
    private ImageView vipIcon;
    private ImageView praiseIcon;


    private LoadMoreListView2 commentList;
    private int commentTotal;
    /**
     * 1 (DEFAULT_STATE) means the current user has praised the post and the selected icon is
     * shown. It is set from the details response and flipped only after a successful switch
     * response, where unpraising stores 0.
     */
    private int praiseStatus;
    private CommentAdapter commentAdapter;
    private MScrollView scrollView;

    private int gridCellWidth;
    private ExpandedGridView imageGrid;
    /**
     * Full picture URLs built in showImages; exposed through getImageUrls and null until the
     * details response lists images.
     */
    private ArrayList<String> imageUrls;
    private DisplayImageOptions displayOptions;

    /**
     * Both ids come from intent extras and default to 0 when the extra is absent.
     */
    private long weiboId;
    private long userId;

    private EditText commentEdit;
    private ImageButton moreButton;

    private UMSocialService shareService;

    /**
     * Sampled once in initShare; shareTo reads them to choose between the two share paths.
     */
    private boolean sinaInstalled;
    private boolean weixinCircleInstalled;
    private boolean weixinInstalled;
    private boolean qzoneInstalled;
    private boolean qqInstalled;
    private ShareManager shareHelper;

    private ShareDialog shareDialog;
    private LinearLayout praiseLayout;
    private LinearLayout commentLayout;
    private ArrayList<Operate> operates;

    /**
     * Reply target set by onItemClick and reset to -1 after a successful submit. submitComment
     * ignores it unless replyType is ALTERNATE_STATE and the id is neither -1 nor 0.
     */
    private long replyUserId;
    private int replyType;
    /**
     * Index of this post in the caller's list, -1 if not supplied. It is echoed in every broadcast
     * so the receiver can update the matching row.
     */
    private int position;
    private Weibo weibo;

    private TextView appraiseNumText;
    private TextView praiseNumText;
    private TextView nameText;
    private ImageView sexIcon;
    private TextView contentText;
    /**
     * The three id arrays have five entries each and must stay the same length, because initViews
     * walks them with one index into arrays sized 5.
     */
    private int[] headerIds = new int[]{R.id.img_header1, R.id.img_header2, R.id.img_header3, R.id.img_header4, R.id.img_header5};
    private int[] vipIds = new int[]{R.id.img_v1, R.id.img_v2, R.id.img_v3, R.id.img_v4, R.id.img_v5};
    private int[] headerLayoutIds = new int[]{R.id.rl_header1, R.id.rl_header2, R.id.rl_header3, R.id.rl_header4, R.id.rl_header5};


    /**
     * 1-based comment page sent by loadComments. onLoadMore increments it; a successful submit and
     * result code 9 reset it to 1, so the next response replaces the list instead of appending.
     */
    private int pageIndex = 1;
    /**
     * Stays false until the first successful comment response, so the scroll runnable is posted
     * only for later responses (load more, reload after submit).
     */
    private boolean commentsLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        Intent intent = getIntent();
        // An id of 0 is still sent to the server if the extra is missing.
        weiboId = intent.getLongExtra("id", 0);
        userId = intent.getLongExtra("userId", 0);
        position = intent.getIntExtra("position", -1);


        // The requests are sent last because parseDetails uses shareHelper and, through
        // updateReportVisibility, shareDialog, so both must exist before a response is handled.
        initViews();
        initHttpClient();
        initShare();

        // The three requests carry tags 1, 2 and 3. parseOperates broadcasts whatever praiseStatus
        // holds when its response is handled, which is 0 until parseDetails has set it.
        loadDetails(weiboId);
        loadComments(weiboId);
        loadOperates(weiboId);
    }

    private void initShare() {
        // The share controller is looked up by this descriptor and wrapped in ShareManager, which
        // performs the actual shares in shareTo.
        shareService = ShareControllerFactory.getUMSocialService("com.umeng.share");
        shareHelper = new ShareManager(this, shareService);
        sinaInstalled = PlatformInstallChecker.isInstalled(this, SharePlatform.SINA);
        weixinCircleInstalled = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN_CIRCLE);
        weixinInstalled = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN);
        qqInstalled = PlatformInstallChecker.isInstalled(this, SharePlatform.QQ);
        qzoneInstalled = PlatformInstallChecker.isInstalled(this, SharePlatform.QZONE);
    }

    private void initViews() {
        appraiseNumText = (TextView) findViewById(R.id.tv_message_details_appraise_number);
        praiseNumText = (TextView) findViewById(R.id.tv_message_details_praise_number);
        nameText = (TextView) findViewById(R.id.tv_message_details_name);
        contentText = (TextView) findViewById(R.id.tv_message_details_content);
        timeView = (TextView) findViewById(R.id.tv_message_details_time);
        sexIcon = (ImageView) findViewById(R.id.iv_message_details_sex);
        praiseIcon = (ImageView) findViewById(R.id.iv_message_details_praise);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_details_praise);
        commentLayout = (LinearLayout) findViewById(R.id.ll_details_appraise);
        headerImage = (ImageView) findViewById(R.id.img_header);
        vipIcon = (ImageView) findViewById(R.id.img_v);
        commentEdit = (EditText) findViewById(R.id.et_content);

        setTitleText("信息详细");
        moreButton = (ImageButton) findViewById(R.id.btn_right);
        TextView deleteView = (TextView) findViewById(R.id.tv_message_details_delete);
        moreButton.setImageResource(R.drawable.btn_more_normal);
        moreButton.setVisibility(View.VISIBLE);

        // The delete entry appears only when a user is signed in and the intent's userId equals
        // that user's id; a missing extra (0) hides it unless the signed-in id is also 0.
        if (Constants.currentUser != null) {
            if (userId == Constants.currentUser.getId()) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        } else {
            deleteView.setVisibility(View.GONE);
        }

        // Sized 5 to match the id arrays and the limit of 5 requested in loadOperates.
        headerImages = new ImageView[5];
        vipIcons = new ImageView[5];
        headerLayouts = new RelativeLayout[5];

        for (int i = 0; i < headerIds.length; i++) {
            headerImages[i] = (ImageView) findViewById(headerIds[i]);
            vipIcons[i] = (ImageView) findViewById(vipIds[i]);
            headerLayouts[i] = (RelativeLayout) findViewById(headerLayoutIds[i]);
            // Every avatar slot shares clickListener; the listener receives this activity, not a
            // slot index.
            headerLayouts[i].setOnClickListener(clickListener);
        }

        commentList = (LoadMoreListView2) findViewById(R.id.lv_message_details_appraise);
        commentAdapter = new CommentAdapter(this);
        commentList.setAdapter(commentAdapter);
        commentList.setOnLoadMoreListener(this);
        commentList.setOnItemClickListener(this);

        scrollView = (MScrollView) findViewById(R.id.mScrollView);
        // Sizes the comment list to its children inside the scroll view; parseComments repeats
        // this after each page is added.
        scrollView.setListViewHeightBasedOnChildren(commentList);
        scrollView.smoothScrollTo(0, 0);
        // The listener holds this activity and reaches its state through the static accessors
        // below.
        scrollView.setOnRefreshAndLoadMoreListener(new MessageDetailsScrollListener(this));

        imageGrid = (ExpandedGridView) findViewById(R.id.gridView);
        findViewById(R.id.rl_details_praise).setOnClickListener(clickListener);
        findViewById(R.id.img_header).setOnClickListener(clickListener);

        // Header and praise avatars show img_head while loading, for an empty URI and on failure,
        // and are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_head)
                .showImageForEmptyUri(R.drawable.img_head)
                .showImageOnFail(R.drawable.img_head)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Lays out the post's pictures; a null list leaves the grid untouched.
     */
    private void showImages(ArrayList<Image> images) {
        if (images == null) {
            return;
        }
        // Each cell is a quarter of Constants.offsetX. For example, with offsetX = 720 the cell is
        // 180.
        gridCellWidth = (int) (Constants.offsetX / 4);

        imageUrls = new ArrayList<String>();
        imageUrls.clear();

        for (int i = 0; i < images.size(); i++) {
            imageUrls.add("http://picture.example/uploadfiles/" + images.get(i).getPath());
        }

        if (gridCellWidth <= 0) {
            gridCellWidth = (int) Constants.offsetX / 4;
        }
        if (imageUrls != null) {
            // The width of 100 is only a starting value; both branches below overwrite it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Exactly four pictures form a 2×2 grid, giving 180 * 3 + 4 = 544 with the example
            // cell. Any other count uses 3 columns and 180 * 3 + 8 = 548; the extra pixels cover
            // the 4 px spacing between columns.
            if (imageUrls.size() == 4) {
                imageGrid.setNumColumns(2);
                params.width = gridCellWidth * 3 + 4;
            } else {
                imageGrid.setNumColumns(3);
                params.width = gridCellWidth * 3 + 8;
            }
            imageGrid.setHorizontalSpacing(4);
            imageGrid.setVerticalSpacing(4);
            // Indents the grid 64 dp, converted to pixels.
            params.leftMargin = AppUtils.dpToPx(64);
            imageGrid.setLayoutParams(params);

            PhotoGridAdapter gridAdapter = new PhotoGridAdapter(getApplicationContext(), imageUrls, null, -1);
            imageGrid.setAdapter(gridAdapter);
            // The click listener gets this activity and can read the URLs through getImageUrls.
            imageGrid.setOnItemClickListener(new MessageDetailsImageClickListener(this));
        }
    }

    /**
     * Despite its name, builds the share dialog. It can be dismissed by back or an outside touch,
     * its close and return items are hidden, and its report item is relabelled.
     */
    public void initHttpClient() {
        shareDialog = new ShareDialog(this, R.style.LoadingDialog);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.hideItem(R.id.tv_share_close);
        shareDialog.hideItem(R.id.tv_share_return);
        TextView reportView = (TextView) shareDialog.getContentView().findViewById(R.id.tv_share_report);
        reportView.setText("举报");
    }

    /**
     * The report item and its divider are shown only when the post is loaded, a user is signed in,
     * and the post's author is someone else; otherwise both stay hidden.
     */
    private void updateReportVisibility() {
        if (weibo != null) {
            System.out.println("微博UserId" + weibo.getUser().getId());
        }
        if (weibo == null || Constants.currentUser == null) {
            shareDialog.hideItem(R.id.tv_share_report);
            shareDialog.hideItem(R.id.view_line);
        } else if (weibo.getUser().getId() != Constants.currentUser.getId()) {
            shareDialog.showItem(R.id.tv_share_report);
            shareDialog.showItem(R.id.view_line);
        } else {
            shareDialog.hideItem(R.id.tv_share_report);
            shareDialog.hideItem(R.id.view_line);
        }
    }

    /**
     * Dispatches clicks by view id after the base class handling. Each share item shares first and
     * then dismisses the dialog.
     */
    @Override
    public void onClick_Event(View view) {
        super.onClick_Event(view);
        switch (view.getId()) {
            case R.id.tv_message_details_delete:
                // Confirmation with no body text and both buttons; MessageDetailsConfirmListener
                // receives the activity and the dialog.
                showConfirmDialog("确定要删除这条消息吗？", null, "确定", "取消");
                break;
            case R.id.tv_message_details_appraise:
                commentEdit.requestFocus();
                AppUtils.showSoftInput(commentEdit, this);
                break;
            case R.id.ll_message_details_praise:
                switchPraise(weiboId);
                break;
            case R.id.btn_submit:
                // A comment that is empty after trimming only shows a toast; nothing is sent.
                if (commentEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.fillin_comment, Toast.LENGTH_SHORT).show();
                } else {
                    submitComment(weiboId);
                }
                break;
            case R.id.btn_right:
                shareDialog.show();
                break;
            case R.id.tv_share_weixin:
                shareTo(SharePlatform.WEIXIN);
                shareDialog.dismiss();
                break;
            case R.id.tv_share_weixin_circle:
                shareTo(SharePlatform.WEIXIN_CIRCLE);
                shareDialog.dismiss();
                break;
            case R.id.tv_share_sina:
                shareTo(SharePlatform.SINA);
                shareDialog.dismiss();
                break;
            case R.id.tv_share_qq:
                shareTo(SharePlatform.QQ);
                shareDialog.dismiss();
                break;
            case R.id.tv_share_qzone:
                shareTo(SharePlatform.QZONE);
                shareDialog.dismiss();
                break;
            case R.id.tv_share_sms:
                shareTo(SharePlatform.SMS);
                shareDialog.dismiss();
                break;
            case R.id.tv_share_report:
                // Reads weibo and Constants.currentUser directly. A different author opens
                // MessageSubmitActivity with the post id and state 11; otherwise LoginActivity is
                // opened.
                if (weibo.getUser().getId() != Constants.currentUser.getId()) {
                    Intent intent = new Intent(this,
                            MessageSubmitActivity.class);
                    intent.putExtra("reportID", weibo.getId());
                    intent.putExtra("state", 11);
                    startActivity(intent);
                } else {
                    openActivity(MessageDetailsActivity.this, LoginActivity.class);
                }
                shareDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * One callback for every request. The tags are 1 details, 2 comments, 3 praise list, 4 praise
     * switch, 5 delete and 6 submit comment. Both fields are created with the instance, before
     * onCreate runs.
     */
    RequestCallback requestCallback = new MessageDetailsUploadListener(this, this);
    View.OnClickListener clickListener = new MessageDetailsClickListener(this);


    @Override
    public void onLoadMore() {
        pageIndex++;
        loadComments(weiboId);
    }

    /**
     * Builds a custom two-button dialog: a null content hides the body, and a null cancel hides
     * the cancel button and its divider line.
     */
    private void showConfirmDialog(String title, String content, String confirm, String cancel) {
        LinearLayout confirmView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_finish, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The custom view is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(confirmView);
        dialog.setCanceledOnTouchOutside(true);
        TextView titleText = (TextView) confirmView.findViewById(R.id.tv_title);
        TextView contentText = (TextView) confirmView.findViewById(R.id.tv_content);
        TextView confirmButton = (TextView) confirmView.findViewById(R.id.tv_sure);
        TextView cancelButton = (TextView) confirmView.findViewById(R.id.tv_cancel);
        View line = confirmView.findViewById(R.id.dialog_line);
        titleText.setText(title);
        if (content != null) {
            contentText.setText(content);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
        confirmButton.setText(confirm);
        if (cancel == null) {
            cancelButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            cancelButton.setText(cancel);
        }

        confirmButton.setOnClickListener(new MessageDetailsConfirmListener(this, dialog));
        cancelButton.setOnClickListener(new MessageDetailsCancelListener(this, dialog));
    }

    /**
     * Serialises the request to a string sent under the "json" key with tag 1. Any exception is
     * printed and swallowed, so no response follows.
     */
    public void loadDetails(long id) {
        try {
            WeiboDetailsRequest request = new WeiboDetailsRequest();
            request.getQuery().setId(id);
            String content = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", content);

            httpClient.dispatchRequest(params, requestCallback, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static forwarder to the private parser, taking the activity explicitly.
     */
    public static void handleDetails(MessageDetailsActivity outerActivity, String content) {
        outerActivity.parseDetails(content);
    }

    /**
     * Status 0 means success; any other status leaves the views unchanged but still refreshes the
     * report item.
     */
    private void parseDetails(String content) {
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(content).nextValue();
            WeiboDetailsResponse packet = new WeiboDetailsResponse();
            WeiboDetailsResponse response = (WeiboDetailsResponse) packet.valueFromDictionary(jsonObject, packet);

            Query rQuery = response.getQuery();
            if (rQuery.getStatus() == 0) {
                weibo = rQuery.getWeibo();
                ArrayList<Image> images = weibo.getImages();
                showImages(images);
                String path = weibo.getUser().getImagePath();
                if (!TextUtils.isEmpty(path)) {
                    ImageLoader.getInstance().displayImage("http://picture.example/uploadfiles/" + path, headerImage, displayOptions);
                }
                // Sex 1 shows the male icon; every other value, including unset, shows the female
                // icon.
                if (weibo.getUser().getSex() == 1) {
                    sexIcon.setImageResource(R.drawable.icon_man);
                } else {
                    sexIcon.setImageResource(R.drawable.icon_woman);
                }
                // Audit status 2 shows the badge; this rule is repeated for praise avatars and
                // comment rows.
                if (weibo.getUser().getAuditStatus() == 2) {
                    vipIcon.setVisibility(View.VISIBLE);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
                nameText.setText(weibo.getUser().getNickname());
                timeView.setText(AppUtils.formatTime(weibo.getTimestamp()));
                contentText.setText(AppUtils.formatContent(this, weibo.getContent()));

                // The praise and comment rows are hidden when their counts are zero or negative;
                // later responses update the same texts.
                if (weibo.getStatPraise() <= 0) {
                    praiseLayout.setVisibility(View.GONE);
                } else {
                    praiseLayout.setVisibility(View.VISIBLE);
                }
                if (weibo.getStatComment() <= 0) {
                    commentLayout.setVisibility(View.GONE);
                } else {
                    commentLayout.setVisibility(View.VISIBLE);
                }
                praiseNumText.setText(weibo.getStatPraise() + "人点赞");
                appraiseNumText.setText(weibo.getStatComment() + "人评论");
                praiseStatus = weibo.getPraiseStatus();
                if (praiseStatus == DEFAULT_STATE) {
                    praiseIcon.setImageResource(R.drawable.index_btn_support_selected);
                } else {
                    praiseIcon.setImageResource(R.drawable.index_btn_support_normal);
                }
                shareHelper.setTargetUrl("有人发校园圈了");
                shareHelper.setTitle(weibo.getContent());
                String shareImageUrl = "";
                // The share image comes from the first picture: path plus filename when a filename
                // exists, otherwise the path alone. A post with no pictures shares an empty image
                // URL.
                if (images.size() > 0) {
                    if (TextUtils.isEmpty(images.get(0).getPath())) {
                        // An empty first path returns at once, so the share image, share text and
                        // report visibility are not set on this response.
                        return;
                    } else if (!TextUtils.isEmpty(images.get(0).getFilename())) {
                        shareImageUrl = "http://picture.example/uploadfiles/" + images.get(0).getPath()
                                + images.get(0).getFilename();
                    } else {
                        shareImageUrl = "http://picture.example/uploadfiles/" + images.get(0).getPath();
                    }
                }
                shareHelper.setImageUrl(shareImageUrl);
                shareHelper.setText("");
            }
            updateReportVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests comment page pageIndex for the post with tag 2; the page size is left to the
     * request's defaults.
     */
    public void loadComments(long id) {
        try {
            WeiboCommentListRequest request = new WeiboCommentListRequest();
            request.getQuery().setId(id);
            request.getQuery().getTable().setPage(pageIndex);
            String content = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", content);

            httpClient.dispatchRequest(params, requestCallback, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleComments(MessageDetailsActivity outerActivity, String content) {
        outerActivity.parseComments(content);
    }

    /**
     * On success the count text is updated from the server total and a broadcast with action 1
     * carries statcomment and position.
     */
    private void parseComments(String content) {
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(content).nextValue();
            WeiboCommentListResponse packet = new WeiboCommentListResponse();
            WeiboCommentListResponse response = (WeiboCommentListResponse) packet.valueFromDictionary(jsonObject, packet);

            Query rQuery = response.getQuery();
            if (rQuery.getStatus() == 0) {
                commentTotal = rQuery.getTotal();
                appraiseNumText.setText(commentTotal + "人评论");
                Intent intent = new Intent();
                intent.setAction("com.gartenix.Quick.ui.SchoolCircleActivity");
                intent.putExtra("action", 1);
                intent.putExtra("statcomment", commentTotal);
                intent.putExtra("position", position);
                sendBroadcast(intent);

                if (commentsLoaded) {
                    scrollView.post(new MessageDetailsScrollRunnable(this));
                }
                commentsLoaded = true;
                ArrayList<Comment> comments = rQuery.getComments();
                // Page 1 replaces the adapter's contents and later pages append. For example,
                // after a submit resets pageIndex to 1, the old rows are cleared before the fresh
                // first page is added.
                if (pageIndex == 1) {
                    commentAdapter.clear();
                }
                for (int i = 0; i < comments.size(); i++) {
                    commentAdapter.add(comments.get(i));
                }
                // After new rows arrive the list height is recomputed, since the list sits inside
                // the scroll view and does not grow by itself.
                commentAdapter.refresh();
                scrollView.setListViewHeightBasedOnChildren(commentList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after failures and exceptions as well, so the list always leaves its loading-more
        // state.
        commentList.finishLoadMore();
    }

    /**
     * Asks for the first 5 praise entries (action 1), one per avatar slot, with tag 3.
     */
    public void loadOperates(long id) {
        try {
            WeiboOperateListRequest request = new WeiboOperateListRequest();
            request.getQuery().setId(id);
            request.getQuery().setAction(DEFAULT_STATE);
            Table table = request.getQuery().getTable();
            table.setPage(1);
            table.setLimit(5);
            String content = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", content);

            httpClient.dispatchRequest(params, requestCallback, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleOperates(MessageDetailsActivity outerActivity, String content) {
        outerActivity.parseOperates(content);
    }

    private void parseOperates(String content) {
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(content).nextValue();
            WeiboOperateListResponse packet = new WeiboOperateListResponse();
            WeiboOperateListResponse response = (WeiboOperateListResponse) packet.valueFromDictionary(jsonObject, packet);

            Query rQuery = response.getQuery();
            // On success the praise count text shows the server total, and a broadcast with action
            // 2 carries the total, the current praiseStatus and position.
            if (rQuery.getStatus() == 0) {
                operates = rQuery.getOperates();
                int total = rQuery.getTotal();
                praiseNumText.setText(total + "人点赞");

                // 发送广播到SchoolCircleActivity，带上点赞数量和点赞状态
                Intent intent = new Intent();
                intent.setAction("com.gartenix.Quick.ui.SchoolCircleActivity");
                intent.putExtra("action", 2);
                intent.putExtra("statpraise", total);
                intent.putExtra("praiseStatus", praiseStatus);
                intent.putExtra("position", position);
                sendBroadcast(intent);

                // Entry i fills slot i. This relies on at most five entries, which the limit in
                // loadOperates requests.
                for (int i = 0; i < operates.size(); i++) {
                    User user = operates.get(i).getUser();
                    if (!TextUtils.isEmpty(user.getImagePath())) {
                        String path = "http://picture.example/uploadfiles/" + operates.get(i).getUser().getImagePath();
                        ImageLoader.getInstance().displayImage(path, headerImages[i], displayOptions);
                    }
                    headerImages[i].setVisibility(View.VISIBLE);
                    headerLayouts[i].setVisibility(View.VISIBLE);
                    if (user.getAuditStatus() == 2) {
                        vipIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        vipIcons[i].setVisibility(View.GONE);
                    }
                }
                // Slots from index 4 down to the entry count are hidden. For example, 2 entries
                // hide slots 4, 3 and 2 and leave 0 and 1 visible.
                if (operates.size() < 5) {
                    for (int i = 4; i >= operates.size(); i--) {
                        headerLayouts[i].setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends open 2 when praiseStatus is 1 (praised) and open 1 otherwise, with tag 4. praiseStatus
     * itself changes only when the response succeeds.
     */
    public void switchPraise(long id) {
        try {
            WeiboOperateSwitchRequest request = new WeiboOperateSwitchRequest();
            request.getQuery().setId(id);
            request.getQuery().setAction(DEFAULT_STATE);
            if (praiseStatus == DEFAULT_STATE) {
                request.getQuery().setOpen(ALTERNATE_STATE);
            } else {
                request.getQuery().setOpen(DEFAULT_STATE);
            }
            String content = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", content);

            httpClient.dispatchRequest(params, requestCallback, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteWeiboStatic(MessageDetailsActivity outerActivity, long id) {
        outerActivity.deleteWeibo(id);
    }

    /**
     * Sends a delete with action 2 and tag 5.
     */
    private void deleteWeibo(long id) {
        try {
            DeleteActionRequest request = new DeleteActionRequest();
            Query query = request.getQuery();
            query.setId(id);
            query.setAction(2);
            String content = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", content);

            httpClient.dispatchRequest(params, requestCallback, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleDelete(MessageDetailsActivity outerActivity, String content) {
        outerActivity.parseDeleteResult(content);
    }

    /**
     * The response must be a JSON object, since it is parsed with new JSONObject rather than a
     * tokenizer.
     */
    private void parseDeleteResult(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            DeleteActionResponse packet = new DeleteActionResponse();
            DeleteActionResponse response = (DeleteActionResponse) packet.valueFromDictionary(jsonObject, packet);

            Query rQuery = response.getQuery();
            // On success a broadcast with action 3 and position is sent, then result code 9 is set
            // and the screen closes; a failure shows the server's description.
            if (rQuery.getStatus() == 0) {
                Intent intent = new Intent();
                intent.setAction("com.gartenix.Quick.ui.SchoolCircleActivity");
                intent.putExtra("action", 3);
                intent.putExtra("position", position);
                sendBroadcast(intent);
                setResult(9);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), rQuery.getDescription(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleSwitch(MessageDetailsActivity outerActivity, String content) {
        outerActivity.parseSwitchResult(content);
    }

    /**
     * On success the local praise state and icon flip. Praised (1) becomes 0 with the normal icon;
     * anything else becomes 1 with the selected icon.
     */
    private void parseSwitchResult(String content) {
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(content).nextValue();
            WeiboOperateSwitchResponse packet = new WeiboOperateSwitchResponse();
            WeiboOperateSwitchResponse response = (WeiboOperateSwitchResponse) packet.valueFromDictionary(jsonObject, packet);

            Query rQuery = response.getQuery();
            if (rQuery.getStatus() == 0) {
                if (praiseStatus == DEFAULT_STATE) {
                    praiseStatus = 0;
                    praiseIcon.setImageResource(R.drawable.index_btn_support_normal);
                } else {
                    praiseIcon.setImageResource(R.drawable.index_btn_support_selected);
                    praiseStatus = DEFAULT_STATE;
                }
                // The praise row is shown even after an unpraise. Reloading the praise list then
                // updates the avatars and count and rebroadcasts the new praiseStatus.
                praiseLayout.setVisibility(View.VISIBLE);
                loadOperates(weiboId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a comment with action 2 and tag 6. The local weibo only carries the text and the
     * optional reply target and does not touch the field of the same name.
     */
    private void submitComment(long id) {
        try {
            WeiboSubmitRequest request = new WeiboSubmitRequest();
            Query query = request.getQuery();
            query.setId(id);
            query.setAction(ALTERNATE_STATE);
            Weibo weibo = new Weibo();
            weibo.setContent(commentEdit.getText().toString());
            // A reply goes out only when onItemClick set reply mode and a real user id (not -1 or
            // 0) was stored. The text still contains the "回复name: " prefix that onItemClick
            // inserted.
            if (replyType == ALTERNATE_STATE && replyUserId != -1 && replyUserId != 0) {
                weibo.setUserIdTo(replyUserId);
            }
            query.setWeibo(weibo);
            String content = request.valueToDictionary(request);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("json", content);

            httpClient.dispatchRequest(params, requestCallback, 6);
            // The field is cleared and the keyboard hidden right after dispatch, before the server
            // result is known.
            commentEdit.setText("");
            AppUtils.hideSoftInput(commentEdit, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleSubmit(MessageDetailsActivity outerActivity, String content) {
        outerActivity.parseSubmitResult(content);
    }

    private void parseSubmitResult(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            WeiboSubmitResponse packet = new WeiboSubmitResponse();
            WeiboSubmitResponse response = (WeiboSubmitResponse) packet.valueFromDictionary(jsonObject, packet);

            Query rQuery = response.getQuery();
            // Success leaves reply mode and reloads page 1, so the new comment appears in a
            // freshly replaced list.
            if (rQuery.getStatus() == 0) {
                replyType = DEFAULT_STATE;
                replyUserId = -1;
                commentEdit.setText("");
                commentLayout.setVisibility(View.VISIBLE);
                pageIndex = 1;
                loadComments(weiboId);
            } else {
                ToastUtil.show(getApplicationContext(), rQuery.getDescription());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        replyType = ALTERNATE_STATE;
        Comment comment = commentAdapter.getItem(position);
        commentEdit.setText("回复" + comment.getUser().getNickname() + ": ");
        commentEdit.setSelection(commentEdit.getText().toString().length());
        replyUserId = comment.getUserId();
        commentEdit.requestFocus();
        AppUtils.showSoftInput(commentEdit, getApplicationContext());
    }

    /**
     * The static accessors below expose private state to other classes that hold only a reference
     * to this activity.
     */
    public static void setPageIndex(MessageDetailsActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static LoadMoreListView2 getCommentList(MessageDetailsActivity activity) {
        return activity.commentList;
    }

    public static MScrollView getScrollView(MessageDetailsActivity activity) {
        return activity.scrollView;
    }


    public static ArrayList getImageUrls(MessageDetailsActivity activity) {
        return activity.imageUrls;
    }


    public static long getWeiboId(MessageDetailsActivity activity) {
        return activity.weiboId;
    }


    public static ArrayList<Operate> getOperates2(MessageDetailsActivity activity) {
        return activity.operates;
    }

    public static Weibo getWeibo2(MessageDetailsActivity activity) {
        return activity.weibo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result to the share service's SSO handler for this request code, if one
        // exists, so third-party sign-in started by sharing can complete.
        ActivityResultHandler handler = shareService.getConfig().getSsoHandler(requestCode);

        if (handler != null) {
            handler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Result code 9 from a started screen reloads comments from page 1; parseDeleteResult
        // returns the same code to its own caller.
        if (9 == resultCode) {
            pageIndex = 1;
            loadComments(weiboId);
        }
    }

    /**
     * For Sina, QQ, Qzone, WeChat and WeChat Moments, share(platform, true) is used when the app
     * was not detected and shareConfigured when it was. SMS always uses shareConfigured, and any
     * other platform does nothing.
     */
    public void shareTo(SharePlatform platform) {
        if (SharePlatform.SINA == platform) {
            if (!sinaInstalled) {
                shareHelper.share(platform, true);
            } else {
                shareHelper.shareConfigured(platform);
            }
        } else if (SharePlatform.QQ == platform) {
            if (!qqInstalled) {
                shareHelper.share(platform, true);
            } else {
                shareHelper.shareConfigured(platform);
            }
        } else if (SharePlatform.QZONE == platform) {
            if (!qzoneInstalled) {
                shareHelper.share(platform, true);
            } else {
                shareHelper.shareConfigured(platform);
            }
        } else if (SharePlatform.WEIXIN == platform) {
            if (!weixinInstalled) {
                shareHelper.share(platform, true);
            } else {
                shareHelper.shareConfigured(platform);
            }
        } else if (SharePlatform.WEIXIN_CIRCLE == platform) {
            if (!weixinCircleInstalled) {
                shareHelper.share(platform, true);
            } else {
                shareHelper.shareConfigured(platform);
            }
        } else if (SharePlatform.SMS == platform) {
            shareHelper.shareConfigured(platform);
        }
    }

    /**
     * Holds the loaded comments. The resource id passed is 0 because getView inflates its own row
     * layout.
     */
    public class CommentAdapter extends ArrayAdapter<Comment> {

        public CommentAdapter(Context context) {
            super(context, 0);
        }

        public static MessageDetailsActivity getOuterActivity(CommentAdapter adapter) {
            // Casts the adapter's context, which initViews supplies as this activity.
            return (MessageDetailsActivity) adapter.getContext();
        }

        /**
         * Same placeholders as displayOptions, with in-sample scaling added to decode smaller
         * bitmaps for list rows.
         */
        private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_head)
                .showImageForEmptyUri(R.drawable.img_head)
                .showImageOnFail(R.drawable.img_head)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles rows: views are looked up once and kept in the holder stored as the row's
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_message_details_comment, null);
                holder.praiseText = (TextView) convertView.findViewById(R.id.tv_new_message_zan);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_new_message_time);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_new_message_name);
                holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_new_message_sex);
                holder.headerImage = (ImageView) convertView.findViewById(R.id.img_header);
                holder.vipIcon = (ImageView) convertView.findViewById(R.id.img_v);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Comment comment = getItem(position);
            User user = comment.getUser();
            // The avatar is loaded only when the user has an image path; otherwise the recycled
            // view keeps its current image.
            if (!TextUtils.isEmpty(comment.getUser().getImagePath())) {
                ImageLoader.getInstance().displayImage("http://picture.example/uploadfiles/" + comment.getUser().getImagePath(),
                        holder.headerImage, avatarOptions);
            }
            if (user.getSex() == 1) {
                holder.sexIcon.setImageResource(R.drawable.icon_man);
            } else {
                holder.sexIcon.setImageResource(R.drawable.icon_woman);
            }
            if (user.getAuditStatus() == 2) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }

            // The comment text is formatted and shown in the tv_new_message_zan view held in
            // praiseText.
            SpannableStringBuilder content = AppUtils.formatContent(getApplicationContext(), comment.getContent());
            holder.praiseText.setText(content);
            holder.nameText.setText(user.getNickname());
            holder.timeText.setText(AppUtils.formatTime(comment.getTimestamp()));
            // A new listener bound to this row's user is attached on every bind, so a recycled row
            // never keeps the previous user.
            holder.headerImage.setOnClickListener(new MessageDetailsUserClickListener(this, user));

            return convertView;
        }


        public void refresh() {
            notifyDataSetChanged();
        }

        /**
         * Removes the comment at the given adapter index; the caller must refresh the list
         * afterwards.
         */
        public void removeComment(int location) {
            remove(getItem(location));
        }

        class ViewHolder {
            TextView praiseText;
            TextView timeText;
            TextView nameText;
            ImageView sexIcon;
            ImageView headerImage;
            ImageView vipIcon;
        }

        private MessageDetailsActivity outerActivity() {
            return MessageDetailsActivity.this;
        }

    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finishing, and the slide-out animation is applied after
        // finish.
        AppUtils.hideSoftInput(commentEdit, this);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
