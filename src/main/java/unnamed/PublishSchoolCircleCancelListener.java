/*
 * Runs when the school-circle publish progress dialog is cancelled: it dismisses that dialog and
 * sets the activity's upload-cancelled flag to true through the static setter, so the activity
 * records the cancel.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.Quick.ui.PublishSchoolCrcleActivity;

public class PublishSchoolCircleCancelListener implements DialogInterface.OnCancelListener
{
    final PublishSchoolCrcleActivity activity;

    public PublishSchoolCircleCancelListener(PublishSchoolCrcleActivity paramPublishSchoolCrcleActivity)
    {
        this.activity = paramPublishSchoolCrcleActivity;
    }

    public void onCancel(DialogInterface paramDialogInterface)
    {
        activity.progressDialog.dismiss();
        PublishSchoolCrcleActivity.setUploadCancelled(activity, true);
    }
}
