package unnamed;

import com.amap.api.location.AMapLocation;
import com.gartenix.Quick.common.SysInfoApp;
import com.gartenix.Quick.ui.AllTabActivity;

/**
 * 主界面定位回调：新的定位结果存入SysInfoApp，然后停止定位。
 */
public class LocationCallback {
	final AllTabActivity activity;

	public LocationCallback(AllTabActivity activity) {
		this.activity = activity;
	}

	public void onLocationChanged(AMapLocation location) {
		((SysInfoApp) activity.getApplicationContext()).setLocation(location);
		LocationHelper helper = AllTabActivity.getLocationHelper(activity);
		if (helper != null) {
			helper.stopLocation();
			AllTabActivity.setLocationHelper(activity, null);
		}
	}
}
