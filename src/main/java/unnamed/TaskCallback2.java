/*
 * Routes server replies for the task list adapter. onSuccess runs the base handling first, then
 * passes the response to the adapter handler for request id 2, 3 or 4 and ignores any other id.
 * onFailure opens the no-network screen with a slide transition.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.NoNetActivity;

class TaskCallback2 extends RequestCallback {
	final TaskListAdapter5 owner;

	@Override
	public void onFailure(String errorMsg) {
		if(owner.context != null){
			Intent intent = new Intent(owner.context, NoNetActivity.class);
			// NEW_TASK lets startActivity work from a non-Activity context, but the cast that
			// follows still needs the context to be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.context.startActivity(intent);
			((Activity) owner.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	@Override
	public void onSuccess(String response, int requestId) {
		super.onSuccess(response, requestId);
		switch(requestId){
			case 2:
				owner.handleJoinSwitchResponse(response);
				break;
				
			case 3:
				owner.handleOperateSwitchResponse(response);
				break;
				
			case 4:
				owner.handleStatusUpdateResponse(response);
				break;
		}
	}

    TaskCallback2(TaskListAdapter5 taskListAdapter, Context context) {
        super(context);
        owner = taskListAdapter;
    }
}
