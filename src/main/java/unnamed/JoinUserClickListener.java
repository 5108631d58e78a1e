/*
 * Opens the user home page for the join at the stored position when its avatar is tapped.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.UserHomePageActivity;

/**
 * 参加人点击头像
 */
class JoinUserClickListener implements View.OnClickListener {

    JoinUserClickListener(JoinListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final JoinListAdapter adapter;
    private final int position;

    @Override
    public void onClick(View v) {

        // The join is looked up by position at click time, from the fragment's current list.
        long userId = adapter.fragment.joins.get(position).getUser().getId();
        Intent intent = new Intent(adapter.fragment.getActivity(), UserHomePageActivity.class);
        Bundle bundle = new Bundle();
        // The user id is passed as a long under "id" in a bundle stored in the intent's
        // INTENT_BUNDLE extra.
        bundle.putLong("id", userId);
        intent.putExtra("INTENT_BUNDLE", bundle);
        adapter.fragment.getActivity().startActivity(intent);


    }
}
