package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.MyComplaintDetailsActivity;
import com.gartenix.aafoundation.model.Task;

/**
 * Opens the detail screen for the tapped complaint.
 */
class MyComplaintItemClickListener implements AdapterView.OnItemClickListener {
    final MyComplaintListFragment fragment;

    MyComplaintItemClickListener(MyComplaintListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Position is reduced by one because the list's first row is its refresh header, not a
        // task.
        bundle.putLong("id", ((Task) fragment.tasks.get(position - 1)).getId());
        // Every listed task must carry a report, or getReport() here fails.
        bundle.putLong("reportId", ((Task) fragment.tasks.get(position - 1)).getReport().getId());
        fragment.openActivityWithBundle(MyComplaintDetailsActivity.class, bundle);
    }
}
