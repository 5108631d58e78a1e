/*
 * For the join row at position, it reads the user's id and broadcasts it as the long extra "id"
 * with the action "TUBR", sent from the adapter's activity. Receivers registered for that action
 * get the id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.JoinListActivity;

public class JoinBroadcastClickListener implements View.OnClickListener {

	final JoinListActivity.JoinAdapter adapter;
	private final int position;

	public JoinBroadcastClickListener(JoinListActivity.JoinAdapter joinAdapter, int position) {
		adapter = joinAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Debug print of the position and the user id to standard output.
		System.out.println("arg0:" + position + "   ll:"
				+ JoinListActivity.JoinAdapter.getJoins(adapter).get(position).getUser().getId());
		// position is fixed when the listener is built, so it indexes whatever list getJoins
		// returns at click time.
		long id = JoinListActivity.JoinAdapter.getJoins(adapter).get(position).getUser().getId();
		Intent intent = new Intent("TUBR");
		intent.putExtra("id", id);
		JoinListActivity.JoinAdapter.getActivity(adapter).sendBroadcast(intent);
	}

}
