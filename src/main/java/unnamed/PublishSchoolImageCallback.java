/*
 * Receives the bitmap chosen through BitmapPicker and hands it unchanged to the school-circle
 * publish activity's static forwardUploadPhoto.
 */
package unnamed;

import android.graphics.Bitmap;

import com.gartenix.Quick.ui.PublishSchoolCrcleActivity;

public class PublishSchoolImageCallback
  implements BitmapPicker.OnBitmapSelectedListener
{
  final PublishSchoolCrcleActivity activity;

  public PublishSchoolImageCallback(PublishSchoolCrcleActivity paramPublishSchoolCrcleActivity)
  {
    this.activity = paramPublishSchoolCrcleActivity;
  }

  public void onBitmapSelected(Bitmap paramBitmap)
  {
    PublishSchoolCrcleActivity.forwardUploadPhoto(this.activity, paramBitmap);
  }
}
