/*
 * Opens the tracking screen for the clicked task's address, or shows a toast when the task has no
 * usable address. It passes the coordinates, the street and the task user's image path in a bundle
 * under INTENT_BUNDLE.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.TrackingActivity2;
import com.gartenix.aafoundation.model.Address;

class TrackingClickListener implements View.OnClickListener {
    private final int position;
    final TaskListAdapter4 adapter;

    TrackingClickListener(TaskListAdapter4 taskListAdapter4, int position) {
        this.adapter = taskListAdapter4;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, TrackingActivity2.class);
        Bundle bundle = new Bundle();

        Address address = this.adapter.tasks.get(this.position).getAddress();
        double lat = address.getLatitude();
        double lng = address.getLongitude();
        String str = address.getStreet();
        // The address counts as missing only when both coordinates are zero or below and the
        // street is empty. Lat 0 and lng 0 with a street still opens the screen, while a point
        // with both coordinates negative and no street is rejected.
        if (lat <= 0 && lng <= 0 && StringUtils.isEmpty(str)) {
            ToastUtil.show(this.adapter.context, R.string.no_task_address);
        } else {
            bundle.putDouble("lat", lat);
            bundle.putDouble("lng", lng);
            bundle.putString("address", str);
            bundle.putString("url", this.adapter.tasks.get(this.position).getUser().getImagePath());
            intent.putExtra("INTENT_BUNDLE", bundle);
            this.adapter.context.startActivity(intent);
        }
    }
}
