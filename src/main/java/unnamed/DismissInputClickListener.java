/*
 * Dialog button handler for PublishFragment that only closes the dialog, leaving the host activity
 * open and the cached values in Constants untouched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissInputClickListener
implements View.OnClickListener
{
  final PublishFragment host;
  private final Dialog dialog;

  DismissInputClickListener(PublishFragment paramPublishSchoolFragment, Dialog paramDialog)
  {
    this.host = paramPublishSchoolFragment;
    this.dialog = paramDialog;
  }

  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
