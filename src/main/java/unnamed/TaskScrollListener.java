package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Pauses image loading while a task list flings.
 */
public class TaskScrollListener extends PauseOnScrollListener {

	public TaskScrollListener(Object owner) {
		// With false and true, images keep loading during a slow scroll and pause only while
		// flinging.
		super(ImageLoader.getInstance(), false, true);
	}
}
