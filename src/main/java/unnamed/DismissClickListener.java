/*
 * Closes the dialog it was built with when clicked; the evaluation activity is kept in a field,
 * but the click uses only the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.EvaluationActivity;

/**
 * 关闭对话框
 *
 */
public class DismissClickListener implements View.OnClickListener {
    final EvaluationActivity activity;
    private final Dialog dialog;

    /**
     * 构造方法
     *
     * @param dialog1 对话框
     */
    public DismissClickListener(EvaluationActivity evaluationActivity,
                                Dialog dialog1) {
        activity = evaluationActivity;
        dialog = dialog1;

    }

    /**
     * 关闭对话框
     */
    @Override
    public void onClick(View view) {

        // Only the dialog closes and the activity stays open, unlike FinishClickListener, which
        // also finishes the screen.
        dialog.dismiss();
    }
}
