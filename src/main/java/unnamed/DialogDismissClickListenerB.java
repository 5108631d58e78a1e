/*
 * Closes its dialog on any button press; the button index is not looked at, so the same handler
 * suits a cancel-style button.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.Quick.ui.SchoolCircleActivity;

public class DialogDismissClickListenerB implements DialogInterface.OnClickListener {
    final SchoolCircleActivity activity;

    public DialogDismissClickListenerB(SchoolCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
