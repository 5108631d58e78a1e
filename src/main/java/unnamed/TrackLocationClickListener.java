/*
 * Opens TrackingActivity2 for a task's address, passing latitude, longitude, street and the task
 * user's image path in a Bundle under "INTENT_BUNDLE". If the location check fails, it shows the
 * no_task_address toast instead.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.TrackingActivity2;
import com.gartenix.aafoundation.model.Address;
import com.gartenix.aafoundation.model.Task;

/**
 * 查看地图按钮监听器
 */
class TrackLocationClickListener implements View.OnClickListener {
    private final Task task;
    final TaskListAdapter6 adapter;

    TrackLocationClickListener(TaskListAdapter6 task6, Task task) {
        adapter = task6;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // The intent is built on the application context, which is why the NEW_TASK flag is set
        // before starting it.
        Intent intent = new Intent(adapter.owner.getActivity()
                .getApplicationContext(), TrackingActivity2.class);// 跳转Activity方法
        Bundle bundle = new Bundle();
        Address address1 = this.task.getAddress();
        double latitude = address1.getLatitude();
        double longitude = address1.getLongitude();
        String addressString = address1.getStreet();
        // The task is turned away only when all three conditions hold. Latitude 0, longitude 0
        // with a street still opens the map, as does a latitude of 31.2 with an empty street.
        if ((latitude <= 0) && (longitude <= 0)
                && (StringUtils.isEmpty(addressString))) {
            ToastUtil.show(adapter.owner.getActivity()
                    .getApplicationContext(), R.string.no_task_address);
            return;
        }
        // Keys "lat", "lng", "address" and "url" must match the names the tracking screen reads
        // from the bundle.
        bundle.putDouble("lat", latitude);
        bundle.putDouble("lng", longitude);
        bundle.putString("address", addressString);
        bundle.putString("url", this.task.getUser().getImagePath());
        intent.putExtra("INTENT_BUNDLE", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.owner.getActivity().getApplicationContext()
                .startActivity(intent);
    }
}
