/*
 * Request callback for the school-circle publish activity that routes only request code 514 to
 * handleUploadResponse, after the base onSuccess, and opens LoginActivity when a login is
 * required. Its start and finish hooks are empty, so no progress dialog is shown for these
 * requests.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.PublishSchoolCrcleActivity;

public class PublishSchoolCircleLoginCallback extends RequestCallback
{
    final PublishSchoolCrcleActivity activity;

    public PublishSchoolCircleLoginCallback(PublishSchoolCrcleActivity paramPublishSchoolCrcleActivity, Context paramContext)
    {
        super(paramContext);
        this.activity = paramPublishSchoolCrcleActivity;
    }

    public void onStart()
    {
    }

    public void onSuccess(String paramString, int paramInt)
    {
        super.onSuccess(paramString, paramInt);
        switch (paramInt)
        {
            case 514:
                activity.handleUploadResponse(paramString);
                break;
            default:
                return;
        }
    }

    public void onFinish()
    {
    }

    public void onLoginRequired()
    {
        activity.openActivity(activity.getApplicationContext(), LoginActivity.class);
    }
}
