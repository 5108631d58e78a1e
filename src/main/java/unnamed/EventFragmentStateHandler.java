/*
 * Reacts to two EventFragment state messages. What 2 restarts loading from page 1. What 3 shows
 * the no-network view in place of the no-data view and sets the empty layout as the list's empty
 * view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartenix.Quick.ui.EventFragment;

public class EventFragmentStateHandler extends Handler {

    final EventFragment fragment;

    public EventFragmentStateHandler(EventFragment eventFragment) {
        fragment = eventFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 2) {
            // The page is reset before loadPage reads it back, so the load always starts from page
            // 1.
            EventFragment.setPage(fragment, 1);
            EventFragment.loadPage(fragment, EventFragment.getPage(fragment));
        } else if (msg.what == 3) {
            EventFragment.getNoDataView(fragment).setVisibility(
                    View.GONE);
            EventFragment.getNoNetView(fragment).setVisibility(
                    View.VISIBLE);
            EventFragment.getListView(fragment).setEmptyView(EventFragment.getEmptyLayout(fragment));
        }
    }
}
