/*
 * Routes network results for the evaluation screen back into EvaluationActivity. A service code
 * picks the participant-list handler or the submit handler, and the request lifecycle shows and
 * hides the activity's loading dialog. A failure switches the list's empty state to the no-network
 * view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.gartenix.Quick.ui.EvaluationActivity;

/**
 * 评价回调
 *
 */
public class EvaluationCallback extends RequestCallback {

    final EvaluationActivity activity;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public EvaluationCallback(EvaluationActivity evaluationActivity, Context context) {
        super(context);
        activity = evaluationActivity;

    }

    /**
     * 请求成功回调
     */
    @Override
    public void onSuccess(String responseStr, int serviceCode) {
        super.onSuccess(responseStr, serviceCode);
        // Code 1 carries the participant list and code 2 the submit result; any other code is
        // ignored after the base class has handled the response.
        switch (serviceCode) {
            case 1:
                /**
                 * 返回参与者列表
                 */
                EvaluationActivity.onJoinListResponse(activity, responseStr);
                break;
            case 2:
                EvaluationActivity.onSubmitResponse(activity, responseStr);
                break;

            default:
                break;
        }

    }

    /**
     * 请求中
     */
    @Override
    public void onStart() {
        activity.loadingDialog.show();
    }

    /**
     * 请求完成
     */
    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(String message) {
        super.onFailure(message);
        // Hide the no-data view and show the no-network view, then install the empty layout as the
        // list's empty view.
        EvaluationActivity.getNoDataView(activity).setVisibility(
                View.GONE);
        EvaluationActivity.getNoNetView(activity).setVisibility(
                View.VISIBLE);
        EvaluationActivity.getListView(activity).setEmptyView(EvaluationActivity.getEmptyLayout(activity));
    }
}
