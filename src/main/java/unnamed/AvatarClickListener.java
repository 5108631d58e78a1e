/*
 * Opens the clicked user's home page, putting the user id as a long under "id" in a Bundle sent as
 * the "INTENT_BUNDLE" extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

class AvatarClickListener implements View.OnClickListener {
    final UserListAdapter owner;
    private final User user;

    AvatarClickListener(UserListAdapter userListAdapter, User user) {
        this.owner = userListAdapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // A null user, or an id of zero or below, does nothing.
        if (this.user != null && this.user.getId() > 0) {
            long id = this.user.getId();
            Bundle bundle = new Bundle();
            bundle.putLong("id", id);
            Intent intent = new Intent(owner.context, UserHomePageActivity.class);
            intent.putExtra("INTENT_BUNDLE", bundle);
            // FLAG_ACTIVITY_NEW_TASK lets the adapter's context start the activity even when that
            // context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(intent);
        }
    }
}
