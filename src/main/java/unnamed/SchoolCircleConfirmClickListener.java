/*
 * Confirm button of a delete dialog: a click sends a delete request for the type and id fixed when
 * the listener was built, then closes that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.SchoolCircleActivity;

public class SchoolCircleConfirmClickListener implements View.OnClickListener {
	
	final SchoolCircleActivity activity;
	private final int type;
	private final long id;
	private final Dialog dialog;
	
	public SchoolCircleConfirmClickListener(SchoolCircleActivity activity, int type, long id, Dialog dialog){
		this.activity = activity;
		this.type = type;
		this.id = id;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SchoolCircleActivity.requestDelete(activity, type, id);
		dialog.dismiss();
	}

}
