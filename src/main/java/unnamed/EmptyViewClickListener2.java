/*
 * Tapping the complaint list's empty view clears the bottom flag that ComplaintHandler sets, then
 * runs ResetPageTask to request page 1 again.
 */
package unnamed;

import android.view.View;

class EmptyViewClickListener2 implements View.OnClickListener {
    final MyComplaintListFragment fragment;

    EmptyViewClickListener2(MyComplaintListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listView.setBottom(false);
        new ResetPageTask(this).execute();
    }
}
