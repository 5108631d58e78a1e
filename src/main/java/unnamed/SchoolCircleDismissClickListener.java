/*
 * Cancel button of the delete dialog: a click only dismisses the dialog it was built with and
 * sends no request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.SchoolCircleActivity;

public class SchoolCircleDismissClickListener implements View.OnClickListener {
	
	final SchoolCircleActivity activity;
	private final Dialog dialog;
	
	public SchoolCircleDismissClickListener(SchoolCircleActivity activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
