/*
 * Request callback for the push settings screen that passes successful responses for request code
 * 1 to PushSetActivity.handleResponse after the base onSuccess runs; other codes are ignored, and
 * the start and finish hooks do nothing.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.PushSetActivity;

public class PushSetCallback extends RequestCallback
{
    final PushSetActivity activity;

    public PushSetCallback(PushSetActivity paramPushSetActivity, Context paramContext)
    {
        super(paramContext);
        this.activity = paramPushSetActivity;
    }

    public void onStart()
    {
    }

    public void onSuccess(String paramString, int paramInt)
    {
        super.onSuccess(paramString, paramInt);
        switch (paramInt)
        {
            case 1:
                PushSetActivity.handleResponse(activity, paramString);
                break;
            default:
                return;
        }
    }

    public void onFinish()
    {
    }
}
