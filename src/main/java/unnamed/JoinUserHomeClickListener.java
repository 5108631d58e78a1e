/*
 * Opens the home page of the user in the join at the stored position, passing the user's id in a
 * bundle through the activity's openActivityWithBundle helper.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.TaskManageActivity;
import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

public class JoinUserHomeClickListener implements View.OnClickListener {

    public JoinUserHomeClickListener(TaskManageActivity.JoinListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final TaskManageActivity.JoinListAdapter adapter;
    private final int position;

    @Override
    public void onClick(View v) {
        User user = adapter.getJoins().get(position).getUser();
        // Nothing happens when the join has no user, or when the user id is zero or negative.
        if (user != null && user.getId() > 0) {
            long userId = user.getId();
            Bundle bundle = new Bundle();
            bundle.putLong("id", userId);
            adapter.getOuterActivity().openActivityWithBundle(
                    adapter.getOuterActivity().getApplicationContext(), UserHomePageActivity.class, bundle);

        }
    }
}
