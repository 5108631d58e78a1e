/*
 * Click handler that only closes the dialog it was given; onClick never reads the stored activity
 * reference.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.JoinListActivity;

public class DismissClickListener2 implements View.OnClickListener {
    final JoinListActivity activity;
    private final Dialog dialog;

    public DismissClickListener2(JoinListActivity joinListActivity,
            Dialog dialog) {
        activity = joinListActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

}
