/*
 * Check listener on the publish settings screen. When checked, it also checks the free box and
 * locks the people-number field at "0" with the fixed zero-total hint; when unchecked it only
 * unlocks that field, leaving its text and the free box as they are.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.Quick.ui.PublishSetActivity;

public class PublishSetRewardCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final PublishSetActivity activity;

  public PublishSetRewardCheckListener(PublishSetActivity paramPublishSetActivity)
  {
    this.activity = paramPublishSetActivity;
  }

  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      PublishSetActivity.getFreeCheckBox(this.activity).setChecked(true);
      PublishSetActivity.getPeopleNumberEdit(this.activity).setEnabled(false);
      PublishSetActivity.getPeopleNumberEdit(this.activity).setText("0");
      PublishSetActivity.getHintView(this.activity).setText("共计悬赏：0应币");
      return;
    }
    PublishSetActivity.getPeopleNumberEdit(this.activity).setEnabled(true);
  }
}
