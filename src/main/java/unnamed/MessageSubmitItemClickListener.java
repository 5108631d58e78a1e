/*
 * Applies the choice from a report-type picker dialog to the submit screen. The stored report type
 * and the label shown both depend on the activity's state.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.MessageSubmitActivity;

public class MessageSubmitItemClickListener implements AdapterView.OnItemClickListener {

	final MessageSubmitActivity activity;
	private final Dialog dialog;

	public MessageSubmitItemClickListener(MessageSubmitActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (4 == MessageSubmitActivity.getState(activity)) {
			// In state 4 the stored code is shifted by 6, so list position 0 stores type 6 and
			// position 2 stores type 8. The label comes from the complaint list at the same
			// position.
			MessageSubmitActivity.setReportType(activity, position + 6);
			MessageSubmitActivity.getReportTypeView(activity).setText(MessageSubmitActivity.getComplaintTypes(activity)[position]);
		} else if (5 == MessageSubmitActivity.getState(activity)) {

			// States 5 and 11 both store position + 1, so position 0 becomes type 1. State 11
			// reads its label from the shorter list.
			MessageSubmitActivity.setReportType(activity, position + 1);
			MessageSubmitActivity.getReportTypeView(activity).setText(MessageSubmitActivity.getReportTypes(activity)[position]);
		} else if (11 == MessageSubmitActivity.getState(activity)) {

			MessageSubmitActivity.setReportType(activity, position + 1);
			MessageSubmitActivity.getReportTypeView(activity).setText(MessageSubmitActivity.getReportTypesShort(activity)[position]);
		}
		// The dialog is closed in every state, even one that matched no branch and set nothing.
		dialog.dismiss();
	}
}
