/*
 * Opens TrackingActivity2 for a task's address, packing latitude, longitude, street and the task
 * owner's image path into a bundle under INTENT_BUNDLE.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.TrackingActivity2;
import com.gartenix.aafoundation.model.Address;

class  TrackingClickListener2 implements View.OnClickListener {
	private final int position;
	final TaskListAdapter5 adapter;

	TrackingClickListener2(TaskListAdapter5 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				TrackingActivity2.class);
		Bundle bundle = new Bundle();
		Address address = adapter.tasks.get(position).getAddress();
		double l = address.getLatitude();
		double ln = address.getLongitude();
		String ad = address.getStreet();
		// A toast replaces navigation only when all three are missing: both coordinates zero or
		// less and no street. With lat 0, lng 0 and a street, the screen still opens and receives
		// the zero coordinates.
		if (l <= 0 && ln <= 0 && StringUtils.isEmpty(ad)) {
			ToastUtil.show(adapter.context, R.string.no_task_address);
		} else {
			bundle.putDouble("lat", l);
			bundle.putDouble("lng", ln);
			bundle.putString("address", ad);
			bundle.putString("url",
					adapter.tasks.get(position).getUser().getImagePath());
			intent.putExtra("INTENT_BUNDLE", bundle);
			adapter.context.startActivity(intent);
		}
	}

}
