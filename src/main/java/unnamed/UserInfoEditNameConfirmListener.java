/*
 * Checks the typed nickname before accepting it. A name containing a space or weighing more than
 * 12 is refused with a toast and the dialog stays open; otherwise the dialog may close and the
 * nickname view shows the text. The dialog's open or closed state is set through the mShowing
 * field on the superclass of its runtime class.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.UserInfoEditActivity;

import java.lang.reflect.Field;

/**
 * 用户昵称设定确定按钮监听器
 */
public class UserInfoEditNameConfirmListener implements DialogInterface.OnClickListener {
	final UserInfoEditActivity activity;

	private final EditText editText;

	public UserInfoEditNameConfirmListener(UserInfoEditActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = editText.getText().toString();
		// Every character counts 1 and a Chinese character counts 2; e.g. four Chinese plus four
		// Latin characters weigh 4*2+4 = 12 and pass, while seven Chinese characters weigh 14 and
		// fail.
		int count = name.length();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (UserInfoEditActivity.isChineseChar(activity, c)) {
				count++;
			}
		}
		if (count > 12 || name.contains(" ")) {
			// A space is reported first, so only one toast appears when both checks fail.
			if (name.contains(" ")) {
				ToastUtil.show(activity.getApplicationContext(), R.string.no_space);
			} else if (count > 12) {
				ToastUtil.show(activity.getApplicationContext(), R.string.too_long);
			}
			try {
				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				// 将 mShowing 变量设为false，使对话框点击按钮后不被关闭
				field.set(dialog, false);
			} catch (Exception e) {
				// If reflection fails, the exception is only printed and the dialog closes as
				// usual.
				e.printStackTrace();
			}
			return;
		}
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将 mShowing 变量设为true，使对话框可以正常关闭
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		UserInfoEditActivity.getNickNameView(activity).setText(editText.getText().toString());
	}
}
