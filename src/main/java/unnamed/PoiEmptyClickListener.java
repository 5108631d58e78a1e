/*
 * Click listener whose onClick does nothing. It only stores the activity.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.PoiKeywordSearchActivity;

public class PoiEmptyClickListener implements View.OnClickListener {
    final PoiKeywordSearchActivity activity;

    public PoiEmptyClickListener(PoiKeywordSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    }
}
