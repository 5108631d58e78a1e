package unnamed;

import android.content.Context;

/**
 * Passes each response to the adapter, with the tag carrying the row index.
 */
class AttentionResponseHandler extends ResponseCallback {
    final UserListAdapter owner;

    AttentionResponseHandler(UserListAdapter owner,Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onResponse(String r, int tag) {
        super.onResponse(r, tag);
        owner.handleAttentionResponse(r, tag);
    }
}
