/*
 * Handles geocoding results for the POI search screen. A reverse-geocode result is shortened by
 * removing the province, city and district text. The address then either fills the location label
 * or, once confirm has been clicked, is returned to the caller with the marker coordinates and
 * region code.
 */
package unnamed;

import android.content.Intent;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.PoiKeywordSearchActivity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

public class PoiGeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {
    final PoiKeywordSearchActivity activity;
    
    public PoiGeocodeSearchListener(PoiKeywordSearchActivity activity){
    	this.activity = activity;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode 0 is treated as success. 27 shows a fixed label text, and any other code is
        // ignored.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null&& result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress() + "";
                String province = result.getRegeocodeAddress().getProvince();
                String city = result.getRegeocodeAddress().getCity();
                String district = result.getRegeocodeAddress().getDistrict();
                // Each of province, city and district is removed everywhere it occurs, in that
                // order. For example, "P C D Main St" with province "P", city "C" and district "D"
                // becomes roughly "   Main St", because the spaces remain.
                if (!StringUtils.isEmpty(province)) {
                    if (addressName.contains(province)) {
                        addressName = addressName.replace(province, "");
                    }
                }
                if (!StringUtils.isEmpty(city)) {
                    if (addressName.contains(city)) {
                        addressName = addressName.replace(city, "");
                    }
                }
                if (!StringUtils.isEmpty(district)) {
                    if (addressName.contains(district)) {
                        addressName = addressName.replace(district, "");
                    }
                }
                // Before confirm, the address only updates the label. After confirm, the same
                // callback ends the activity.
                if (!PoiKeywordSearchActivity.isConfirmClicked(this.activity)) {
                	PoiKeywordSearchActivity.getLatlongLabel(this.activity).setText(addressName);
                } else {
                    Intent intent2 = new Intent();
                    intent2.putExtra("address", addressName);
                    // Coordinates come from the marker position, not from the geocode result.
                    intent2.putExtra("latitude", PoiKeywordSearchActivity.getChatMarkerPosition(this.activity).latitude);
                    intent2.putExtra("longitude", PoiKeywordSearchActivity.getChatMarkerPosition(this.activity).longitude);
                    intent2.putExtra("regionid", result.getRegeocodeAddress().getAdCode());
					// Result code 21 carries "address", "latitude", "longitude" and "regionid",
					// which is the result's adCode.
					this.activity.setResult(21, intent2);
					this.activity.finish();
					// Must follow finish so the slide-right animation replaces the default exit
					// transition.
					this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            } else {
				ToastUtil.show(this.activity.getApplicationContext(), R.string.no_result);
            }
        } else if (rCode == 27) {
			PoiKeywordSearchActivity.getLatlongLabel(this.activity).setText(R.string.no_wire_result);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Only the first address in the list is used. Non-zero codes produce no feedback.
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null&& result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                LatLngUtils.toLatLng(address.getLatLonPoint());
            } else {
                ToastUtil.show(this.activity.getApplicationContext(), R.string.noresult1);
            }
        }
    }

}
