/*
 * Runs a radar-style treasure search screen: a RadarView inside a square container, a looping
 * sonar sound, and a list of events loaded from the server. startSearch starts the sound and
 * animation and sends a location-based list request (action 1); parseEventList keeps the first
 * event it returns in currentEvent. When RadarHandler, the handler given to RadarView, receives
 * message 513, it stops the frames and sound and builds a result dialog: a found event if
 * currentEvent is set, otherwise a retry prompt. Joining sends the event id; on success the dialog
 * closes and the full list reloads (action 2). Helper listener classes outside the activity read
 * and drive this shared state through the static wrappers and accessors.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Event;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.EventJoinRequest;
import com.gartenix.aafoundation.packet.EventListRequest;
import com.gartenix.aafoundation.packet.EventListResponse;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.Constants;
import unnamed.CustomDialog;
import unnamed.EventAdapter;
import unnamed.PlatformInstallChecker;
import unnamed.RadarCallback;
import unnamed.RadarCancelListener;
import unnamed.RadarClickListener;
import unnamed.RadarMenuClickListener;
import unnamed.RadarPopupDismissListener;
import unnamed.RadarRefreshClickListener;
import unnamed.RadarSharePopupClickListener;
import unnamed.RadarStartClickListener;
import unnamed.RadarView;
import unnamed.RequestCallback;
import unnamed.ShareControllerFactory;
import unnamed.ShareManager;
import unnamed.SharePlatform;
import unnamed.ToastUtil;

/**
 * 雷达寻宝界面
 *
 */
public class RadarActivity extends BaseActivity {
    private RadarView radarView;
    private FrameLayout radarContainer;
    private ListView recordList;
    private Button searchButton;

    private EventAdapter eventAdapter;
    /**
     * Backing list shared with eventAdapter; parseEventList clears and refills it in place, so
     * replacing the reference would detach it from the adapter.
     */
    private List<Event> events;

    /**
     * Started by startSearch, paused when a result arrives, and released and nulled in onDestroy.
     */
    public MediaPlayer soundPlayer;
    private RadarHandler radarHandler;

    /**
     * A new dialog is built each time message 513 arrives, so this holds the most recent one; it
     * stays null until the first result.
     */
    private Dialog resultDialog;
    private Button okButton;
    private Button cancelButton;
    private TextView descriptionText;

    private UMSocialService shareService;
    private ShareManager shareManager;

    private PopupWindow sharePopup;
    /**
     * Set once in initShare; when a flag is false, onClick_Event uses share(platform, true)
     * instead of shareConfigured.
     */
    private boolean sinaEnabled, weixinCircleEnabled, qqEnabled, qzoneEnabled, weixinEnabled;

    /**
     * Set only from the first event of an action-1 response and reset to null at the start of
     * every loadEvents call, so the result dialog shows the retry text when no location match has
     * been stored.
     */
    private Event currentEvent = null;

    /**
     * 雷达容器内边距
     */
    private final static int PADDING = 32;

    /**
     * Request codes passed to dispatchRequest and handed back as the flag to parseEventList; the
     * location search uses the literal 1 instead of a named code.
     */
    private static final int REQUEST_EVENT_LIST = 0x201;
    private static final int REQUEST_EVENT_JOIN = 0x202;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);
        setTitle(R.string.title_radar);

        ((TextView) findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.white));

        findViewById(R.id.btn_back).setBackgroundResource(R.color.diaphaneity);
        findViewById(R.id.btn_right).setBackgroundResource(R.color.diaphaneity);
        findViewById(R.id.title_layout).setBackgroundResource(R.color.diaphaneity);



        // Must run before initRadarView, which uses radarContainer and recordList.
        bindViews();
        initRadarView();

        initShare();

        // Builds the share popup that btn_right opens and the share buttons dismiss.
        initHttpClient();
    }

    private void initRadarView() {
        // Square container with side Constants.offsetX and 32 px padding on every edge; with
        // offsetX 720 the radar gets 656 x 656.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (Constants.offsetX), (int) (Constants.offsetX));
        radarContainer.setLayoutParams(params);
        radarContainer.setPadding(PADDING, PADDING, PADDING, PADDING);

        FrameLayout.LayoutParams radarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        radarParams.gravity = Gravity.CENTER;
        radarView = new RadarView(getApplicationContext());
        // The handler must exist before RadarView gets it, since RadarView reports to it.
        radarHandler = new RadarHandler();
        radarView.setmParentHandler(radarHandler);
        radarView.setLayoutParams(radarParams);

        radarContainer.addView(radarView);

        searchButton = new Button(getApplicationContext());
        searchButton.setBackgroundResource(R.color.green_text_alpha);

        FrameLayout.LayoutParams searchParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        searchParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        searchButton.setLayoutParams(searchParams);
        // The margin is set on the same params object already attached and before the view is
        // added, so it still applies; with offsetX 720 the button sits 120 px above the bottom.
        searchParams.setMargins(0, 0, 0, (int) (Constants.offsetX) / 6);
        searchButton.setText("立即寻宝");
        searchButton.setOnClickListener(clickListener);
        radarContainer.addView(searchButton);

        events = new ArrayList<Event>();
        eventAdapter = new EventAdapter(getApplicationContext(), this.events, 1);
        recordList.setAdapter(eventAdapter);

        soundPlayer = MediaPlayer.create(this, R.raw.sonar_hold);
        // Looping keeps the sonar playing until the handler pauses it on a result.
        soundPlayer.setLooping(true);


        // The event list is loaded only when a user is signed in; otherwise it stays empty.
        if (Constants.currentUser != null)
            loadEvents(2);
    }

    /**
     * 显示钻石页
     */
    private void showJewelImage() {
        ImageView jewelImage = new ImageView(getApplicationContext());
        // The image is one sixth of the container side, e.g. 120 x 120 for offsetX 720.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams((int) (Constants.offsetX) / 6, (int) (Constants.offsetX) / 6);
        imageParams.gravity = Gravity.TOP;
        imageParams.setMargins(60, 60, 0, 0);
        jewelImage.setLayoutParams(imageParams);
        // The tag lets clearJewelImage find this view; each call adds another image, and
        // clearJewelImage removes one per call.
        jewelImage.setTag("image");
        jewelImage.setImageResource(R.drawable.radar_img_jewel);
        radarContainer.addView(jewelImage);
        Animation myAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_head);
        jewelImage.startAnimation(myAnimation);
    }

    /**
     * 清除钻石页
     */
    public static void clearJewelImage(RadarActivity ra) {
        ra.clearJewelImage();
    }

    /**
     * 清除钻石页
     */
    private void clearJewelImage() {
        View image = radarContainer.findViewWithTag("image");
        if (image != null)
            radarContainer.removeView(image);
    }

    /**
     * 绑定控件id
     */
    private void bindViews() {
        radarContainer = (FrameLayout) findViewById(R.id.radar_framelayout);
        recordList = (ListView) findViewById(R.id.lv_records);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new RadarClickListener(this);
    RequestCallback requestCallback = new RadarCallback(this, this);

    /**
     * 获取事物列表
     * @param action 请求动作
     */
    public void loadEvents(int action) {
        try {
            // Cleared first so a find from an earlier scan is never shown for this one.
            currentEvent = null;

            EventListRequest request = new EventListRequest();
            Query query = request.getQuery();
            query.setAction(action);
            // 动作1按当前位置查询
            if (action == 1) {
                Table table = query.getTable();
                Where where = new Where();
                where.setLatitude(Constants.lastLatitude);
                where.setLongitude(Constants.lastLongitude);

                table.setWhere(where);
                query.setTable(table);
            }

            request.setQuery(query);
            // The request is serialized to a JSON string and sent as the single form field "json".
            String request_json = request.valueToDictionary(request);

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("json", request_json);

            // The action picks the request code: 2 maps to REQUEST_EVENT_LIST and 1 to code 1; any
            // other action builds a request but sends nothing.
            if (action == 2)
                this.httpClient.dispatchRequest(map, requestCallback, REQUEST_EVENT_LIST);
            if (action == 1)
                this.httpClient.dispatchRequest(map, requestCallback, 1);
        } catch (Exception e) {
            // On any exception the error is only printed and no request goes out.
            e.printStackTrace();
        }
    }

    /**
     * 处理事物列表结果
     */
    public static void onEventListResult(RadarActivity ra, String json, int flag) {
        ra.parseEventList(json, flag);
    }

    /**
     * 处理事物列表返回结果
     */
    private void parseEventList(String json, int flag) {
        try {
            // The cast expects a top-level JSON object; any other value throws and falls to the
            // catch.
            JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
            EventListResponse response = new EventListResponse();
            response = (EventListResponse) response.valueFromDictionary(object, response);

            // Status 0 means success; any other status shows the server's description as a toast.
            if (response.getQuery().getStatus() == 0) {
                List<Event> loadedEvents = response.getQuery().getEvents();
                // Only list responses replace the adapter data; location search responses leave
                // the list untouched.
                if (flag == REQUEST_EVENT_LIST) {
                    events.clear();
                    events.addAll(loadedEvents);
                    eventAdapter.notifyDataSetChanged();
                }
                // A location response with, say, three events keeps the first as the find; an
                // empty or null list leaves currentEvent null.
                if (flag == 1 && loadedEvents != null && loadedEvents.size() > 0)
                    currentEvent = loadedEvents.get(0);
            } else {
                ToastUtil.show(this, response.getQuery().getDescription());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入事物
     */
    public void joinEvent(Event event) {
        try {
            EventJoinRequest request = new EventJoinRequest();
            Query query = request.getQuery();
            // Only the event id goes into the join query.
            query.setId(event.getId());

            request.setQuery(query);
            String request_json = request.valueToDictionary(request);

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("json", request_json);

            this.httpClient.dispatchRequest(map, requestCallback, REQUEST_EVENT_JOIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理加入事物的结果
     */
    public static void onJoinResult(RadarActivity ra, String json) {
        ra.parseJoinResult(json);
    }

    /**
     * 处理加入事物结果
     */
    private void parseJoinResult(String json) {
        try {
            JSONObject object = (JSONObject) new JSONTokener(json).nextValue();
            EventListResponse response = new EventListResponse();
            response = (EventListResponse) response.valueFromDictionary(object, response);
            int status = response.getQuery().getStatus();
            // Re-enabled for every parsed response, success or not.
            okButton.setClickable(true);
            // On success the dialog closes, the search button shows again and the list reloads
            // with action 2.
            if (status == 0) {
                if (resultDialog != null)
                    resultDialog.dismiss();
                if (searchButton != null)
                    searchButton.setVisibility(View.VISIBLE);

                loadEvents(2);
            } else if (status == 1014)
                ToastUtil.show(this, R.string.joined);
            else
                ToastUtil.show(this, response.getQuery().getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始扫描
     */
    public static void startRadar(RadarActivity ra) {
        ra.startSearch();
    }

    /**
     * 开始扫描
     */
    private void startSearch() {
        // Sound and animation start before the request, so scanning is visible while the location
        // search is pending.
        soundPlayer.start();
        radarView.start();
        loadEvents(1);

        // Expects resultDialog to already exist, so it is reached only after a result dialog has
        // been shown.
        resultDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        if (radarView != null) {
            radarView.cancelFrames();
            radarView = null;
        }
        // Drops pending handler messages so none reach the activity after it is destroyed.
        radarHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initShare() {
        // The share service is looked up by the "com.umeng.share" descriptor and wrapped by
        // ShareManager.
        shareService = ShareControllerFactory.getUMSocialService("com.umeng.share");
        shareManager = new ShareManager(this, shareService);

        // Install checks run once at creation; they are not refreshed while the screen is open.
        sinaEnabled = PlatformInstallChecker.isInstalled(this, SharePlatform.SINA);
        weixinCircleEnabled = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN_CIRCLE);
        weixinEnabled = PlatformInstallChecker.isInstalled(this, SharePlatform.WEIXIN);
        qqEnabled = PlatformInstallChecker.isInstalled(this, SharePlatform.QQ);
        qzoneEnabled = PlatformInstallChecker.isInstalled(this, SharePlatform.QZONE);
    }

    public void initHttpClient() {
        View shareView = getLayoutInflater().inflate(R.layout.share, null);
        // Hides the task share row and its divider, leaving only platform options in this popup.
        shareView.findViewById(R.id.ll_share_task).setVisibility(View.GONE);
        shareView.findViewById(R.id.view_line).setVisibility(View.GONE);
        sharePopup = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setFocusable(true);
        sharePopup.setAnimationStyle(R.style.PopupAnimation2);
        sharePopup.setBackgroundDrawable(new ColorDrawable(0x90777777));
        sharePopup.update();
        // Dismissal is handled by RadarPopupDismissListener.
        sharePopup.setOnDismissListener(new RadarPopupDismissListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick_Event(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // The share popup is anchored to the bottom centre of the root view.
                sharePopup.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.share_background:
                sharePopup.dismiss();
                break;
            case R.id.tv_share_weixin:
                // Each platform case picks a share path by its install flag and then always
                // dismisses the popup.
                if (!weixinEnabled)
                    shareManager.share(SharePlatform.WEIXIN, true);
                else
                    shareManager.shareConfigured(SharePlatform.WEIXIN);
                sharePopup.dismiss();
                break;
            case R.id.tv_share_weixin_circle:
                if (!weixinCircleEnabled)
                    shareManager.share(SharePlatform.WEIXIN_CIRCLE, true);
                else
                    shareManager.shareConfigured(SharePlatform.WEIXIN_CIRCLE);
                sharePopup.dismiss();
                break;
            case R.id.tv_share_sina:
                if (!sinaEnabled)
                    shareManager.share(SharePlatform.SINA, true);
                else
                    shareManager.shareConfigured(SharePlatform.SINA);
                sharePopup.dismiss();
                break;
            case R.id.tv_share_qq:
                if (!qqEnabled)
                    shareManager.share(SharePlatform.QQ, true);
                else
                    shareManager.shareConfigured(SharePlatform.QQ);
                sharePopup.dismiss();
                break;
            case R.id.tv_share_qzone:
                if (!qzoneEnabled)
                    shareManager.share(SharePlatform.QZONE, true);
                else
                    shareManager.shareConfigured(SharePlatform.QZONE);
                sharePopup.dismiss();
                break;
            case R.id.tv_share_sms:
                // SMS has no install flag and always uses the configured path.
                shareManager.shareConfigured(SharePlatform.SMS);
                sharePopup.dismiss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pending radar messages are cleared and the radar stopped so no result dialog appears
        // while the screen closes.
        radarHandler.removeCallbacksAndMessages(null);
        radarView.stop();
        finish();
    }

    /**
     * 雷达相应handler
     */
    @SuppressLint("HandlerLeak")
    public class RadarHandler extends Handler {
        /**
         * Message 513 turns a finished scan into the result dialog; message 2 closes the activity.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 513:
                    // Frames are cancelled and sound paused before the dialog is built, so the
                    // scan stops behind it.
                    getRadarView(getOuterActivity()).cancelFrames();
                    soundPlayer.pause();

                    resultDialog = new CustomDialog(RadarActivity.this, R.style.RecordDialog);
                    View view = getLayoutInflater().inflate(R.layout.dialog, null);
                    resultDialog.setContentView(view);
                    resultDialog.show();
                    // Touching outside cannot close the dialog; a back-key cancel goes to
                    // RadarCancelListener.
                    resultDialog.setCanceledOnTouchOutside(false);
                    resultDialog.setOnCancelListener(new RadarCancelListener(this));

                    descriptionText = (TextView) view.findViewById(R.id.tv_dialog_description);
                    okButton = (Button) view.findViewById(R.id.dialog_button_ok);
                    cancelButton = (Button) view.findViewById(R.id.dialog_button_cancel);

                    // No stored find: a retry prompt with RadarRefreshClickListener on OK and
                    // RadarMenuClickListener on the other button.
                    if (getCurrentEvent(getOuterActivity()) == null) {
                        descriptionText.setText("肯定是姿势不正确，换个姿势吧");
                        getOkButton(getOuterActivity()).setText("继续寻宝");
                        cancelButton.setText("分享加运气");

                        getOkButton(getOuterActivity()).setOnClickListener(new RadarRefreshClickListener(this));
                        cancelButton.setOnClickListener(new RadarMenuClickListener(this));
                    } else {
                        // A find: the jewel image and the event description, with
                        // RadarStartClickListener on OK and RadarSharePopupClickListener on the
                        // other button.
                        showJewelImage();
                        descriptionText.setText(getCurrentEvent(getOuterActivity()).getDescription());
                        getOkButton(getOuterActivity()).setText("放入钱包");
                        cancelButton.setText("炫耀一下");

                        getOkButton(getOuterActivity()).setOnClickListener(new RadarStartClickListener(this));
                        cancelButton.setOnClickListener(new RadarSharePopupClickListener(this));
                    }
                    break;
                case 2:
                    finish();
                    break;
            }
        }
        /**
         * Lets listener classes built with the handler reach the activity.
         */
        public RadarActivity getOuterActivity(){
            return RadarActivity.this;
        }
    }

    /**
     * Static accessors let helper classes outside the activity read its private fields.
     */
    public static RadarView getRadarView(RadarActivity ra) {
        return ra.radarView;
    }

    public static Button getSearchButton(RadarActivity ra) {
        return ra.searchButton;
    }

    public static Event getCurrentEvent(RadarActivity ra) {
        return ra.currentEvent;
    }

    public static Dialog getResultDialog(RadarActivity ra) {
        return ra.resultDialog;
    }

    public static Button getOkButton(RadarActivity ra) {
        return ra.okButton;
    }

    public static PopupWindow getSharePopup(RadarActivity ra) {
        return ra.sharePopup;
    }
}
