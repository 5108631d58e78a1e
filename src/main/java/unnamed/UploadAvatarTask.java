/*
 * Passes the activity's current upload bitmap to its avatar sending method; the bitmap is read
 * when run() executes, not when the task is built.
 */
package unnamed;

import com.gartenix.Quick.ui.UserHomePageActivity;

/**
 * 在工作线程上传裁剪好的头像。
 */
public class UploadAvatarTask implements Runnable {
	final UserHomePageActivity activity;

	public UploadAvatarTask(UserHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UserHomePageActivity.sendAvatarBitmap(activity, UserHomePageActivity.getUploadBitmap(activity));
	}
}
