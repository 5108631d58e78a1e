/*
 * Passes the reply for tag 2 to GuideActivity.dispatchLogoutResponse and ignores other tags;
 * unlike the circle handlers it skips base onSuccess, and on failure it does nothing.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.GuideActivity;

public class GuideResponseHandler
		extends
		RequestCallback
{

	final GuideActivity	activity;

	public GuideResponseHandler(GuideActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int resultFlag) {

		switch (resultFlag)
		{
			case 2:
				GuideActivity.dispatchLogoutResponse(activity, result);
				break;
			default:
		}
	}

	@Override
	public void onFailure(String message) {

	}

}
