/*
 * Opens the user home page for the avatar tapped in the task grid. It passes the user's id as a
 * long under id, inside a bundle stored as the INTENT_BUNDLE extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.UserHomePageActivity;

class UserHomeClickListener implements View.OnClickListener {
    UserHomeClickListener(TaskZanFragment.TaskZanAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final TaskZanFragment.TaskZanAdapter adapter;
    private final int position;


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.fragment.getActivity(), UserHomePageActivity.class);
        // The list is read at click time, so the stored position must still be valid in the
        // adapter's current list.
        long userId = this.adapter.operates.get(position).getUser().getId();
        Bundle bundle = new Bundle();
        bundle.putLong("id", userId);
        intent.putExtra("INTENT_BUNDLE", bundle);
        this.adapter.fragment.getActivity().startActivity(intent);
    }
}
