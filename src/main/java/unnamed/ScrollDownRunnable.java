/*
 * Scrolls the event details scroll view to its bottom, reaching the activity through the owner of
 * the EventHandler it was built with.
 */
package unnamed;

import android.widget.ScrollView;

import com.gartenix.Quick.ui.EventDetailsActivity;

public class ScrollDownRunnable implements Runnable {
    final EventDetailsActivity.EventHandler holder;

    public ScrollDownRunnable(EventDetailsActivity.EventHandler handler) {
        holder = handler;
    }

    @Override
    public void run() {

        EventDetailsActivity.getScrollView(EventDetailsActivity.EventHandler.getOwner(holder)).fullScroll(ScrollView.FOCUS_DOWN);

    }
}
