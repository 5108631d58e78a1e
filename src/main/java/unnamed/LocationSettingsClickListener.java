/*
 * After closing its dialog, the click opens the system location-source settings screen. If no
 * activity handles that action, it retries with the general settings screen. A failure on the
 * fallback is swallowed, so the click never throws.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import android.app.Activity;

public class LocationSettingsClickListener implements View.OnClickListener {
    final Activity activity;
    private final Dialog dialog;

    public LocationSettingsClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        Intent locationIntent = new Intent();
        locationIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        // NEW_TASK lets the settings screen start in its own task.
        locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.activity.startActivity(locationIntent);
        } catch (ActivityNotFoundException ex) {
            // The same intent is reused, with only the action swapped, so the NEW_TASK flag
            // carries over to the fallback.
            locationIntent.setAction("android.settings.SETTINGS");
            try {
                this.activity.startActivity(locationIntent);
            } catch (Exception ex1) {
            }
        }
    }
}
