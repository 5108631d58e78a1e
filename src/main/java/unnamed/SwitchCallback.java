/*
 * Handles replies to requests the adapter dispatches. A success with request code 3 is passed to
 * the adapter's handleSwitchResponse after the base class has seen it, and other codes are
 * ignored. A failure opens NoNetActivity with a slide-in transition.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.NoNetActivity;

class SwitchCallback extends RequestCallback {

    final TaskListAdapter4 adapter;

    SwitchCallback(TaskListAdapter4 tasklistadapter4, Context context)
    {
        super(context);
        adapter = tasklistadapter4;
    }

    @Override
    public void onSuccess(String json, int i)
    {
        super.onSuccess(json, i);
        switch(i)
        {
        case 3:
            adapter.handleSwitchResponse(json);
            // fall through

        default:
            return;
        }
    }

    @Override
    public void onFailure(String json)
    {
        // The cast to Activity inside this block requires the adapter's context to be an Activity;
        // any other Context throws ClassCastException.
        if(adapter.context != null)
        {
            Intent intent = new Intent(adapter.context, NoNetActivity.class);
            intent.setFlags(0x10000000);
            adapter.context.startActivity(intent);
            ((Activity)adapter.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
