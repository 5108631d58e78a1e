/*
 * Main-thread handler for a MyComplaintListFragment. Message 1 ends a load-more that found nothing
 * left, marks the list bottom and shows a short toast; the no-network id only resets the page
 * counter to 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gartenix.Quick.R;

class ComplaintHandler extends Handler {
    final MyComplaintListFragment fragment;

    ComplaintHandler(MyComplaintListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Sent by ComplaintLoadMoreTask when total no longer exceeds page * 20.
        if (msg.what == 1) {
            fragment.listView.finishLoading();
            fragment.listView.setBottom(true);// 加载没数据
            Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.noData, Toast.LENGTH_SHORT).show();
        } else if (msg.what == R.id.layout_no_network) {
            fragment.page = 1;
        }
    }
}
