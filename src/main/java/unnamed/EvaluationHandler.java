/*
 * Handles the evaluation screen's no-more-data signal on the main thread: message what 1 ends the
 * list's load-more state, marks it as at the bottom and shows a no-data toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.EvaluationActivity;

public class EvaluationHandler extends Handler {
    final EvaluationActivity activity;

    public EvaluationHandler(EvaluationActivity evaluationActivity) {
        activity = evaluationActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            EvaluationActivity.getListView(activity).finishLoadMore();
            EvaluationActivity.getListView(activity).setBottom(true);
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity.getApplicationContext(), R.string.noData,
                    0).show();
        }
    }
}
