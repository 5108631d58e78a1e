/*
 * Opens TrackingActivity2 for a task's address. Latitude, longitude, street text and the poster's
 * raw image path go into a Bundle stored under INTENT_BUNDLE.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.TrackingActivity2;
import com.gartenix.aafoundation.model.Address;
import com.gartenix.aafoundation.model.Task;

class TaskLocationClickListener implements View.OnClickListener {
	final TaskListAdapter3 taskAdapter;
	private final Task task;

	TaskLocationClickListener(TaskListAdapter3 taskAdapter, Task task) {
		this.taskAdapter = taskAdapter;
		this.task = task;
	}

	@Override
	public void onClick(View arg0) {
		Intent locationIntent = new Intent(this.taskAdapter.context.getApplicationContext(), TrackingActivity2.class);
		Bundle data = new Bundle();
		Address address = this.task.getAddress();
		double latitude = address.getLatitude();
		double longitude = address.getLongitude();
		String addressText = address.getStreet();
		// The toast shows only when both coordinates are zero or negative and the street is empty;
		// any one usable value is enough to launch.
		if (latitude <= 0 && longitude <= 0 && StringUtils.isEmpty(addressText)) {
			ToastUtil.show(this.taskAdapter.context.getApplicationContext(), R.string.no_task_address);
		} else {
			data.putDouble("lat", latitude);
			data.putDouble("lng", longitude);
			data.putString("address", addressText);
			data.putString("url", task.getUser().getImagePath());
			locationIntent.putExtra("INTENT_BUNDLE", data);
			// The application context is not an Activity, so NEW_TASK is required to start an
			// activity from it.
			locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.taskAdapter.context.getApplicationContext().startActivity(locationIntent);
		}
	}
}
