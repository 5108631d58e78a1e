/*
 * Runs a picker lookup when the keyboard's search or send action fires or Enter is pressed,
 * choosing school, department or major fetching from the activity's state and passing the filter
 * box text.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gartenix.Quick.ui.SchoolChooseActivity;

public class SchoolEditorActionListener implements TextView.OnEditorActionListener {
	
	final SchoolChooseActivity activity;
	
	public SchoolEditorActionListener(SchoolChooseActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// event can be null when the action comes from the IME rather than a key, hence the check
		// before reading its key code.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) // 处理回车键
		{
			switch (SchoolChooseActivity.getState(activity)) {
			case 1:
				SchoolChooseActivity.fetchSchools(activity, SchoolChooseActivity.getFilterEdit(activity).getText().toString());
				break;
			case 2:
				SchoolChooseActivity.fetchDepartments(activity, SchoolChooseActivity.getFilterEdit(activity).getText().toString());
				break;
			case 3:
				SchoolChooseActivity.fetchMajors(activity, SchoolChooseActivity.getFilterEdit(activity).getText().toString());
				break;
			}

			// true is returned for any matching action, even if the state is not 1, 2 or 3, so the
			// default editor handling is skipped; other actions return false and pass through.
			handled = true;
		}
		return handled;
	}

}
