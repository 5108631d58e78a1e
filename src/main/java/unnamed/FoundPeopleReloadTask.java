/*
 * Sets the fragment's page to 1 in doInBackground, then calls loadUsers in onPostExecute on the UI
 * thread, so a reload always requests the first page.
 */
package unnamed;

import android.os.AsyncTask;

class FoundPeopleReloadTask extends AsyncTask<Void, Void, Void> {
	final FoundPeopleFragment fragment;

	FoundPeopleReloadTask(FoundPeopleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		fragment.page = 1;  //后台查询的动作
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		fragment.loadUsers();  //网络请求开始
	}

}
