/*
 * Request callback for the comment list: after the base class runs, a response with service code 1
 * is parsed by the fragment, and any other code is ignored.
 */
package unnamed;

import android.content.Context;

class TaskCommentCallback extends RequestCallback {
    final TaskCommentFragment fragment;

    TaskCommentCallback(TaskCommentFragment fragmentt1, Context context) {
        super(context);
        fragment = fragmentt1;
    }

    @Override
    public void onSuccess(String response, int serviceCode) {
        super.onSuccess(response, serviceCode);
        switch (serviceCode) {
            case 1:
                /**
                 * 获取所有评价
                 */
                TaskCommentFragment.parseResponseFor(fragment, response);
                break;

            default:
                break;
        }

    }
}
