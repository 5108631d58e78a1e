/*
 * Closes the dialog it was built with when the bound view is clicked. The activity reference is
 * only stored and is not used by the click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.PoiKeywordSearchActivity;

public class DialogDismissClickListener2 implements View.OnClickListener {
    final PoiKeywordSearchActivity activity;
    private final Dialog dialog;

    public DialogDismissClickListener2(PoiKeywordSearchActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
