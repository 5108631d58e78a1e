/*
 * Returns the tapped picker row to the caller: the Item goes into an Intent extra under "item"
 * with result code 3, the activity finishes and a slide-right transition plays.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.SchoolChooseActivity;
import com.gartenix.aafoundation.model.Item;

public class SchoolItemClickListener implements AdapterView.OnItemClickListener {
	
	final SchoolChooseActivity activity;
	
	public SchoolItemClickListener(SchoolChooseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        Intent intent = new Intent();
        Item item = (Item) parent.getAdapter().getItem(position);
        intent.putExtra("item", item);
        activity.setResult(3, intent);
        activity.finish();
        // overridePendingTransition must come right after finish for the exit animation to apply.
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

}
