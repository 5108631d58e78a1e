/*
 * Resets the activity's page index to 1, then calls initHttpClient on the background thread;
 * onPostExecute adds nothing beyond the base behaviour.
 */
package unnamed;

import android.os.AsyncTask;

import com.gartenix.Quick.ui.FansActivity;

public class FansLoadTask extends AsyncTask<Void, Void, Void> {
	final FansActivity activity;

    public FansLoadTask(FansActivity activity) {
        this.activity = activity;
    }
    @Override
	protected Void doInBackground(Void... params) {
	    FansActivity.setPageIndex(activity, 1);
	    // 下载数据
	    activity.initHttpClient();
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
