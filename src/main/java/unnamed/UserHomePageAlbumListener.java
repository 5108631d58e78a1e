/*
 * Closes the avatar dialog and opens the system picker for any image type; the activity receives
 * the pick in its result callback under request code 0x302.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.gartenix.Quick.ui.UserHomePageActivity;

/**
 * 头像对话框的"相册"：从图库选一张图片，结果（请求码0x302）交给裁剪。
 */
public class UserHomePageAlbumListener implements DialogInterface.OnClickListener {
	final UserHomePageActivity activity;

	public UserHomePageAlbumListener(UserHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 0x302);
	}
}
