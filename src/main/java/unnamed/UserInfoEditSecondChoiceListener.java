/*
 * Closes the sex dialog, stores 2 as the sex value and shows getSexName(2); it mirrors the
 * first-choice listener, which uses 1.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.Quick.ui.UserInfoEditActivity;

/**
 * 选择第二项时，关闭对话框并更新显示的性别
 */
public class UserInfoEditSecondChoiceListener implements DialogInterface.OnClickListener {
	final UserInfoEditActivity activity;

	public UserInfoEditSecondChoiceListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserInfoEditActivity.getSexDialog(activity).dismiss();
		UserInfoEditActivity.setSex(activity, 2);
		UserInfoEditActivity.getSexView(activity).setText(UserInfoEditActivity.getSexName(activity, 2));
	}
}
