package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gartenix.Quick.ui.ContactsActivity;

/**
 * 键盘的搜索、发送或回车键：按关键字从第一页搜索。
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final ContactsActivity activity;

	public SearchEditorActionListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			ContactsActivity.setPage(activity, 1);
			int action = ContactsActivity.getAction(activity);
			activity.loadUserList(action == 1 ? 6 : action);
			return true;
		}
		return false;
	}
}
