/*
 * Ties the join hint to the search box: typing hides the hint, and clearing the box shows it again
 * and reloads the contacts from page 1.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.gartenix.Quick.ui.ContactsActivity;

/**
 * 输入时隐藏搜索提示；清空输入框时从第一页重新加载联系人。
 */
public class SearchTextWatcher implements TextWatcher {
	final ContactsActivity activity;

	public SearchTextWatcher(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			ContactsActivity.getFindJoinText(activity).setVisibility(View.GONE);
		} else {
			ContactsActivity.getFindJoinText(activity).setVisibility(View.VISIBLE);
			ContactsActivity.setPage(activity, 1);
			int action = ContactsActivity.getAction(activity);
			// Action 1 is reloaded as 6, and any other action is reloaded unchanged; for example,
			// 3 stays 3.
			activity.loadUserList(action == 1 ? 6 : action);
		}
	}
}
