/*
 * Choosing a suggestion runs a search as if the user had pressed the search button.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.R;

class PoiTipClickListener implements AdapterView.OnItemClickListener{
	final PoiInputtipsListener listener;

	PoiTipClickListener(PoiInputtipsListener poiInputtipsListener) {
		this.listener = poiInputtipsListener;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// performClick fires the button's own click listener, so the search follows the same path
		// as a manual press.
		listener.activity.findViewById(R.id.searchButton).performClick();
	}
}
