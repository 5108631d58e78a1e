/*
 * Switches the evaluation screen between two modes when a compound button changes. Checked shows
 * the content edit box and its line view and hides the participant list; unchecked does the
 * reverse.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.gartenix.Quick.ui.EvaluationActivity;

public class EvaluationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final EvaluationActivity activity;

    public EvaluationCheckedListener(EvaluationActivity evaluationActivity) {
        activity = evaluationActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All three views are set on every change, so after any toggle either the list or the edit
        // box with its line is visible, never both.
        if (isChecked) {
            EvaluationActivity.getListView(activity).setVisibility(
                    View.GONE);
            EvaluationActivity.getContentEdit(activity).setVisibility(
                    View.VISIBLE);
            EvaluationActivity.getLine(activity).setVisibility(
                    View.VISIBLE);
        } else {
            EvaluationActivity.getContentEdit(activity).setVisibility(
                    View.GONE);
            EvaluationActivity.getLine(activity).setVisibility(
                    View.GONE);
            EvaluationActivity.getListView(activity).setVisibility(
                    View.VISIBLE);
        }
    }
}
