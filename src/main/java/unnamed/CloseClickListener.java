/*
 * Dismisses the dialog it was built with when a view is clicked; the event details activity passed
 * in is kept in a field, but the click reads only the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.EventDetailsActivity;

public class CloseClickListener implements View.OnClickListener {
    final EventDetailsActivity activity;
    private final Dialog dialog;

    /**
     * 构造方法
     *
     * @param dialog1 对话框
     */
    public CloseClickListener(EventDetailsActivity eventDetailsActivity, Dialog dialog1) {
        activity = eventDetailsActivity;
        dialog = dialog1;
    }

    /**
     * 关闭对话框
     */
    @Override
    public void onClick(View view) {


        dialog.dismiss();

    }
}
