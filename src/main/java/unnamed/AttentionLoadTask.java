/*
 * Reloads AttentionActivity from the first page off the UI thread. doInBackground resets the page
 * to 1 before calling loadUsers, and onPostExecute adds nothing beyond the default.
 */
package unnamed;

import android.os.AsyncTask;

import com.gartenix.Quick.ui.AttentionActivity;

public class AttentionLoadTask extends AsyncTask<Void, Void, Void> {
	
	final AttentionActivity activity ;
	
	public AttentionLoadTask (AttentionActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		AttentionActivity.setPage(activity, 1);
		activity.loadUsers();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
