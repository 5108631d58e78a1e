/*
 * Dialog option for PublishFragment that starts the system camera when external storage is
 * mounted. The camera writes to a file in the upload directory named by the current time in
 * milliseconds, e.g. 123456789.jpg; otherwise a short Err_SD toast is shown.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.gartenix.Quick.R;

import java.io.File;
import java.util.Date;

class TakePhotoClickListener
implements DialogInterface.OnClickListener
{
  final PublishFragment host;

  TakePhotoClickListener(PublishFragment paramPublishSchoolFragment)
  {
    this.host = paramPublishSchoolFragment;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    if (Environment.getExternalStorageState().equals("mounted"))
    {
      Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
      String fileName = ("" + new Date().getTime() + ".jpg");
      // The absolute path is kept in host.cameraPath before launching, and the request goes
      // through the fragment with code 258, so the fragment's onActivityResult receives the
      // result.
      this.host.cameraPath = (Constants.UPLOAD_DIR_ABSOLUTE + "/" + fileName);
      localIntent.putExtra("output", Uri.fromFile(new File(Constants.UPLOAD_DIR_ABSOLUTE, fileName)));
      localIntent.putExtra("file_Path", Constants.UPLOAD_DIR_ABSOLUTE + "/" + fileName);
      this.host.startActivityForResult(localIntent, 258);
      return;
    }
    Toast.makeText(this.host.getActivity(), R.string.Err_SD, 0).show();
  }
}
