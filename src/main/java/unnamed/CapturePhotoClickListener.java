/*
 * Dialog option handler that starts the system camera for the school-circle publish screen. It
 * names the output file by the current time in milliseconds and records its absolute path on the
 * activity before the camera opens, so the result for request code 258 can be matched to that
 * file.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.PublishSchoolCrcleActivity;

import java.io.File;
import java.util.Date;

public class CapturePhotoClickListener
  implements DialogInterface.OnClickListener
{
  final PublishSchoolCrcleActivity activity;

  public CapturePhotoClickListener(PublishSchoolCrcleActivity paramPublishSchoolCrcleActivity)
  {
    this.activity = paramPublishSchoolCrcleActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    // The camera writes into the upload directory, so nothing is launched unless external storage
    // reports mounted; otherwise a short toast shows the Err_SD message.
    if (Environment.getExternalStorageState().equals("mounted"))
    {
      Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
      String photoName = "" + new Date().getTime() + ".jpg";
      PublishSchoolCrcleActivity.setPicturePath(this.activity, Constants.UPLOAD_DIR_ABSOLUTE + "/" + photoName);
      localIntent.putExtra("output", Uri.fromFile(new File(Constants.UPLOAD_DIR_ABSOLUTE, photoName)));
      localIntent.putExtra("file_Path", Constants.UPLOAD_DIR_ABSOLUTE + "/" + photoName);
      this.activity.startActivityForResult(localIntent, 258);
      return;
    }
    Toast.makeText(this.activity.getApplicationContext(), R.string.Err_SD, 0).show();
  }
}
