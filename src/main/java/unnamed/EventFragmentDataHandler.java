package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.EventFragment;
import com.gartenix.aafoundation.model.Task;

import java.util.List;

/**
 * Merges a page of Task objects, sent as message what 1 with the list in obj, into the
 * EventFragment's task list and hands the combined list to its adapter.
 */
public class EventFragmentDataHandler extends Handler {

    final EventFragment fragment;

    public EventFragmentDataHandler(EventFragment eventFragment) {
        fragment = eventFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            List<Task> ts = (List<Task>) msg.obj;
            if (ts != null) {
                // Page 1 replaces the existing tasks and later pages append; a null list leaves
                // everything unchanged.
                if (EventFragment.getPage(fragment) == 1) {
                    EventFragment.getTasks2(fragment).clear();
                }
                EventFragment.getTasks2(fragment).addAll(ts);
                EventFragment.getAdapter(fragment).setTasks(EventFragment.getTasks2(fragment));
            }
        }
    }
}
