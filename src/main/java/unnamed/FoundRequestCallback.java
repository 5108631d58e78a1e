/*
 * Dispatches FoundFragment's responses by request id: 1 to the ad-list handler and 4 to the
 * reminder handler. Other ids are ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.FoundFragment;

public class FoundRequestCallback extends RequestCallback {
    final FoundFragment fragment;

    public FoundRequestCallback(FoundFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, int id) {
        super.onSuccess(response, id);
        switch (id) {
            case 1:
                FoundFragment.onAdListResponse(fragment, response);   //得到广告数据
                break;
            case 4:  //请求消息
                FoundFragment.onRemindResponse(fragment, response);
                break;
            default:
                break;
        }
    }

    /**
     * Overridden with an empty body and no super call, so the base class's onFinish does not run
     * for these requests.
     */
    @Override
    public void onFinish() {
    }
}
