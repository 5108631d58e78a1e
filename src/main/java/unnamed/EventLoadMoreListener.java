/*
 * Holds the EventFragment for the DropDownListView refresh callback; onRefresh has an empty body,
 * so a refresh reaches no fragment code.
 */
package unnamed;

import com.gartenix.Quick.ui.EventFragment;
import com.gartenix.Quick.widgets.DropDownListView;

/**
 * 加载更多监听
 *
 */
public class EventLoadMoreListener implements DropDownListView.RefreshListener {

    final EventFragment fragment;

    public EventLoadMoreListener(EventFragment eventFragment) {
        fragment = eventFragment;
    }

    @Override
    public void onRefresh() {

    }
}
