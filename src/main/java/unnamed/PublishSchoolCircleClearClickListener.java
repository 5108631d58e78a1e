/*
 * Dialog button handler for the school-circle publish activity that drops the saved draft by
 * setting Constants.cachedDistrict to null, then closes the dialog and finishes the activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.PublishSchoolCrcleActivity;

public class PublishSchoolCircleClearClickListener
  implements View.OnClickListener
{
  final PublishSchoolCrcleActivity activity;
  private final Dialog dialog;

  public PublishSchoolCircleClearClickListener(PublishSchoolCrcleActivity paramPublishSchoolCrcleActivity, Dialog paramDialog)
  {
    this.activity = paramPublishSchoolCrcleActivity;
    this.dialog = paramDialog;
  }

  public void onClick(View paramView)
  {
    Constants.cachedDistrict = null;
    this.dialog.dismiss();
    this.activity.finish();
  }
}
