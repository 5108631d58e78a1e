/*
 * Opens the tracking map screen for the address of a TaskListAdapter row. Latitude, longitude,
 * street and the poster's image path go into a bundle stored under the "INTENT_BUNDLE" extra. When
 * the address carries no usable location, a toast is shown instead.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.TrackingActivity2;
import com.gartenix.aafoundation.model.Address;

class AddressClickListener implements View.OnClickListener {
	private final int position;
	final TaskListAdapter adapter;

	AddressClickListener(TaskListAdapter taskListAdapter, int pos) {
		adapter = taskListAdapter;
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
		// A task counts as having no address only when all three tests hold. For example, lat 0
		// and lng 0 with a non-empty street still open the map.
		if (lat <= 0 && lng <= 0 && StringUtils.isEmpty(addr)) {
			ToastUtil.show(adapter.context, R.string.no_task_address);
		} else {
			bundle.putDouble("lat", lat);
			bundle.putDouble("lng", lng);
			bundle.putString("address", addr);
			bundle.putString("url", adapter.tasks.get(position).getUser()
					.getImagePath());
			intent.putExtra("INTENT_BUNDLE", bundle);
			adapter.context.startActivity(intent);
		}
	}
}
