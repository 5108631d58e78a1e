package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.SchoolCircleActivity;

public class SchoolCircleRefreshHandler extends ResponseCallback {
    final SchoolCircleActivity activity;

    public SchoolCircleRefreshHandler(SchoolCircleActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void handleResult(String result, int requestCode) {
        super.handleResult(result, requestCode);
        SchoolCircleActivity.parseDeleteResponse(activity,result, requestCode);
    }
}
