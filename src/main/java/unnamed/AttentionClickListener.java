/*
 * Handles clicks on a user row's attention button, using the user, position and attention state
 * captured when the row was bound.
 */
package unnamed;

import android.view.View;

import com.gartenix.aafoundation.model.User;

class AttentionClickListener implements View.OnClickListener {
    final UserListAdapter owner;
    private final User user;
    private final int position;
    private final int state;

    AttentionClickListener(UserListAdapter userListAdapter, int attentionType, User user, int position) {
        this.owner = userListAdapter;
        this.state = attentionType;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only states 0 and 2 send a request. State 1 and every other value do nothing. The
        // position becomes the request tag.
        if (this.state == 0) {
            owner.requestAttention(this.user.getId(), this.position);
        } else if (this.state != 1) {
            if (this.state == 2) {
                owner.requestAttention(this.user.getId(), this.position);
            }
        }
    }
}
