/*
 * Records the first gender choice from the gender dialog: closes that dialog, stores gender code 1
 * and shows the matching label.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.Quick.ui.PerfectInformationActivity;

public class GenderMaleClickListener implements DialogInterface.OnClickListener{

	final PerfectInformationActivity activity;
	
	public GenderMaleClickListener(PerfectInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.genderDialog.dismiss();
		activity.gender = 1;
		activity.genderText.setText("帅哥");
	}

}
