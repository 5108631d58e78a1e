package unnamed;

import android.widget.EditText;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Converts between the map's and the search service's point types.
 */
public class LatLngUtils {

	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}

	public static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	public static String getInputText(EditText editText) {
		return editText == null ? "" : editText.getText().toString().trim();
	}
}
