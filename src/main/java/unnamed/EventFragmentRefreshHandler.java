/*
 * Redraws the EventFragment's list on message what 55 by telling the fragment's adapter that its
 * data changed; other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.EventFragment;

public class EventFragmentRefreshHandler extends Handler {

    final EventFragment fragment;

    public EventFragmentRefreshHandler(EventFragment eventFragment) {
        fragment = eventFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 55) {
            EventFragment.getAdapter(fragment).notifyDataSetChanged();
        }
    }
}
