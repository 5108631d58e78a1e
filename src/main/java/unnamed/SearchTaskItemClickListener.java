/*
 * Opens the task list for the tapped label, passing the label's name as the search key and
 * starting it for a result with request code 1.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.SearchTaskActivity;
import com.gartenix.Quick.ui.SearchTaskListActivity;

public class SearchTaskItemClickListener implements AdapterView.OnItemClickListener {
	final SearchTaskActivity activity;

	public SearchTaskItemClickListener(SearchTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putString("searchKey", SearchTaskActivity.getLabels2(activity).get(position).getName());
		activity.openActivityForResult(activity, SearchTaskListActivity.class, bundle, 1);
	}
}
