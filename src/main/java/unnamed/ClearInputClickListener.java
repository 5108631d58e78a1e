/*
 * Dialog button handler for PublishFragment that discards the cached input: it sets cachedCity to
 * null and lastAccuracy and lastStatus to zero in Constants, closes the dialog and finishes the
 * host activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ClearInputClickListener
implements View.OnClickListener
{
  final PublishFragment host;
  private final Dialog dialog;

  ClearInputClickListener(PublishFragment paramPublishSchoolFragment, Dialog paramDialog)
  {
    this.host = paramPublishSchoolFragment;
    this.dialog = paramDialog;
  }

  public void onClick(View paramView)
  {
    Constants.cachedCity = null;
    Constants.lastAccuracy = 0.0D;
    Constants.lastStatus = 0;
    this.dialog.dismiss();
    this.host.getActivity().finish();
  }
}
