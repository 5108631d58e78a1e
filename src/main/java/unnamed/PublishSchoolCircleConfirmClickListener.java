/*
 * Dialog button handler for the school-circle publish activity that saves the draft before
 * leaving: the content editor's current text is copied into Constants.cachedDistrict, then the
 * dialog closes and the activity finishes.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.PublishSchoolCrcleActivity;

public class PublishSchoolCircleConfirmClickListener
  implements View.OnClickListener
{
  final PublishSchoolCrcleActivity activity;
  private final Dialog dialog;

  public PublishSchoolCircleConfirmClickListener(PublishSchoolCrcleActivity paramPublishSchoolCrcleActivity, Dialog paramDialog)
  {
    this.activity = paramPublishSchoolCrcleActivity;
    this.dialog = paramDialog;
  }

  public void onClick(View paramView)
  {
    Constants.cachedDistrict = PublishSchoolCrcleActivity.getContentEdit(this.activity).getText().toString();
    this.dialog.dismiss();
    this.activity.finish();
  }
}
