/*
 * Button listener that sets the dialog's mShowing field back to true through reflection on the
 * dialog class's superclass, undoing the false value left by a refused nickname so the dialog can
 * close again.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.Quick.ui.UserInfoEditActivity;

import java.lang.reflect.Field;

public class UserInfoEditShowDialogListener implements DialogInterface.OnClickListener {
	final UserInfoEditActivity activity;

	public UserInfoEditShowDialogListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将 mShowing 变量设为true，使对话框可以正常关闭
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
