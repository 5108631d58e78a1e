/*
 * Turns autocomplete tips into dropdown suggestions on the search field. Each successful callback
 * builds a new adapter of tip names and installs a click listener that triggers the search button.
 */
package unnamed;

import android.widget.ArrayAdapter;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.PoiKeywordSearchActivity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

public class PoiInputtipsListener implements Inputtips.InputtipsListener {
    final PoiKeywordSearchActivity activity;
    
    public PoiInputtipsListener(PoiKeywordSearchActivity activity){
    	this.activity = activity;
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On a non-zero rCode the previous suggestions stay in place.
        if (rCode == 0) {
            List<String> listString = new ArrayList<String>();
            // The names keep the order the tips arrive in, so a dropdown position matches the tip
            // index.
            for (int i = 0; i < tipList.size(); i++) {
                listString.add(tipList.get(i).getName());
            }
            ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(this.activity.getApplicationContext(), R.layout.route_inputs, listString);
            PoiKeywordSearchActivity.getSearchText(this.activity).setAdapter(aAdapter);
            // The click listener is rebuilt on every callback and keeps a reference to this
            // listener, which is how it reaches the activity.
            PoiKeywordSearchActivity.getSearchText(this.activity).setOnItemClickListener(new PoiTipClickListener(this));
			aAdapter.notifyDataSetChanged();
        }
    }

}
