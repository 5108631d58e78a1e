/*
 * Click listener that reloads the private letter list, the same reload that pull-to-refresh
 * triggers.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.PrivateLetterListActivity;

public class PrivateLetterRefreshClickListener implements View.OnClickListener {
    final PrivateLetterListActivity activity;

    public PrivateLetterRefreshClickListener(PrivateLetterListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        PrivateLetterListActivity.reloadData(this.activity);
    }
}
