/*
 * Shows the profile page: a logged-out panel, or a scrolling panel with avatar, name, signature,
 * counters and menu rows filled from the shared Constants.currentUser. A header pull calls
 * requestUserDetails. Its reply reaches handleUserDetails through the inner ResponseCallback,
 * which on status 0 replaces currentUser, sends four operate-list requests whose replies land in
 * handleOperateList, and redraws through updateLoginView. Taps open other screens, and any screen
 * that returns result code 9 or -1 triggers another details request. A LoginReceiver is registered
 * for LOGIN and LOGIN_OUT while the view exists, and getInstance exposes the fragment that last
 * built its view.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.receiver.LoginReceiver;
import com.gartenix.Quick.widgets.PullToRefreshView;
import com.gartenix.Quick.widgets.SexConstellView;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;
import com.gartenix.aafoundation.packet.UserOperateListRequest;
import com.gartenix.aafoundation.packet.UserOperateListResponse;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.RequestCallback;
import unnamed.BaseFragment;
import unnamed.Gender;
import unnamed.StringUtils;
import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.AppSettings;
import unnamed.Constants;

/**
 * 我的 Fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Passed as the request code for the basic-info editor and the password screen;
     * onActivityResult never checks request codes and reacts only to result codes.
     */
    private static final int REQUEST_CODE_USER_EDIT = 257;
    /**
     * Flag for the details call. It differs from 1, 2, 3 and 5, which requestOperateList uses as
     * flags, so ResponseCallback.onSuccess can tell the replies apart.
     */
    private static final int REQUEST_USER_DETAILS = 513;

    private TextView walletText, zanText, complainText, bindPhoneText, titleText,
            rightButton, nameText, vipIdentifyText, schoolText;
    private ImageView headImage, vipImage;
    private SexConstellView sexConstellView;
    private PullToRefreshView pullRefreshView;
    private LinearLayout detailsLayout, basicInfoLayout, vipIdentifyLayout, unLoginLayout,
            zanLayout, complainLayout, walletLayout, getMoneyLayout, bindPhoneLayout,
            passwordLayout;
    private ScrollView loginLayout;
    private RadioButton rbTask, rbActivity, rbFriend, rbRegister, rbLogin;
    /**
     * Set in onCreateView after initViews and never cleared here; getInstance returns null until a
     * view has been built.
     */
    private static MineFragment instance;

    /**
     * Created in initViews, so it is null for any request sent before onCreateView has run.
     */
    private MineFragment.ResponseCallback callback;
    private LoginReceiver loginReceiver;//登录状态监听广播

    public static MineFragment getInstance() {
        return instance;
    }

    /**
     * Relative size of the grey suffix text in the menu rows; the three counter buttons use 0.8
     * instead.
     */
    private static final float TEXT_SCALE = 0.7F;

    /**
     * 初始化view
     */
    @SuppressLint("ResourceAsColor")
    private void initViews(View rootView) {

        rootView.findViewById(R.id.btn_back).setVisibility(View.GONE);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        rightButton = (TextView) rootView.findViewById(R.id.btn_right);
        titleText.setText("我的");
        rightButton.setText("设置");
        rightButton.setTextColor(getResources().getColor(R.color.green_title_text));
        rightButton.setGravity(Gravity.CENTER_VERTICAL);
        pullRefreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
        pullRefreshView.setOnHeaderRefreshListener(this);
        // Only the header listener is registered here, and pull-to-load-more is switched off.
        pullRefreshView.setEnablePullLoadMoreDataStatus(false);
        detailsLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_details);
        complainLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_complain);
        walletLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_wallet);
        getMoneyLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_get_money);
        basicInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_basic_info);
        vipIdentifyLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_vip_identify);
        zanLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_zan);
        bindPhoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_bindphone);
        passwordLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_password);
        walletText = (TextView) rootView.findViewById(R.id.tv_mine_wallet);
        zanText = (TextView) rootView.findViewById(R.id.tv_mine_zan);
        complainText = (TextView) rootView.findViewById(R.id.tv_mine_complain);
        bindPhoneText = (TextView) rootView.findViewById(R.id.tv_mine_bindphone);
        rbTask = (RadioButton) rootView.findViewById(R.id.rb_task);
        rbActivity = (RadioButton) rootView.findViewById(R.id.rb_activity);
        rbFriend = (RadioButton) rootView.findViewById(R.id.rb_friend);
        unLoginLayout = (LinearLayout) rootView.findViewById(R.id.unLoginLayout);
        loginLayout = (ScrollView) rootView.findViewById(R.id.loginLayout);
        rbRegister = (RadioButton) rootView.findViewById(R.id.rb_register);
        rbLogin = (RadioButton) rootView.findViewById(R.id.rb_login);
        vipIdentifyText = (TextView) rootView.findViewById(R.id.tv_mine_vip_identify);
        // The label is followed by the grey hint shown at 0.7 of the normal size.
        vipIdentifyText.setText(StringUtils.highlightText("加V认证  ",
                "(专属标识、个性封面)", "", getResources().getColor(R.color.gray_text),
                TEXT_SCALE, false));
        headImage = (ImageView) rootView.findViewById(R.id.img_mine_head);
        nameText = (TextView) rootView.findViewById(R.id.tv_mine_name);
        sexConstellView = (SexConstellView) rootView.findViewById(R.id.user_sex);
        vipImage = (ImageView) rootView.findViewById(R.id.vip);
        schoolText = (TextView) rootView.findViewById(R.id.tv_mine_school);
        // Picks the first panel. With a user, refreshUserInfo fills and shows the logged-in panel;
        // without one, only the logged-out panel is visible. The views it writes to are all looked
        // up above, so this check must stay after those lookups.
        if (Constants.currentUser != null) {
            refreshUserInfo();
        } else {
            unLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
        // The callback and click listeners are attached only after the panel is chosen, so
        // refreshUserInfo may already open PerfectInformationActivity before they exist.
        callback = new MineFragment.ResponseCallback(getActivity());
        rightButton.setOnClickListener(this);
        rbLogin.setOnClickListener(this);
        rbRegister.setOnClickListener(this);
        detailsLayout.setOnClickListener(this);

        basicInfoLayout.setOnClickListener(this);
        vipIdentifyLayout.setOnClickListener(this);
        zanLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        complainLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        getMoneyLayout.setOnClickListener(this);
        rbTask.setOnClickListener(this);
        rbActivity.setOnClickListener(this);
        rbFriend.setOnClickListener(this);


    }

    /**
     * Expects Constants.currentUser to be non-null, and also its nickname, which is compared with
     * equals.
     */
    private void refreshUserInfo() {
        unLoginLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        // 头像
        String src = Constants.currentUser.getImagePath();
        // An image path loads a 60x60 dp resized copy through ImageLoader; an empty path shows the
        // bundled default head.
        if (!StringUtils.isEmpty(src)) {
            // 60dp 宽高
            String url = StringUtils.getResizedImageUrl(AppUtils.dpToPx(60.0F),
                    AppUtils.dpToPx(60.0F), 1, src);
            ImageLoader.getInstance().displayImage(
                    url, headImage,
                    Constants.defaultImageOptions);
        } else {
            headImage.setImageResource(R.drawable.img_head);
        }

        // 昵称
        if (Constants.currentUser.getNickname().equals("")) {
            // An empty nickname falls back to the masked mobile. If the mobile is null too, the
            // name keeps its previous text.
            if (Constants.currentUser.getMobile() != null) {
                nameText.setText(AppUtils.maskMobile(Constants
                        .currentUser.getMobile()));
            }
        } else {
            nameText.setText(Constants.currentUser
                    .getNickname());
        }
        //个性签名
        String schoolName = Constants.currentUser.getDescription();
        if (!StringUtils.isEmpty(schoolName)) {
            schoolText.setText(schoolName + "");
        } else {
            schoolText.setText("这家伙太懒了什么都没说");
        }
        // 资料完整时才显示个人信息，否则去完善资料
        if (!TextUtils.isEmpty(Constants.currentUser.getNickname())
                &&!TextUtils.isEmpty(Constants.currentUser.getImagePath())
                &&Constants.currentUser.getSchoolId() != -1
                &&Constants.currentUser.getSex()!=-1) {

            // Reached only when nickname and image path are non-empty and both school id and sex
            // differ from -1. Otherwise the else branch opens PerfectInformationActivity with
            // state RegisterSubmit, and the counters and rows keep whatever text they had.
            User currentUser = Constants.currentUser;

            // 性别
            Gender gender = AppUtils
                    .getGender(currentUser.getSex());
            sexConstellView.setSexWithLevel(false, gender);
            // Audit status 2 shows the badge; any other value hides it.
            if(currentUser.getAuditStatus()==2) {
                vipImage.setVisibility(View.VISIBLE);
            }else{
                vipImage.setVisibility(View.GONE);
            }

            // 我的任务数量
            int taskCount = currentUser.getStatTask()+currentUser.getStatJoin();
            int eventCount = currentUser.getStatEvent()+currentUser.getStatJoinEvent();
            // The count is the highlighted first line and the grey label, at 0.8 size, goes on a
            // second line.
            SpannableStringBuilder taskSpanText = StringUtils
                    .highlightText((taskCount <= 0 ? 0 : taskCount + "") + "",
                            "\n任务", "", getResources().getColor(R.color.gray_text),
                            0.8F, false);
            rbTask.setText(taskSpanText);

            // 我的活动
            SpannableStringBuilder circleSpanText = StringUtils
                    .highlightText((eventCount <= 0 ? 0 : eventCount + "") + "",
                            "\n活动", "", getResources().getColor(R.color.gray_text),
                            0.8F, false);
            rbActivity.setText(circleSpanText);

            // 校园圈消息
            SpannableStringBuilder activitySpanText = StringUtils
                    .highlightText((currentUser.getStatWbMessage() <= 0 ? 0 : currentUser.getStatWbMessage() + "") + "",
                            "\n校园圈", "", getResources().getColor(R.color.gray_text),
                            0.8F, false);
            rbFriend.setText(activitySpanText);

            // 钱包
            String walletValue = "("
                    + "应币："
                    + AppUtils.formatNumber(currentUser.getStatMoney() + "")
                    + "、" + "冻结："
                    + AppUtils.formatNumber(currentUser.getStatMoneyFreeze() + "")
                    + "、" + "积分：" + AppUtils.formatNumber(currentUser.getStatPoint() + "") + ")";
            // Money, frozen money and points are each passed through formatNumber as strings and
            // joined with "、" inside one pair of brackets after the label.
            walletText.setText(StringUtils.highlightText("快应钱包 ", walletValue, "",
                    getResources().getColor(R.color.gray_text), TEXT_SCALE, false));

            // 赞过的人
            zanText.setText(StringUtils.highlightText("赞过的人 ", "(" + (currentUser.getStatMyUserPraise() < 0 ? 0 : currentUser.getStatMyUserPraise()) + ")", "", getResources().getColor(R.color.gray_text), TEXT_SCALE, false));

            // 投诉
            complainText.setText(StringUtils.highlightText("我的投诉 ", "(" + (currentUser.getStatReport() < 0 ? 0 : currentUser.getStatReport()) + ")", "", getResources().getColor(R.color.gray_text), TEXT_SCALE, false));

            // 重新绑定手机号码
            String bindPhone = "(" + currentUser.getMobile() + ")";
            bindPhoneText.setText(StringUtils.highlightText("重新绑定手机 ", bindPhone, "",
                    getResources().getColor(R.color.gray_text), TEXT_SCALE, false));
            // Ends any running pull animation. handleUserDetails ends it again after
            // updateLoginView, which calls this method.
            pullRefreshView.onHeaderRefreshComplete();
            pullRefreshView.onFooterRefreshComplete();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("state", "RegisterSubmit");
            // Opened with request code 1, so a return with result code 9 or -1 reloads the
            // details.
            openActivityForResult(PerfectInformationActivity.class, bundle, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params come from whatever container
        // later adds it.
        View rootView = inflater.inflate(R.layout.fragment_mine,
                null);
        // Registered each time the view is created and unregistered in onDestroyView, so the
        // receiver lives as long as the view.
        loginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOGIN");
        filter.addAction("LOGIN_OUT");
        getActivity().registerReceiver(loginReceiver, filter);//注册广播
        initViews(rootView);
        instance = this;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Must pair with the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(loginReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Screens started with request code 1 or REQUEST_CODE_USER_EDIT come back through
        // onActivityResult.
        switch (v.getId()) {
            case R.id.rb_task:
                Intent intent = new Intent(getActivity(), MyTaskListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_right:
                // Opened for result, so returning from settings with result code 9 or -1 refreshes
                // the profile.
                openActivityForResult(SetActivity.class, new Bundle(), 1);
                break;
            case R.id.rb_register://注册
                openActivityForResult(RegisterActivity.class, new Bundle(), 1);
                break;
            case R.id.rb_login://登录
                openActivityForResult(LoginActivity.class, new Bundle(), 1);
                break;
            case R.id.ll_mine_details://用户主页
                // Guarded because this row can be tapped while logged out; rb_friend below has the
                // same guard.
                if (Constants.currentUser == null) {
                    openActivity(LoginActivity.class);
                    return;
                }
                Bundle data1 = new Bundle();
                data1.putLong("id", Constants.currentUser.getId());
                openActivityWithBundle(UserHomePageActivity.class, data1);
                break;
            case R.id.rb_activity:
                Intent intent1 = new Intent(getActivity(), MyEventListActivity.class);
                startActivity(intent1);
                break;
            case R.id.rb_friend:
                if (Constants.currentUser == null) {
                    openActivity(LoginActivity.class);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("circle", 1);
                bundle.putLong("id",Constants.currentUser.getId());
                openActivityWithBundle(UserHomePageActivity.class,bundle);
                break;
            case R.id.ll_mine_basic_info://基本资料
                openActivityForResult(
                        UserInfoEditActivity.class,
                        null, REQUEST_CODE_USER_EDIT);
                break;
            case R.id.ll_mine_vip_identify://加V认证
                openActivity(ApproveVipActivity.class);
                break;
            case R.id.ll_mine_wallet://快应钱包
                // Same logged-out guard as the home-page rows: open login and stop, because the
                // user id is needed.
                if (Constants.currentUser == null) {
                    openActivity(LoginActivity.class);
                    return;
                }
                openActivityForResult(WalletActivity.class, new Bundle(), 1);
                break;
            case R.id.ll_mine_get_money://怎么获得应币
                openActivity(HowActivity.class);
                break;
            case R.id.ll_mine_zan://赞过的人
                Bundle bundle1 = new Bundle();
                bundle1.putInt("state", 1);
                openActivityWithBundle(PersonZanActivity.class,bundle1);
                break;
            case R.id.ll_mine_complain://我的投诉
                openActivityWithBundle(MyComplaintActivity.class, new Bundle());
                break;
            case R.id.ll_mine_bindphone://重新绑定手机
                // Built by hand, so the int extra state 2 and the push-left transition are set
                // here, not by the helper.
                Intent intent2 = new Intent(getActivity(), RegisterActivity.class);
                intent2.putExtra("state", 2);
                startActivityForResult(intent2, 1);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.ll_mine_password:
                openActivityForResult(UpdatePasswordActivity.class, null, REQUEST_CODE_USER_EDIT);//修改密码
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 显示隐藏的登录界面
     */
    public void updateLoginView() {
        // Shows the logged-in panel itself, then refreshUserInfo fills it and may still open the
        // profile-completion screen.
        if (Constants.currentUser != null) {
            unLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            refreshUserInfo();
        } else {
            unLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 将登录界面隐藏起来
     */
    public void showLoginLayout() {
        // Switches panels only; Constants.currentUser is left unchanged.
        unLoginLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
    }
    /**
     * ************************************网路****************************************************
     */

    //获取用户详情
    public void requestUserDetails() {
        try {
            // The request is serialized to JSON and sent under the key json; the reply returns to
            // the callback with flag REQUEST_USER_DETAILS. Errors while building it are printed,
            // and the pull animation keeps running.
            UserDetailsRequest request = new UserDetailsRequest();
            String json = request.valueToDictionary(request);
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("json", json);
            api.dispatchRequest(param, callback, REQUEST_USER_DETAILS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUserDetails(String result) {
        try {
            // The reply must be a JSON object at the top level. Any other value throws, is caught
            // below, and skips the pull-completion calls.
            JSONObject jsonObject = (JSONObject) new JSONTokener(result)
                    .nextValue();
            UserDetailsResponse response = new UserDetailsResponse();
            response = (UserDetailsResponse) response.valueFromDictionary(
                    jsonObject, response);
            // Status 0 replaces the shared user, fetches operate lists 1, 2, 3 and 5, and redraws.
            // Any other status clears the user, broadcasts CHECHTAB with index 0, and opens login
            // with request code 1.
            if (response.getQuery().getStatus() == 0) {
                Constants.currentUser = response.getQuery().getUser();
                requestOperateList(1);
                requestOperateList(2);
                requestOperateList(3);
                requestOperateList(5);
                updateLoginView();
            } else {
                Constants.currentUser = null;
                Intent intent = new Intent("CHECHTAB");
                intent.putExtra("index", 0);
                getActivity().sendBroadcast(intent);
                Bundle bundle = new Bundle();
                openActivityForResult(LoginActivity.class, bundle, 1);
            }
            // Runs after either branch, so the pull animation ends whether or not the user is
            // still signed in.
            pullRefreshView.onHeaderRefreshComplete();
            pullRefreshView.onFooterRefreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求操作列表
     *
     * @param action 操作类型，同时用作请求码
     */
    public void requestOperateList(int action) {
        try {
            // The action is both the query value and the callback flag. ResponseCallback routes
            // only 1, 2, 3 and 5 to handleOperateList, so replies for any other action are
            // dropped.
            UserOperateListRequest request = new UserOperateListRequest();
            request.getQuery().setAction(action);
            String json = request.valueToDictionary(request);
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("json", json);
            api.dispatchRequest(param, callback, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleOperateList(String result, int action) {
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(result)
                    .nextValue();
            UserOperateListResponse response = new UserOperateListResponse();
            response = (UserOperateListResponse) response.valueFromDictionary(
                    jsonObject, response);
            if (response.getQuery().getStatus() == 0) {
                // Each action code fills its own Constants list with the returned ids. Non-zero
                // statuses and other codes leave all four lists unchanged.
                switch (action) {
                    case 1:
                        Constants.imageList = response.getQuery().getIds();
                        break;
                    case 2:
                        Constants.photoList = response.getQuery().getIds();
                        break;
                    case 3:
                        Constants.pathList = response.getQuery().getIds();
                        break;
                    case 5:
                        Constants.pendingUploads = response.getQuery().getIds();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ***********************************网络****************************************************
     */
    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under MineFragment; onPause ends it with the same name.
        AppSettings.onPageStart("MineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppSettings.onPageEnd("MineFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 9 and -1 (Activity.RESULT_OK) both reload the details, whatever the request code.
        if (9 == resultCode) {
            requestUserDetails();
        }
        if (resultCode == -1) {
            requestUserDetails();
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Both pull directions perform the same full reload of the user.
        this.requestUserDetails();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        this.requestUserDetails();
    }

    /**
     * **********************************响应接口回调***********************************************
     */
    class ResponseCallback extends RequestCallback {

        public ResponseCallback(Context context) {
            super(context);
        }

        /**
         * Empty on purpose: pull completion is handled in handleUserDetails and onFailure instead.
         */
        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(String result, int flag) {
            super.onSuccess(result, flag);
            // The flags here must match those passed to dispatchRequest: the operate-list actions
            // and REQUEST_USER_DETAILS.
            switch (flag) {
                case 1:
                case 2:
                case 3:
                case 5:
                    handleOperateList(result, flag);
                    break;
                case REQUEST_USER_DETAILS:
                    handleUserDetails(result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(String result) {
            super.onFailure(result);
            // A failed request only ends the pull animation; the shared user and the screen stay
            // as they were.
            pullRefreshView.onHeaderRefreshComplete();
            pullRefreshView.onFooterRefreshComplete();
        }

    }

}
