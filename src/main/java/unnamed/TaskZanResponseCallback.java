/*
 * After the base class handles a successful reply, routes tag 1 to the fragment's deliverResponse;
 * other tags get only the base handling.
 */
package unnamed;

import android.content.Context;

class TaskZanResponseCallback extends RequestCallback {
    TaskZanResponseCallback(TaskZanFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    final TaskZanFragment fragment;

    @Override
    public void onSuccess(String response, int tag) {
        super.onSuccess(response, tag);
        switch (tag) {
            case 1:
                TaskZanFragment.deliverResponse(this.fragment, response);
                break;
        }
    }
}
