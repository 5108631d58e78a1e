/*
 * Text watcher for the publish settings screen that recomputes the hint after each edit by calling
 * PublishSetActivity.refreshHint. The before and on-change hooks are empty, so the hint only
 * updates once the new text is in place.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.gartenix.Quick.ui.PublishSetActivity;

public class PublishSetTextWatcher
  implements TextWatcher
{
  final PublishSetActivity activity;

  public PublishSetTextWatcher(PublishSetActivity paramPublishSetActivity)
  {
    this.activity = paramPublishSetActivity;
  }

  public void afterTextChanged(Editable paramEditable)
  {
    PublishSetActivity.refreshHint(this.activity);
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
