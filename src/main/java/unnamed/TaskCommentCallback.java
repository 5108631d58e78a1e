package unnamed;

import android.content.Context;

/**
 * Sends service code 1 replies to the fragment's parser.
 */
class TaskCommentCallback extends ResponseCallback {
    final TaskCommentFragment fragment;

    TaskCommentCallback(TaskCommentFragment fragmentt1, Context context) {
        super(context);
        fragment = fragmentt1;
    }

    @Override
    public void handleResponse(String response, int serviceCode) {
        // The parent handler runs first, then the reply is routed by service code.
        super.handleResponse(response, serviceCode);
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
