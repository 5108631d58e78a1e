/*
 * Handles a tap on a background choice by storing the tapped position as the selected background,
 * then showing that background's path in the current-background view with the shared default image
 * options.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.UserBgEditActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户自定义背景图片选择监听器
 */
public class UserBgItemClickListener implements AdapterView.OnItemClickListener {
	final UserBgEditActivity activity;

	public UserBgItemClickListener(UserBgEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserBgEditActivity.setSelectedBackground(activity, position);
		String bgPath = UserBgEditActivity.getBgPath(activity, position);
		// ImageLoader loads asynchronously, so the preview can appear after the selection is
		// already stored.
		ImageLoader.getInstance().displayImage(bgPath, UserBgEditActivity.getCurrentBgView(activity), Constants.defaultImageOptions);
	}
}
