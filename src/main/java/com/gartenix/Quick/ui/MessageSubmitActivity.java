/*
 * Collects a short text from the user and sends it as one of several server requests: a comment or
 * reply, an evaluation with a star rating, closing a task or activity, a complaint, or a report.
 * The integer state passed in the launching Intent picks the request. onCreate copies the Intent
 * extras into fields and sets the title, hint and visible widgets for that state. The right-hand
 * button routes to a submit method, which builds a request model, serializes it to JSON under the
 * "json" key and hands it to httpClient with the shared submitCallback. Each response comes back
 * as a raw JSON string through a static handle method, whose parser finishes the screen with a
 * result code on status 0 or shows the server's description otherwise.
 */
package com.gartenix.Quick.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Comment;
import com.gartenix.aafoundation.model.Evaluate;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Report;
import com.gartenix.aafoundation.model.Weibo;
import com.gartenix.aafoundation.packet.TaskCommentSubmitRequest;
import com.gartenix.aafoundation.packet.TaskCommentSubmitResponse;
import com.gartenix.aafoundation.packet.TaskEvaluateSubmitRequest;
import com.gartenix.aafoundation.packet.TaskEvaluateSubmitResponse;
import com.gartenix.aafoundation.packet.TaskReportSubmitRequest;
import com.gartenix.aafoundation.packet.TaskReportSubmitResponse;
import com.gartenix.aafoundation.packet.TaskStatusUpdateRequest;
import com.gartenix.aafoundation.packet.TaskStatusUpdateResponse;
import com.gartenix.aafoundation.packet.WeiboReportSubmitRequest;
import com.gartenix.aafoundation.packet.WeiboReportSubmitResponse;
import com.gartenix.aafoundation.packet.WeiboSubmitRequest;
import com.gartenix.aafoundation.packet.WeiboSubmitResponse;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.MessageSubmitCancelListener;
import unnamed.MessageSubmitFinishListener;
import unnamed.MessageSubmitItemClickListener;
import unnamed.MessageSubmitUploadListener;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

/**
 * Fields are filled once in onCreate and then read by the submit methods. An absent extra leaves
 * its field at its Java default (0, null, or STATE_COMMENT for state). The -1 defaults given to
 * the getters apply only when a key is present but holds another type.
 */
public class MessageSubmitActivity extends BaseActivity {

    private EditText etContent;

    /**
     * 列表类型(1 或 2: 评论成功后发送对应的列表刷新广播)
     */
    private int type;
    /**
     * Drives both the screen setup in onCreate and the request sent by onClick_Event. It stays
     * STATE_COMMENT when the Intent has no "state" extra. A value that matches no case leaves the
     * layout as inflated, and the submit button then does nothing.
     */
    private int state = STATE_COMMENT;
    public static final int STATE_COMMENT = 1;
    public static final int STATE_CLOSE_TASK = 2;
    public static final int STATE_CLOSE_ACTIVITY = 3;
    public static final int STATE_COMPLAINT = 4;
    public static final int STATE_REPORT = 5;
    public static final int STATE_REPLY = 6;
    /**
     * 评价任务发布者
     */
    public static final int STATE_EVALUATE_ONLY = 7;

    /**
     * 回复评论消息
     */
    public static final int STATE_REPLY_COMMENT = 8;
    /**
     * 评价
     */
    public static final int STATE_EVALUATE_REWARD = 9;

    /**
     * STATE_REPORT_WEIBO uses the shorter type list and is sent by submitWeiboReport rather than
     * submitReport.
     */
    public static final int STATE_REPORT_WEIBO = 11;
    /**
     * 评价全部参与者
     */
    public static final int STATE_EVALUATE_ALL = 16;
    private long taskId;
    private long userId;
    /**
     * Numeric category sent with a report or complaint. submitReport treats 0 and -1 as nothing
     * chosen, and onCreate preselects 1 for reports and 6 or 7 for complaints.
     */
    private int reportType;
    private TextView hintView;
    private TextView reportTypeView;
    /**
     * Party named in a complaint; when it is not -1 it is sent instead of the current user's id.
     */
    private long joinUserId;
    private long reportId;
    private String userName = null;
    private String nickName = null;
    private String imagePath = null;
    private LinearLayout ratingLayout;
    private TextView nameView;
    private ImageView headerImage;
    private RatingBar ratingBar;
    private DisplayImageOptions imageOptions;
    /**
     * Read from the Intent and used by submitReport, which sends action 1 when this field is -1
     * and its own action argument otherwise.
     */
    private int action;
    private int taskStatus;
    /**
     * Added to the current user's stat money after a successful status update; it stays 0 when the
     * Intent has no "reward" extra, so the total is then unchanged.
     */
    private double reward;

    /**
     * The three label arrays fill the type picker in initHttpClient. onCreate pairs report code 1
     * with element 0 of reportTypes or reportTypesShort, and complaint codes 6 and 7 with elements
     * 0 and 1 of complaintTypes.
     */
    private String[] reportTypesShort = {"联系电话虚假","虚假违法信息"};
    private String[] reportTypes = {"联系电话虚假","虚假违法信息","垃圾营销","淫秽色情","其它"};
    private String[] complaintTypes = {"任务与描述不符合","恶意结束任务，不支付悬赏金","参与人虚假点击已完成"};
    /**
     * One callback instance serves every submit method. Each dispatchRequest call passes its own
     * integer: 1 comment, 3 evaluation, 4 status update, 5 report, 6 weibo comment, 7 weibo
     * report.
     */
    RequestCallback submitCallback = new MessageSubmitUploadListener(this, this);

    /**
     * These static accessors let classes that hold only an activity reference read the state and
     * type lists, and change the type label and the chosen reportType, without these fields being
     * public.
     */
    public static int getState(MessageSubmitActivity activity) {
        return activity.state;
    }

    public static TextView getReportTypeView(MessageSubmitActivity activity) {
        return activity.reportTypeView;
    }

    public static void setReportType(MessageSubmitActivity activity, int reportType) {
        activity.reportType = reportType;
    }

    public static String[] getReportTypesShort(MessageSubmitActivity activity) {
        return activity.reportTypesShort;
    }

    public static String[] getReportTypes(MessageSubmitActivity activity) {
        return activity.reportTypes;
    }

    public static String[] getComplaintTypes(MessageSubmitActivity activity) {
        return activity.complaintTypes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_submit);

        // The img_head placeholder is used while loading, for a null or empty path and on failure,
        // so the avatar slot shows it whenever no real image is available; memory and disk caching
        // avoid fetching the same avatar again.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_head).showImageForEmptyUri(R.drawable.img_head).showImageOnFail(R.drawable.img_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

        etContent = (EditText) findViewById(R.id.et_message_submit);
        hintView = (TextView) findViewById(R.id.tv_message_submit_hint);
        reportTypeView = (TextView) findViewById(R.id.tv_report_type);

        nameView = (TextView) this.findViewById(R.id.tv_name);
        headerImage = (ImageView) this.findViewById(R.id.img_header);

        ratingLayout = (LinearLayout) findViewById(R.id.lieanr_ping);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar_mytask_comment);

        // Each extra is read only when present, so a missing key keeps the field's initial value
        // instead of the getter's -1 default.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", -1);
        }
        if (getIntent().hasExtra("state")) {
            state = getIntent().getIntExtra("state", -1);
        }
        if (getIntent().hasExtra("TaskID")) {
            taskId = getIntent().getLongExtra("TaskID", -1l);
        }
        if (getIntent().hasExtra("UserID")) {
            userId = getIntent().getLongExtra("UserID", -1l);
        }
        if (getIntent().hasExtra("reportID")) {
            reportId = getIntent().getLongExtra("reportID", -1l);
        }
        if (getIntent().hasExtra("nickName")) {
            nickName = getIntent().getStringExtra("nickName");
        }
        if (getIntent().hasExtra("UserName")) {
            userName = getIntent().getStringExtra("UserName");
        }
        if (getIntent().hasExtra("imagepath")) {
            imagePath = getIntent().getStringExtra("imagepath");
        }

        if (getIntent().hasExtra("joinUserId")) {
            joinUserId = getIntent().getLongExtra("joinUserId", -1l);
        }
        if (getIntent().hasExtra("action")) {
            action = getIntent().getIntExtra("action", -1);
        }
        if (getIntent().hasExtra("taskStatus")) {
            taskStatus = getIntent().getIntExtra("taskStatus", -1);
        }
        if (getIntent().hasExtra("reward")) {
            reward = getIntent().getDoubleExtra("reward", -1);
        }
        // title
        switch (state) {
            // Each case sets the title and hint for its state. hintView is shown only for the two
            // closing states, and the rating block only for the three evaluation states.
            case STATE_COMMENT:
                setTitleText("评论");
                etContent.setHint("写评论...");
                hintView.setVisibility(View.GONE);
                break;
            case STATE_CLOSE_TASK:
                setTitleText("关闭任务");
                hintView.setVisibility(View.VISIBLE);
                break;
            case STATE_CLOSE_ACTIVITY:
                setTitleText("关闭活动");
                // Builds the activity wording from the layout's default task hint by replacing 任务
                // with 活动 and 悬赏金 with 活动费, so both closing states share one hint resource. It
                // relies on etContent having a hint, because getHint() is dereferenced.
                String activityHint = etContent.getHint().toString().replaceAll("任务", "活动").replaceAll("悬赏金", "活动费");
                etContent.setHint(activityHint);
                hintView.setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLAINT:
                reportTypeView.setVisibility(View.VISIBLE);
                // A taskStatus of 3 preselects complaint code 6 with the first complaint label.
                // Any other status, including the 0 left when the extra is missing, preselects
                // code 7 with the second label.
                if (taskStatus == 3) {
                    reportType = 6;
                    reportTypeView.setText(complaintTypes[0]);
                } else {
                    reportType = 7;
                    reportTypeView.setText(complaintTypes[1]);
                }
                setTitleText("投诉");
                etContent.setHint("为什么要投诉人家呢？...");
                hintView.setVisibility(View.GONE);
                break;
            case STATE_REPORT:
                setTitleText("举报");
                reportTypeView.setVisibility(View.VISIBLE);
                etContent.setHint("发生了什么违规的事情呢？");
                hintView.setVisibility(View.GONE);
                reportType = 1;
                reportTypeView.setText(reportTypes[0]);
                break;
            case STATE_REPLY:
                setTitleText("回复");
                // A null or empty userName falls back to a generic hint; otherwise the hint names
                // the person, for example "回复 @X 的评论".
                if (TextUtils.isEmpty(userName)) {
                    etContent.setHint("回复小伙伴的评论");
                } else {
                    etContent.setHint("回复 @" + userName + " 的评论");
                }
                hintView.setVisibility(View.GONE);
                break;
            case STATE_EVALUATE_ONLY:
                setTitleText("评价");
                etContent.setHint("评价任务的发布者吧");
                hintView.setVisibility(View.GONE);
                ratingLayout.setVisibility(View.VISIBLE);
                nameView.setText(nickName);
                // Shows the other party's avatar from the Intent path using the shared options.
                // The nickName may be null, which leaves the label empty.
                ImageLoader.getInstance().displayImage(imagePath, headerImage, imageOptions);
                break;
            case STATE_REPLY_COMMENT:
                setTitleText("评论消息");
                if (TextUtils.isEmpty(userName)) {
                    etContent.setHint("回复小伙伴的评论");
                } else {
                    etContent.setHint("回复 @" + userName + " 的评论");
                }
                hintView.setVisibility(View.GONE);
                break;
            case STATE_EVALUATE_REWARD:
                setTitleText("评价");
                etContent.setHint("请您给予恰当的评价~");
                hintView.setVisibility(View.GONE);
                ratingLayout.setVisibility(View.VISIBLE);
                nameView.setText(nickName);
                ImageLoader.getInstance().displayImage(imagePath, headerImage, imageOptions);
                break;
            // State 10 has no named constant; here it only sets the title and hint, and submitting
            // in this state closes the screen without sending a request.
            case 10:
                setTitleText("举报");
                etContent.setHint("发生了什么违规的事情呢？");
                break;
            case STATE_EVALUATE_ALL:
                setTitleText("评价");
                etContent.setHint("小伙伴都辛苦了，请您给予大家辛勤的肯定");
                hintView.setVisibility(View.GONE);
                ratingLayout.setVisibility(View.VISIBLE);
                nameView.setText("全部参与者");
                // The name label shows a fixed text for all participants, and the header image is
                // hidden.
                headerImage.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(imagePath, headerImage, imageOptions);
                break;
            case STATE_REPORT_WEIBO:
                setTitleText("举报");
                reportTypeView.setVisibility(View.VISIBLE);
                etContent.setHint("发生了什么违规的事情呢？");
                hintView.setVisibility(View.GONE);
                // Weibo reports preselect code 1 with the first entry of the short list.
                reportType = 1;
                reportTypeView.setText(reportTypesShort[0]);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick_Event(View v) {
        // Clicks are routed by view id: the type label opens the picker, btn_right submits, and
        // btn_back behaves like the system back key.
        switch (v.getId()) {
            case R.id.tv_report_type:// 举报类型
                initHttpClient();
                break;
            case R.id.btn_right:

                // The trimmed content must be non-empty in every state. Whitespace-only text shows
                // the fillin_comment toast and sends nothing, even for state 10.
                if (etContent.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.fillin_comment, Toast.LENGTH_SHORT).show();
                } else {
                    switch (state) {
                        case STATE_COMMENT:// 评论
                            submitComment(taskId, userId);
                            break;
                        case STATE_CLOSE_TASK:// 关闭任务
                            submitStatusUpdate(taskId);
                            break;
                        case STATE_COMPLAINT:// 投诉
                            // Complaints always send action 1 with the reportId extra as the
                            // target id; reports pass the action extra instead.
                            submitReport(reportId, 1);
                            break;
                        case STATE_CLOSE_ACTIVITY:// 关闭活动
                            submitStatusUpdate(taskId);
                            break;
                        case STATE_REPORT://举报
                            submitReport(reportId, action);
                            break;
                        case STATE_REPLY://回复
                            submitComment(taskId, userId);
                            break;
                        case STATE_EVALUATE_ONLY:// 评价
                            // Each evaluation state passes its own party code, which also decides
                            // inside submitEvaluation whether userId is attached.
                            submitEvaluation(taskId, 3);
                            break;
                        case STATE_REPLY_COMMENT:// 回复评论
                            submitWeiboComment(taskId);
                            break;
                        case STATE_EVALUATE_REWARD:// 评价
                            submitEvaluation(taskId, 2);
                            break;
                        case 10:
                            this.finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case STATE_EVALUATE_ALL:// 评价
                            submitEvaluation(taskId, 1);
                            break;
                        case STATE_REPORT_WEIBO:
                            submitWeiboReport(reportId);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Posts a comment or reply on task taskId. A non-null userName prefixes the text: userName "X"
     * with input " hi " gives "回复X： hi". userIDto is attached as recipient unless it is exactly
     * -1, so the 0 left by a missing UserID extra is still sent. Any exception while building or
     * dispatching is only printed, and the screen stays open.
     */
    private void submitComment(long taskId, long userIDto) {
        try {
            TaskCommentSubmitRequest mRequest = new TaskCommentSubmitRequest();
            Query mQuery = new Query();
            mQuery.setId(taskId);
            Comment mComment = new Comment();
            if (userName != null) {
                mComment.setContent("回复" + userName + "： " + etContent.getText().toString().trim());
            } else {
                mComment.setContent(etContent.getText().toString().trim());
            }
            if (userIDto != -1) {
                mComment.setUserIdTo(userIDto);
            }
            mQuery.setComment(mComment);
            mRequest.setQuery(mQuery);
            // valueToDictionary yields the request as a JSON string, which is sent as the single
            // "json" value of the form map.
            String json = mRequest.valueToDictionary(mRequest);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("json", json);
            httpClient.dispatchRequest(map, submitCallback, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a raw comment response to the given activity's private parser, so code outside the
     * class can deliver it.
     */
    public static void handleCommentResult(MessageSubmitActivity activity, String jsonObject) {
        activity.parseCommentResponse(jsonObject);
    }

    /**
     * Status 0 means success: list type 1 or 2 sends the "UTL" or "UEL" broadcast, then the
     * activity returns result code 3 and closes with the slide-right animation. Any other status
     * shows the server's description and keeps the typed text for another try. Malformed JSON is
     * only printed.
     */
    private void parseCommentResponse(String jsonObject) {
        try {
            JSONObject paserObj = new JSONObject(jsonObject);
            TaskCommentSubmitResponse mResponse = new TaskCommentSubmitResponse();
            mResponse = (TaskCommentSubmitResponse) mResponse.valueFromDictionary(paserObj, mResponse);
            if (mResponse.getQuery().getStatus() == 0) {
                if (type == 1) {
                    this.sendBroadcast(new Intent("UTL"));
                }
                if (type == 2) {
                    this.sendBroadcast(new Intent("UEL"));
                }
                this.setResult(3);
                this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                Toast.makeText(getApplicationContext(), mResponse.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 1：全部参与者，2：接单者，3：发布者 action
     */
    private void submitEvaluation(long taskId, int userType) {
        // The RatingBar value is truncated to an int, so 3.5 stars is sent as 3, and the text is
        // sent untrimmed. Only userType 2 attaches userId as the recipient; for 1 and 3 only the
        // task id, action and evaluation go out.
        try {
            TaskEvaluateSubmitRequest mRequest = new TaskEvaluateSubmitRequest();
            Query mQuery = new Query();
            mQuery.setId(taskId);
            mQuery.setAction(userType);
            Evaluate mEvaluate = new Evaluate();
            mEvaluate.setStars((int) ratingBar.getRating());
            mEvaluate.setContent(etContent.getText().toString());
            if (userType == 2) {
                mEvaluate.setUserIdTo(userId);
            }
            mQuery.setEvaluate(mEvaluate);
            mRequest.setQuery(mQuery);
            String json = mRequest.valueToDictionary(mRequest);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("json", json);
            httpClient.dispatchRequest(map, submitCallback, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleEvaluationResult(MessageSubmitActivity activity, String jsonObject) {
        activity.parseEvaluationResponse(jsonObject);
    }

    private void parseEvaluationResponse(String jsonObject) {
        try {
            JSONObject paserObj = new JSONObject(jsonObject);
            TaskEvaluateSubmitResponse mResponse = new TaskEvaluateSubmitResponse();
            mResponse = (TaskEvaluateSubmitResponse) mResponse.valueFromDictionary(paserObj, mResponse);

            int status = mResponse.getQuery().getStatus();
            // On success, STATE_EVALUATE_ALL returns result code 3 and every other evaluation
            // state returns 2, so the caller can tell them apart.
            if (status == 0) {
                if(state == STATE_EVALUATE_ALL){
                    this.setResult(3);
                }else {
                    this.setResult(2);
                }

                this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                Toast.makeText(getApplicationContext(), mResponse.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing a task and closing an activity send the same request: action 2 with the typed text
     * as the reason. The state only changed the wording on screen.
     */
    private void submitStatusUpdate(long taskId) {
        try {
            TaskStatusUpdateRequest mRequest = new TaskStatusUpdateRequest();
            Query mQuery = new Query();
            mQuery.setId(taskId);
            mQuery.setAction(2);
            mQuery.setReason(etContent.getText().toString());
            mRequest.setQuery(mQuery);
            String json = mRequest.valueToDictionary(mRequest);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("json", json);
            httpClient.dispatchRequest(map, submitCallback, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleReportResult(MessageSubmitActivity activity, String jsonObject) {
        activity.parseReportResponse(jsonObject);
    }

    /**
     * Success returns result code 9, the same code the status, weibo and weibo-report parsers
     * return.
     */
    private void parseReportResponse(String jsonObject) {
        try {
            JSONObject paserObj = new JSONObject(jsonObject);
            TaskReportSubmitResponse mResponse = new TaskReportSubmitResponse();
            mResponse = (TaskReportSubmitResponse) mResponse.valueFromDictionary(paserObj, mResponse);
            int status = mResponse.getQuery().getStatus();
            if (status == 0) {
                this.setResult(9);
                this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            } else {
                Toast.makeText(getApplicationContext(), mResponse.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * taskId receives reportId from onClick_Event. A reportType of 0 or -1 counts as no choice:
     * reports and complaints each show their own prompt and send nothing, while any other state
     * sends nothing and shows nothing.
     */
    private void submitReport(long taskId, int action) {
        if (reportType == 0 || -1 == reportType) {
            if (STATE_REPORT == state) {
                ToastUtil.show(this, R.string.choose_report);
            } else if (STATE_COMPLAINT == state) {
                ToastUtil.show(this, R.string.choose_complaint);
            }
        } else {
            try {
                TaskReportSubmitRequest mRequest = new TaskReportSubmitRequest();
                Query mQuery = mRequest.getQuery();
                mQuery.setId(taskId);

                // Sends action 1 when the action field holds -1 and the action argument otherwise;
                // for complaints that argument is always 1.
                if (this.action == -1) {
                    mQuery.setAction(1);
                } else {
                    mQuery.setAction(action);
                }

                Report mReport = new Report();
                // Reports are tagged from 1 and carry the current user's id only when the action
                // argument is -1. Complaints are tagged from 2 and name joinUserId, falling back
                // to the current user when it is -1.
                if (STATE_REPORT == state) { // 举报
                    mReport.setFrom(1);
                    if (action == -1) {
                        mReport.setUserId(Constants.currentUser.getId());
                    }
                } else if (STATE_COMPLAINT == state) { // 投诉
                    mReport.setFrom(2);
                    if (-1 != joinUserId) {
                        mReport.setUserId(joinUserId);
                    } else {
                        mReport.setUserId(Constants.currentUser.getId());
                    }
                }

                mReport.setType(reportType);
                mReport.setDescription(etContent.getText().toString());
                mQuery.setReport(mReport);
                String json = mRequest.valueToDictionary(mRequest);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("json", json);
                httpClient.dispatchRequest(map, submitCallback, 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void handleStatusResult(MessageSubmitActivity activity, String jsonObject) {
        activity.parseStatusResponse(jsonObject);
    }

    /**
     * On success, the reward is added to the current user's stat money before closing with code 9;
     * for example, a reward of 20.0 on 100.0 gives 120.0. A failed or unparsable response leaves
     * the total unchanged.
     */
    private void parseStatusResponse(String jsonObject) {
        try {
            JSONObject paserObj = new JSONObject(jsonObject);
            TaskStatusUpdateResponse mResponse = new TaskStatusUpdateResponse();
            mResponse = (TaskStatusUpdateResponse) mResponse.valueFromDictionary(paserObj, mResponse);
            if (mResponse.getQuery().getStatus() == 0) {

                Constants.currentUser.setStatMoney(reward + Constants.currentUser.getStatMoney());
                this.setResult(9);
                this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                Toast.makeText(getApplicationContext(), mResponse.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Posts a reply to item taskId with action 2. userId is attached only when positive, so the 0
     * left by a missing extra is skipped. Here a null or empty userName, checked with isEmpty,
     * adds no prefix.
     */
    private void submitWeiboComment(long taskId) {
        try {
            WeiboSubmitRequest mRequest = new WeiboSubmitRequest();
            Query mQuery = mRequest.getQuery();
            mQuery.setId(taskId);
            mQuery.setAction(2);
            Weibo mWeibo = new Weibo();
            if (userId > 0) {
                mWeibo.setUserIdTo(userId);// 回复用户的ID
            }
            if (!TextUtils.isEmpty(userName)) {
                mWeibo.setContent("回复" + userName + "： " + etContent.getText().toString());
            } else {
                mWeibo.setContent(etContent.getText().toString());
            }
            mQuery.setWeibo(mWeibo);
            String json = mRequest.valueToDictionary(mRequest);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("json", json);
            httpClient.dispatchRequest(map, submitCallback, 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleWeiboResult(MessageSubmitActivity activity, String jsonObject) {
        activity.parseWeiboResponse(jsonObject);
    }

    /**
     * Parses like the other handlers but shows errors through ToastUtil with the application
     * context; success returns result code 9.
     */
    private void parseWeiboResponse(String jsonObject) {
        try {
            JSONObject paserObj = new JSONObject(jsonObject);
            WeiboSubmitResponse mResponse = new WeiboSubmitResponse();
            mResponse = (WeiboSubmitResponse) mResponse.valueFromDictionary(paserObj, mResponse);
            int status = mResponse.getQuery().getStatus();
            if (status == 0) {
                this.setResult(9);
                this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                ToastUtil.show(getApplicationContext(), mResponse.getQuery().getDescription());
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Sends only reportType and the untrimmed text against reportId. No reportType check, action
     * or user id is involved, so the value preselected in onCreate or picked in the dialog goes
     * out as is.
     */
    private void submitWeiboReport(long taskId) {
        try {
            WeiboReportSubmitRequest mRequest = new WeiboReportSubmitRequest();
            Query mQuery = mRequest.getQuery();
            mQuery.setId(taskId);
            Report mReport = new Report();
            mReport.setType(reportType);
            mReport.setDescription(etContent.getText().toString());
            mQuery.setReport(mReport);
            String json = mRequest.valueToDictionary(mRequest);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("json", json);
            httpClient.dispatchRequest(map, submitCallback, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleWeiboReportResult(MessageSubmitActivity activity, String jsonObject) {
        activity.parseWeiboReportResponse(jsonObject);
    }

    /**
     * Success closes with result code 9; a failure shows the server description and keeps the
     * screen open.
     */
    private void parseWeiboReportResponse(String jsonObject) {
        try {
            JSONObject paserObj = new JSONObject(jsonObject);
            WeiboReportSubmitResponse mResponse = new WeiboReportSubmitResponse();
            mResponse = (WeiboReportSubmitResponse) mResponse.valueFromDictionary(paserObj, mResponse);
            int status = mResponse.getQuery().getStatus();
            if (status == 0) {
                this.setResult(9);
                this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                ToastUtil.show(getApplicationContext(), mResponse.getQuery().getDescription());
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Finishes at once when the trimmed text is empty. Otherwise it asks for confirmation with the
     * hint_back title, no message and both buttons.
     */
    @Override
    public void onBackPressed() {
        // 没有填写内容时点击返回不弹出提示框
        if (etContent.getText().toString().trim().equals("")) {
            this.finish();
        } else {
            showConfirmDialog(getResources().getString(R.string.hint_back), null, "确定", "取消");
        }

    }

    /**
     * Builds a custom dialog whose layout is set after show(), so it replaces the content
     * AlertDialog installs when shown, and touching outside cancels it. A null message hides the
     * body text; a null negativeText hides the cancel button and its divider. Both button
     * listeners receive the dialog along with this activity.
     */
    private void showConfirmDialog(String titile, String message, String sureText, String negativeText) {

        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_finish, null);
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        View line = (View) layout.findViewById(R.id.dialog_line);

        tv_title.setText(titile);
        if (message != null) {
            tv_content.setText(message);
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        tv_sure.setText(sureText);
        if (negativeText == null) {
            tv_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            tv_cancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tv_cancel.setText(negativeText);
        }

        tv_sure.setOnClickListener(new MessageSubmitFinishListener(this,dialog));
        tv_cancel.setOnClickListener(new MessageSubmitCancelListener(this,dialog) );
    }

    /**
     * Opens a list dialog of type labels chosen by state: reportTypes for reports, complaintTypes
     * for complaints, reportTypesShort for weibo reports. In any other state the list is empty and
     * the title keeps the layout's text.
     */
    private void initHttpClient() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.dialog_report, null);

        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_dialog);

        if (STATE_REPORT == state) {
            tv_title.setText("请选择举报类型");
            for (int i = 0; i < reportTypes.length; i++) {
                adapter.add(reportTypes[i]);
            }

        } else if (STATE_COMPLAINT == state) {
            tv_title.setText("请选择投诉类型");
            for (int i = 0; i < complaintTypes.length; i++) {
                adapter.add(complaintTypes[i]);
            }
        } else if (STATE_REPORT_WEIBO == state) {
            tv_title.setText("请选择举报类型");
            for (int i = 0; i < reportTypesShort.length; i++) {
                adapter.add(reportTypesShort[i]);
            }

        }


        ListView mListView = (ListView) layout.findViewById(R.id.lv_dialog_report);
        mListView.setAdapter(adapter);
        // The item listener gets this activity and the dialog, so it can update the choice through
        // the static setReportType and getReportTypeView accessors and dismiss the dialog.
        mListView.setOnItemClickListener(new MessageSubmitItemClickListener(this,dialog));
    }

}
