/*
 * Opens the home page of the post author at the stored position when the avatar is tapped, passing
 * the user's id in a bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.SchoolCircleActivity;
import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

class UserAvatarClickListener2 implements View.OnClickListener {
    final SchoolCircleAdapter adapter;
    private final int position;

    UserAvatarClickListener2(SchoolCircleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        User curUser = SchoolCircleActivity.getWeiboList(adapter.activity).get(position).getUser();
        // A missing user or an id of zero or less does nothing, so no page opens for an unset
        // author.
        if (curUser != null && curUser.getId() > 0) {
            long userId = curUser.getId();
            Bundle bundle = new Bundle();
            bundle.putLong("id", userId);
            adapter.activity.openActivityWithBundle(adapter.activity.getApplicationContext(),
                    UserHomePageActivity.class, bundle);
        }
    }
}
