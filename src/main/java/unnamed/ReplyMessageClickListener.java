/*
 * Opens the message submission screen for one participant in the task's join list and waits for a
 * result. It passes the task id and that participant's nickname, avatar URL and user id as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.MessageSubmitActivity;
import com.gartenix.Quick.ui.TaskManageActivity2;
import com.gartenix.aafoundation.model.Join;

public class ReplyMessageClickListener  implements
        View.OnClickListener {
    /**
     * The position is fixed when the listener is made; on click it indexes whatever the adapter's
     * join list holds at that slot at that moment.
     */
    public ReplyMessageClickListener(TaskManageActivity2.JoinListAdapter joinListAdapter, int position) {
        this.joinListAdapter = joinListAdapter;
        this.position = position;
    }

    final TaskManageActivity2.JoinListAdapter joinListAdapter;
    private final int position;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(TaskManageActivity2.JoinListAdapter.getActivity(joinListAdapter), MessageSubmitActivity.class);
        // State 9 and request code 0 are fixed values that the opened screen and the result
        // handler receive.
        intent.putExtra("state", 9);
        intent.putExtra("TaskID", TaskManageActivity2.getTaskId(TaskManageActivity2.JoinListAdapter.getActivity(joinListAdapter)));
        intent.putExtra("nickName", ((Join) TaskManageActivity2.JoinListAdapter.getJoins(joinListAdapter).get(position)).getUser().getNickname());
        // The avatar URL is a fixed upload-folder prefix followed by the user's image path.
        intent.putExtra("imagepath", "http://img.example/uploadfiles/" + ((Join) TaskManageActivity2.JoinListAdapter.getJoins(joinListAdapter).get(position)).getUser().getImagePath());
        intent.putExtra("UserID", ((Join) TaskManageActivity2.JoinListAdapter.getJoins(joinListAdapter).get(position)).getUser().getId());
        TaskManageActivity2.JoinListAdapter.getActivity(joinListAdapter).startActivityForResult(intent, 0);
        TaskManageActivity2.JoinListAdapter.getActivity(joinListAdapter).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
