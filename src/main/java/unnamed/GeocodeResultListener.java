/*
 * Receives forward-geocoding results from the AMap search service and either moves the roam
 * activity's map camera to the first match or shows a toast saying why nothing was found.
 * Reverse-geocoding results are accepted and left unhandled.
 */
package unnamed;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.SchoolRoamActivity;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

public class GeocodeResultListener implements GeocodeSearch.OnGeocodeSearchListener {
	final SchoolRoamActivity activity;

	public GeocodeResultListener(SchoolRoamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only a code of 0 leads to the result list being examined; a null result or an empty list
		// still ends in the no-result toast.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
				// Only the first address is used and any later matches are dropped.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				LatLng position = LatLngUtils.toLatLng(address.getLatLonPoint());
				SchoolRoamActivity.moveCameraToLocation(activity, position);
			} else {
				ToastUtil.show(activity.getApplicationContext(), R.string.no_result);
			}

		} else if (rCode == 27) {
			ToastUtil.show(activity.getApplicationContext(), R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(activity.getApplicationContext(), R.string.error_key);
		} else {
			// Codes other than 0, 27 and 32 are appended to the generic error text, so the user
			// sees the raw code.
			ToastUtil.show(activity.getApplicationContext(), activity.getString(R.string.error_other) + rCode);
		}
	}
}
