/*
 * Restores the title arrow of AppraiseListActivity to the down icon whenever its popup window is
 * dismissed, going through the activity's static title accessor.
 */
package unnamed;

import android.widget.PopupWindow;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.AppraiseListActivity;

public class AppraiseListDismissListener implements PopupWindow.OnDismissListener {
	
	final AppraiseListActivity activity ;
	
	public AppraiseListDismissListener (AppraiseListActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onDismiss() {
		AppraiseListActivity.getTitlePoint(activity).setImageResource(R.drawable.icon_down);
	}

}
