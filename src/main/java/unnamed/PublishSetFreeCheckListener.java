/*
 * Keeps the money field on the publish settings screen in step with the free check box.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.PublishSetActivity;

public class PublishSetFreeCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final PublishSetActivity activity;

  public PublishSetFreeCheckListener(PublishSetActivity paramPublishSetActivity)
  {
    this.activity = paramPublishSetActivity;
  }

  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Checked: the money is forced to "0", the hint gets its fixed zero-total string, and the
    // field is locked so it cannot be edited back.
    if (paramBoolean)
    {
      PublishSetActivity.getPeopleMoneyEdit(this.activity).setText("0");
      PublishSetActivity.getHintView(this.activity).setText("共计悬赏：0应币");
      PublishSetActivity.getPeopleMoneyEdit(this.activity).setEnabled(false);
      return;
    }
    PublishSetActivity.getPeopleMoneyEdit(this.activity).setEnabled(true);
    // Unchecking is refused while the people check box is still checked: a freeReset toast is
    // shown and the free box is checked again.
    if (PublishSetActivity.getPeopleCheckBox(this.activity).isChecked())
    {
      ToastUtil.show(this.activity.getApplicationContext(), R.string.freeReset);
      PublishSetActivity.getFreeCheckBox(this.activity).setChecked(true);
    }
  }
}
