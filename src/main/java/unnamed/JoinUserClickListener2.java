/*
 * Opens UserHomePageActivity for the user of the join row at position, using the push_left_in and
 * push_left_out animations.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.JoinListActivity;
import com.gartenix.Quick.ui.UserHomePageActivity;

public class JoinUserClickListener2 implements View.OnClickListener {
	final JoinListActivity.JoinAdapter adapter;
	private final int position;

	public JoinUserClickListener2(JoinListActivity.JoinAdapter joinAdapter, int position) {
		adapter = joinAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		long id = JoinListActivity.JoinAdapter.getJoins(adapter).get(this.position).getUser().getId();
		Intent intent = new Intent(JoinListActivity.JoinAdapter.getActivity(adapter), UserHomePageActivity.class);
		// The id travels inside a Bundle stored under "INTENT_BUNDLE", so the receiving screen has
		// to read that bundle first and then take the long "id" from it.
		Bundle bundle = new Bundle();
		bundle.putLong("id", id);
		intent.putExtra("INTENT_BUNDLE", bundle);
		JoinListActivity.JoinAdapter.getActivity(adapter).startActivity(intent);
		// Called right after startActivity so that the animations apply to this launch.
		JoinListActivity.JoinAdapter.getActivity(adapter).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
