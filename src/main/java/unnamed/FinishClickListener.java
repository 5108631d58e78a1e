/*
 * Closes the evaluation screen and its dialog together on click, using a slide-right transition.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.EvaluationActivity;

/**
 * 关闭当前页面
 *
 */
public class FinishClickListener implements View.OnClickListener {

    final EvaluationActivity activity;
    private final Dialog dialog;

    /**
     * 构造方法
     *
     * @param dialog1 对话框
     */
    public FinishClickListener(EvaluationActivity evaluationActivity,
                               Dialog dialog1) {
        activity = evaluationActivity;
        dialog = dialog1;

    }

    /**
     * 关闭页面并关闭对话框
     */
    @Override
    public void onClick(View view) {

        activity.finish();
        // overridePendingTransition has to come right after finish() to replace the default exit
        // animation; here the right-in and right-out animations are applied.
        activity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);

        dialog.dismiss();
    }
}
