/*
 * Maps each of the four bottom radio buttons to the tab with the matching tag in the activity's
 * tab host. Any other id changes nothing.
 */
package unnamed;

import android.widget.RadioGroup;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.AllTabActivity;

/**
 * 底部单选按钮切换对应的标签页。
 */
public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final AllTabActivity activity;

	public CheckedChangeListener(AllTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// These tag strings must match the tags the tabs were added to the tab host with.
		switch (checkedId) {
		case R.id.rb_main:
			AllTabActivity.getTabHost(activity).setCurrentTabByTag("one");
			break;
		case R.id.rb_message:
			AllTabActivity.getTabHost(activity).setCurrentTabByTag("message");
			break;
		case R.id.rb_found:
			AllTabActivity.getTabHost(activity).setCurrentTabByTag("found");
			break;
		case R.id.rb_mine:
			AllTabActivity.getTabHost(activity).setCurrentTabByTag("mine");
			break;
		default:
			break;
		}
	}
}
