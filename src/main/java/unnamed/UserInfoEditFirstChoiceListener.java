/*
 * Stores 1 as the sex value and shows getSexName(1) in the sex view, so the first choice maps to
 * code 1; the second-choice listener follows the same steps with 2.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.Quick.ui.UserInfoEditActivity;

/**
 * 选择第一项时，关闭对话框并更新显示的性别
 */
public class UserInfoEditFirstChoiceListener implements DialogInterface.OnClickListener {
	final UserInfoEditActivity activity;

	public UserInfoEditFirstChoiceListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserInfoEditActivity.getSexDialog(activity).dismiss();
		UserInfoEditActivity.setSex(activity, 1);
		UserInfoEditActivity.getSexView(activity).setText(UserInfoEditActivity.getSexName(activity, 1));
	}
}
