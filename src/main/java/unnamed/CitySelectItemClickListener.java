/*
 * Drives a three-tab picker for province, city and district. A tap on the province or city tab
 * records the region on the activity's City, clears the lower levels if the choice changed, and
 * loads the next level. A tap on the district tab completes the choice. A missing higher level
 * sends the user back with a toast. On every path that does not return, the old tab turns white,
 * the new tab gets the base drawable, and currentTab follows selectedTab.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.CitySelect1Activity;
import com.gartenix.aafoundation.model.Region;

public class CitySelectItemClickListener implements AdapterView.OnItemClickListener {
	
	final CitySelect1Activity activity ;
	
	public CitySelectItemClickListener (CitySelect1Activity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.selectedTab == CitySelect1Activity.getTabProvince()) {
			final String provinceName = ((Region) CitySelect1Activity.getRegions(activity).get(position)).getName();
			// Only a different province resets the lower levels: the ids become -1, the city name
			// is emptied, and the lower tab captions return to placeholders. Choosing the same
			// province keeps them.
			if (!provinceName.equals(CitySelect1Activity.getCity(activity).getProvinceName())) {
				CitySelect1Activity.getCity(activity).setProvinceName(provinceName);
				CitySelect1Activity.getTabViews(activity)[0].setText(((Region) CitySelect1Activity.getRegions(activity).get(position)).getName());
				// The region id tracks the deepest level chosen so far, and here it equals the
				// province id.
				CitySelect1Activity.getCity(activity).setRegionId((int)((Region) CitySelect1Activity.getRegions(activity).get(position)).getId());
				CitySelect1Activity.getCity(activity).setProvinceId((int)((Region) CitySelect1Activity.getRegions(activity).get(position)).getId());
				CitySelect1Activity.getCity(activity).setCityId(-1);
				CitySelect1Activity.getCity(activity).setCityName("");
				CitySelect1Activity.getCity(activity).setDistrictId(-1);
				CitySelect1Activity.getTabViews(activity)[1].setText("市");
				CitySelect1Activity.getTabViews(activity)[2].setText("区 ");
			}
			// A province id of -1 means none is set. Otherwise the cities of the stored province
			// are loaded.
			if (CitySelect1Activity.getCity(activity).getProvinceId() == -1) {
				activity.selectedTab = 0;
				CitySelect1Activity.callLoadProvinces(activity);
				Toast.makeText(activity, R.string.no_choose_province, Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				activity.selectedTab = 1;
				CitySelect1Activity.callLoadCities(activity, CitySelect1Activity.getCity(activity).getProvinceId());
			}
		} else if (activity.selectedTab == CitySelect1Activity.getTabCity()) {
			final String cityName = ((Region) CitySelect1Activity.getRegions(activity).get(position)).getName();
			// A new city clears only the district id and caption, and the province stays.
			if (!cityName.equals(CitySelect1Activity.getCity(activity).getCityName())) {
				CitySelect1Activity.getCity(activity).setCityName(cityName);
				CitySelect1Activity.getTabViews(activity)[1].setText(((Region) CitySelect1Activity.getRegions(activity).get(position))
						.getName());
				CitySelect1Activity.getCity(activity).setRegionId((int)((Region) CitySelect1Activity.getRegions(activity).get(position)).getId());
				CitySelect1Activity.getCity(activity).setCityId((int)((Region) CitySelect1Activity.getRegions(activity).get(position)).getId());
				CitySelect1Activity.getCity(activity).setDistrictId(-1);
				CitySelect1Activity.getTabViews(activity)[2].setText("区 ");
			}
			if (CitySelect1Activity.getCity(activity).getProvinceId() == -1) {
				activity.selectedTab = 0;
				CitySelect1Activity.callLoadProvinces(activity);
				Toast.makeText(activity, R.string.no_choose_province, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			else {
				// Districts are loaded for the stored city id, which is the tapped city's id
				// whether or not it changed.
				CitySelect1Activity.callLoadDistricts(activity, CitySelect1Activity.getCity(activity).getCityId());
				activity.selectedTab = 2;
			}
		} else if (activity.selectedTab == CitySelect1Activity.getTabDistrict()) {
			// The district tab checks both higher levels. For example, with a province set but
			// city id -1, the user goes back to tab 1 with that province's cities loaded.
			if (CitySelect1Activity.getCity(activity).getProvinceId() == -1) {
				Toast.makeText(activity, R.string.no_choose_province, Toast.LENGTH_SHORT)
				.show();
				activity.selectedTab = 0;
				CitySelect1Activity.callLoadProvinces(activity);
				return;
			} else if (CitySelect1Activity.getCity(activity).getCityId() == -1) {
				Toast.makeText(activity, R.string.no_choose_city, Toast.LENGTH_SHORT).show();
				activity.selectedTab = 1;
				CitySelect1Activity.callLoadCities(activity, CitySelect1Activity.getCity(activity).getProvinceId());
				return;
			} else {
				activity.selectedTab = 2;
				CitySelect1Activity.getCity(activity).setDistrictId((int)((Region) CitySelect1Activity.getRegions(activity).get(position)).getId());
				CitySelect1Activity.getCity(activity).setRegionId((int)((Region) CitySelect1Activity.getRegions(activity).get(position)).getId());
				CitySelect1Activity.getCity(activity).setDistrictName(((Region) CitySelect1Activity.getRegions(activity).get(position)).getName());
				CitySelect1Activity.getTabViews(activity)[2].setText(((Region) CitySelect1Activity.getRegions(activity).get(position)).getName());
			}
		}
		// Example: on tab 1, tapping a city sets selectedTab to 2. Tab view 1 turns white, tab
		// view 2 gets the base background, and currentTab becomes 2. The early returns skip this
		// step and leave the tab colours as they were.
		CitySelect1Activity.getTabViews(activity)[activity.currentTab].setBackgroundColor(Color.WHITE);
		CitySelect1Activity.getTabViews(activity)[activity.selectedTab].setBackgroundResource(R.drawable.base);
		activity.currentTab = activity.selectedTab;
	}
}
