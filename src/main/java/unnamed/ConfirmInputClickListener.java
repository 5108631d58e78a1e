/*
 * Dialog button handler for PublishFragment that keeps the draft in Constants before leaving: the
 * contentEdit text goes to cachedCity, money to lastAccuracy and people to lastStatus, then the
 * dialog closes and the host activity finishes.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ConfirmInputClickListener
implements View.OnClickListener
{
  final PublishFragment host;
  private final Dialog dialog;

  ConfirmInputClickListener(PublishFragment paramPublishSchoolFragment, Dialog paramDialog)
  {
    this.host = paramPublishSchoolFragment;
    this.dialog = paramDialog;
  }

  public void onClick(View paramView)
  {
    Constants.cachedCity = this.host.contentEdit.getText().toString();
    Constants.lastAccuracy = this.host.money;
    Constants.lastStatus = this.host.people;
    this.dialog.dismiss();
    this.host.getActivity().finish();
  }
}
