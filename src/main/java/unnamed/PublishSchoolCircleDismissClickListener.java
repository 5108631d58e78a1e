/*
 * Dialog button handler for the school-circle publish activity that only closes the dialog; the
 * activity stays open and Constants.cachedDistrict keeps whatever value it had.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.PublishSchoolCrcleActivity;

public class PublishSchoolCircleDismissClickListener
  implements View.OnClickListener
{
  final PublishSchoolCrcleActivity activity;
  private final Dialog dialog;

  public PublishSchoolCircleDismissClickListener(PublishSchoolCrcleActivity paramPublishSchoolCrcleActivity, Dialog paramDialog)
  {
    this.activity = paramPublishSchoolCrcleActivity;
    this.dialog = paramDialog;
  }

  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
