/*
 * Watches the search box of AttentionActivity. Non-empty text hides the search button. Clearing
 * the box shows the button again and reloads users from page 1.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.gartenix.Quick.ui.AttentionActivity;

public class AttentionSearchTextWatcher implements TextWatcher {
	
	final AttentionActivity activity ;
	
	public AttentionSearchTextWatcher (AttentionActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

	@Override
	public void afterTextChanged(Editable s) {
		// The check reads the activity's search field rather than the Editable argument, and only
		// the empty case triggers a reload.
		if (!AttentionActivity.getSearchEdit(activity).getText().toString().equals("")) {
			AttentionActivity.getSearchButton(activity).setVisibility(View.GONE);
		} else {
			AttentionActivity.getSearchButton(activity).setVisibility(View.VISIBLE);
			AttentionActivity.setPage(activity, 1);
			activity.loadUsers();
		}
	}
}
