/*
 * Request callback for the school-circle activity that, after the base success handling, passes
 * every successful response and its request code to the activity's delete-response parser without
 * filtering.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.SchoolCircleActivity;

public class SchoolCircleRefreshHandler extends RequestCallback {
    final SchoolCircleActivity activity;

    public SchoolCircleRefreshHandler(SchoolCircleActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        SchoolCircleActivity.parseDeleteResponse(activity,result, requestCode);
    }
}
