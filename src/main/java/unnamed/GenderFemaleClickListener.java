/*
 * Records the second gender choice from the gender dialog: closes that dialog, sets the activity's
 * gender code to 2 and shows the matching label.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.Quick.ui.PerfectInformationActivity;

public class GenderFemaleClickListener implements DialogInterface.OnClickListener{

	final PerfectInformationActivity activity;
	
	public GenderFemaleClickListener(PerfectInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.genderDialog.dismiss();
		activity.gender = 2;
		activity.genderText.setText("美眉");
	}

}
