/*
 * Dialog option that closes the dialog and opens SelectPhotoActivity for result with request code
 * 2305. It passes under "count" how many images are already selected, e.g. 3 when three were
 * picked.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.gartenix.Quick.ui.PublishSchoolCrcleActivity;
import com.gartenix.Quick.ui.SelectPhotoActivity;

public class SelectPhotoClickListener
  implements DialogInterface.OnClickListener
{
  final PublishSchoolCrcleActivity activity;

  public SelectPhotoClickListener(PublishSchoolCrcleActivity paramPublishSchoolCrcleActivity)
  {
    this.activity = paramPublishSchoolCrcleActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    Bundle localBundle = new Bundle();
    localBundle.putInt("count", PublishSchoolCrcleActivity.getSelectedImages(this.activity).size());
    this.activity.openActivityForResult(this.activity.getApplicationContext(), SelectPhotoActivity.class, localBundle, 2305);
  }
}
