/*
 * Reverse-geocode callback that turns a formatted address into a short street text. It pushes that
 * text, with the activity's coordinates, to every publish fragment of the activity. Forward
 * geocode results are ignored.
 */
package unnamed;

import com.gartenix.Quick.ui.PublishActivity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;

public class GeocodeAddressListener implements GeocodeSearch.OnGeocodeSearchListener{
	
	final PublishActivity activity;
	 public GeocodeAddressListener(PublishActivity activity) {
	        this.activity = activity;
	    }

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only result code 0 with a non-null formatted address is used; anything else leaves the
		// fragments unchanged.
		if(rCode == 0){
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
            	String address = result.getRegeocodeAddress().getFormatAddress() + "";
            	String province = result.getRegeocodeAddress().getProvince() ;
            	String city = result.getRegeocodeAddress().getCity() ;
            	String district = result.getRegeocodeAddress().getDistrict() ;
            	// Province, city and district are removed in that order wherever they occur, e.g.
            	// with names "A", "B", "C" the address "ABC Road 5" becomes "Road 5".
            	if(!StringUtils.isEmpty(province)
            			&& address.contains(province)){
            		address = address.replace(province, "");
            	}
            	if(!StringUtils.isEmpty(city)
            			&& address.contains(city)){
            		address = address.replace(city, "");
            	}
            	if(!StringUtils.isEmpty(district)
            			&& address.contains(district)){
            		address = address.replace(district, "");
            	}
            	// Kept in Constants.pendingText as well as shown by the activity.
            	Constants.pendingText = address;
            	PublishActivity.setAddress(activity, Constants.pendingText);
				// The region id is the default city code here, not one taken from the result.
				String regionId = Constants.DEFAULT_CITY_CODE;
				
				ArrayList<PublishFragment> pfs = PublishActivity.getFragments(activity);
				for(PublishFragment pf : pfs){
					pf.setLocation(PublishActivity.getLatitude(activity), PublishActivity.getLongitude(activity), regionId, Constants.pendingText);
				}
				
            }
        }
	
		
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}
	

}
