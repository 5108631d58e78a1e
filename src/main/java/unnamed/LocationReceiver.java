/*
 * Hands the application's stored location to the tracking activity's location listener and then
 * stops the GPS service, so each matching broadcast yields one location update.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartenix.Quick.common.SysInfoApp;
import com.gartenix.Quick.ui.TrackingActivity;

public class LocationReceiver extends BroadcastReceiver {

    public LocationReceiver( TrackingActivity activity) {
        super();
        this.activity = activity;
    }

    final TrackingActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with another action, or one that arrives while the activity has no listener,
        // is ignored and leaves the GPS service running.
        if (intent.getAction().equals("com.gartenix.Quick.ui.TrackingActivity") && TrackingActivity.getLocationListener(this.activity) != null) {
            TrackingActivity.getLocationListener(this.activity).onLocationChanged(((SysInfoApp) this.activity.getApplicationContext()).getLocation());
            ((SysInfoApp) this.activity.getApplicationContext()).stopGpsService();
        }
    }
}
