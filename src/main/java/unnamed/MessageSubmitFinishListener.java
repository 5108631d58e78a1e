/*
 * Leaves the submit screen from the dialog. It finishes the activity with a slide animation and
 * then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.MessageSubmitActivity;

public class MessageSubmitFinishListener implements View.OnClickListener {

	final MessageSubmitActivity activity;
	private final Dialog dialog;

	public MessageSubmitFinishListener(MessageSubmitActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// This is called right after finish, so the closing activity uses the push-right animation
		// pair instead of the default transition.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		dialog.dismiss();
	}
}
