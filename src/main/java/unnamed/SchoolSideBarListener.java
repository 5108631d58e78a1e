/*
 * Scrolls the picker list to the first row for the letter touched on the side bar; an empty letter
 * is ignored, and a -1 position from the adapter leaves the list where it is.
 */
package unnamed;

import com.gartenix.Quick.ui.SchoolChooseActivity;
import com.gartenix.Quick.widgets.SideBar;

public class SchoolSideBarListener implements SideBar.OnTouchingLetterChangedListener {
	
	final SchoolChooseActivity activity;
	
	public SchoolSideBarListener(SchoolChooseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(String letter) {
		if (letter.length() > 0) {
			int position = SchoolChooseActivity.getAdapter(activity).getPositionForSection(letter.charAt(0));
			if (position != -1) {
				SchoolChooseActivity.getListView(activity).setSelection(position);
			}
		}
	}

}
