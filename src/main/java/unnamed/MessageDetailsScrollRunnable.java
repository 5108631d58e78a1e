/*
 * Scrolls the details scroll view down to 300 dp from the top, converted to pixels by AppUtils.
 */
package unnamed;

import com.gartenix.Quick.ui.MessageDetailsActivity;

public class MessageDetailsScrollRunnable implements Runnable {

	final MessageDetailsActivity activity;

	public MessageDetailsScrollRunnable(MessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MessageDetailsActivity.getScrollView(activity).scrollTo(0, AppUtils.dpToPx(300.0F));
	}
}
