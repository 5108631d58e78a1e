package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gartenix.Quick.R;

/** handler that handle case that no data to load */
class NoDataHandler extends Handler {
	final MyTaskListFragment3 fragment;

	NoDataHandler(MyTaskListFragment3 myTaskListFragment3) {
		this.fragment = myTaskListFragment3;
	}

	public void handleMessage(Message msg) {
		// 1 is the code LoadMoreTask sends when no pages remain.
		if (msg.what == 1) {
			//reset listView after loading data
			fragment.listView.finishLoading();
			//it is bottom of the page
			fragment.listView.setBottom(true);
			Toast.makeText(fragment.getActivity(), R.string.noData, Toast.LENGTH_SHORT).show();
		}
	}
}
