/*
 * Opens the phone dialer with the mobile number of the join row at position already filled in,
 * launched through the adapter's activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gartenix.Quick.ui.JoinListActivity;

public class JoinCallClickListener implements View.OnClickListener {

    final JoinListActivity.JoinAdapter adapter;
    private final int position;

    public JoinCallClickListener(JoinListActivity.JoinAdapter joinAdapter,
            int position) {
        adapter = joinAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The mobile is appended to "tel:" without encoding, so a number 12345 yields the URI
        // tel:12345.
        Uri uri = Uri.parse("tel:"
                + JoinListActivity.JoinAdapter.getJoins(adapter).get(position).getUser().getMobile());
        // ACTION_DIAL only fills in the number; the user still has to press call, so no call
        // permission is needed.
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JoinListActivity.JoinAdapter.getActivity(adapter).startActivity(it);
    }

}
