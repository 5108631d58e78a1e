/*
 * Passes a successful attention reply to the adapter after the base callback's own handling, along
 * with the tag, which is the row index the request was sent with.
 */
package unnamed;

import android.content.Context;

class AttentionResponseHandler extends RequestCallback {
    final UserListAdapter owner;

    AttentionResponseHandler(UserListAdapter owner,Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(String r, int tag) {
        super.onSuccess(r, tag);
        owner.handleAttentionResponse(r, tag);
    }
}
