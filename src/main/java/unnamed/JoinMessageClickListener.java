/*
 * Opens MessageSubmitActivity for the join row at position. It passes the state 9, the current
 * task id, and the row user's nickname, image address and id, and it expects a result back under
 * request code 0.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.JoinListActivity;
import com.gartenix.Quick.ui.MessageSubmitActivity;

public class JoinMessageClickListener implements View.OnClickListener {

    final JoinListActivity.JoinAdapter adapter;
    private final int position;

    public JoinMessageClickListener(JoinListActivity.JoinAdapter joinAdapter,
            int position) {
        adapter = joinAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(JoinListActivity.JoinAdapter.getActivity(adapter),
                MessageSubmitActivity.class);
        // Extra keys are case sensitive and must match what the receiving activity reads: "TaskID"
        // and "UserID" use a different casing from "nickName" and "imagepath".
        intent.putExtra("state", 9);
        intent.putExtra("TaskID", JoinListActivity.getTaskId(JoinListActivity.JoinAdapter.getActivity(adapter)));
        intent.putExtra("nickName", JoinListActivity.JoinAdapter.getJoins(adapter).get(position).getUser()
                .getNickname());
        // The stored image path is appended to a fixed upload base address, so a path a.jpg
        // becomes that base followed directly by a.jpg.
        intent.putExtra("imagepath", "http://picture.appserver.example/uploadfiles/"
                + JoinListActivity.JoinAdapter.getJoins(adapter).get(position).getUser().getImagePath());
        intent.putExtra("UserID", JoinListActivity.JoinAdapter.getJoins(adapter).get(position).getUser()
                .getId());
        // The reply comes back to the activity's onActivityResult with request code 0.
        JoinListActivity.JoinAdapter.getActivity(adapter).startActivityForResult(intent, 0);
        // This call comes straight after the start so that the push_left animations apply to this
        // launch.
        JoinListActivity.JoinAdapter.getActivity(adapter).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

}
