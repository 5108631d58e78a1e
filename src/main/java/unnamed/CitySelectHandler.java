/*
 * Handler that refills the region list of CitySelect1Activity. Messages 1, 2 and 3 treat their
 * obj, a Region list, the same way: store it as the activity's regions, clear the adapter, add
 * each region in order, refresh, and scroll back to the top. Message 5 asks the activity to
 * restore its selection, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.CitySelect1Activity;
import com.gartenix.aafoundation.model.Region;

import java.util.ArrayList;

public class CitySelectHandler extends Handler {
	
	final CitySelect1Activity activity ;
	
	public CitySelectHandler (CitySelect1Activity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				{
					// The list is stored before the adapter is rebuilt because the loop reads it
					// back through getRegions. The item click listener also indexes this stored
					// list by tapped position, so adapter order must match it.
					CitySelect1Activity.setRegions(activity, (ArrayList) msg.obj);
					CitySelect1Activity.getRegionAdapter(activity).clear();
					for(int i= 0;i<CitySelect1Activity.getRegions(activity).size();i++){
						CitySelect1Activity.getRegionAdapter(activity).add((Region) CitySelect1Activity.getRegions(activity).get(i));
					}
					CitySelect1Activity.getRegionAdapter(activity).refresh();
					CitySelect1Activity.getCityListView(activity).smoothScrollToPosition(0);
				}
				break;
			case 2:
				{
					CitySelect1Activity.setRegions(activity, (ArrayList) msg.obj);
					CitySelect1Activity.getRegionAdapter(activity).clear();
					for(int i= 0;i<CitySelect1Activity.getRegions(activity).size();i++){
						CitySelect1Activity.getRegionAdapter(activity).add((Region) CitySelect1Activity.getRegions(activity).get(i));
					}
					CitySelect1Activity.getRegionAdapter(activity).refresh();
					CitySelect1Activity.getCityListView(activity).smoothScrollToPosition(0);
				}
				break;
			case 3:
				{
					CitySelect1Activity.setRegions(activity, (ArrayList) msg.obj);
					CitySelect1Activity.getRegionAdapter(activity).clear();
					for(int i= 0;i<CitySelect1Activity.getRegions(activity).size();i++){
						CitySelect1Activity.getRegionAdapter(activity).add((Region) CitySelect1Activity.getRegions(activity).get(i));
					}
					CitySelect1Activity.getRegionAdapter(activity).refresh();
					CitySelect1Activity.getCityListView(activity).smoothScrollToPosition(0);
				}
				break;
			case 5:
				CitySelect1Activity.callRestoreSelection(activity);
				break;
		}
	}
}
