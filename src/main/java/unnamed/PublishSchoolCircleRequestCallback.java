/*
 * Request callback for the school-circle publish activity that shows the activity's progress
 * dialog on start and dismisses it on finish, and routes successful responses by request code: 1
 * to the submit handler and 2 to the upload-status handler.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.PublishSchoolCrcleActivity;

public class PublishSchoolCircleRequestCallback extends RequestCallback
{
    final PublishSchoolCrcleActivity activity;

    public PublishSchoolCircleRequestCallback(PublishSchoolCrcleActivity paramPublishSchoolCrcleActivity, Context paramContext)
    {
        super(paramContext);
        this.activity = paramPublishSchoolCrcleActivity;
    }

    public void onSuccess(String paramString, int paramInt)
    {
        // The base onSuccess runs first for every code; codes other than 1 and 2 stop there.
        super.onSuccess(paramString, paramInt);
        switch(paramInt)
        {
            case 1:
                PublishSchoolCrcleActivity.forwardSubmitResponse(this.activity, paramString);
                break;
            case 2:
                PublishSchoolCrcleActivity.forwardUploadStatus(this.activity, paramString);
                break;
            default:
                break;
        }
    }

    public void onStart()
    {
        activity.progressDialog.show();
    }

    public void onFinish()
    {
        activity.progressDialog.dismiss();
    }
}
