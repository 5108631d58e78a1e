package unnamed;

import com.gartenix.Quick.ui.AppraiseListActivity;

/**
 * After the filter popup changed the type: back to page 1 and reload on the main thread.
 */
public class AppraiseListLoadRunnable implements Runnable {
	final AppraiseListItemClickListener listener;

	public AppraiseListLoadRunnable(AppraiseListItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		AppraiseListActivity.setPage2(listener.activity, 1);
		AppraiseListActivity.getMsgHandler(listener.activity).sendEmptyMessage(1);
	}
}
