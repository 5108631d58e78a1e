/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed, and
 * takes no other action.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.Quick.ui.SchoolCircleActivity;

public class DialogDismissClickListener3 implements DialogInterface.OnClickListener {
    final SchoolCircleActivity activity;

    public DialogDismissClickListener3(SchoolCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
