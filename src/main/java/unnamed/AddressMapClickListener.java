/*
 * Opens the tracking map screen for the address of a TaskListAdapter2 row. The bundle has the same
 * keys as AddressClickListener: lat, lng, address and the poster's image url. Empty locations are
 * handled the same way.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.TrackingActivity2;
import com.gartenix.aafoundation.model.Address;

class AddressMapClickListener implements View.OnClickListener {
	private final int position;
	final TaskListAdapter2 adapter;

	AddressMapClickListener(TaskListAdapter2 taskListAdapter2, int pos) {
		adapter = taskListAdapter2;
		position = pos;
	}
	
	@Override
	public void onClick(View paramView) {
		Intent intent = new Intent(adapter.context, TrackingActivity2.class);
		Bundle bundle = new Bundle();
		final Address address = adapter.tasks.get(position).getAddress();
		final double lat = address.getLatitude();
		final double lng = address.getLongitude();
		final String addr = address.getStreet();
		// No address means both coordinates are zero or negative and the street is empty. Any one
		// of them present is enough to start the map.
		if (lat <= 0 && lng <= 0 && StringUtils.isEmpty(addr)) {
			ToastUtil.show(adapter.context, R.string.no_task_address);
		} else {
			bundle.putDouble("lat", lat);
			bundle.putDouble("lng", lng);
			bundle.putString("address", addr);
			bundle.putString("url", adapter.tasks.get(position).getUser()
					.getImagePath());
			intent.putExtra("INTENT_BUNDLE", bundle);
			// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context
			// that is not an Activity. This listener sets it; AddressClickListener does not.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
		}
	}
}
