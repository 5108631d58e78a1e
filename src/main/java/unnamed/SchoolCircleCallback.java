/*
 * Request callback for the school circle screen: flag 1 responses go to the list parser, flag 3 to
 * the remind badge and flag 4 to the new-message badge, with the loading dialog shown at start and
 * dismissed at finish; other flags get only the base handling.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.SchoolCircleActivity;

public class SchoolCircleCallback extends RequestCallback {
	
	final SchoolCircleActivity activity;
	
	public SchoolCircleCallback(SchoolCircleActivity activity, Context context){
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response, int flag) {
		super.onSuccess(response, flag);
		switch (flag){
		case 1:
			SchoolCircleActivity.parseWeiboList(activity, response);
			break;
		case 3:
			SchoolCircleActivity.parseRemindBadge(activity, response);
			break;
		case 4:
			SchoolCircleActivity.parseNewMessageBadge(activity, response);
			break;
		}
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
	}

}
