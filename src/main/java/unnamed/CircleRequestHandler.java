/*
 * Routes replies to the circle post request. After base handling, tag 1, the tag loadWeibos sends,
 * passes the JSON to CircleFragment for parsing, and a failure calls the host's onRefresh so its
 * refresh indicator stops.
 */
package unnamed;

import android.content.Context;

class CircleRequestHandler
		extends
		RequestCallback {

	final CircleFragment	fragment;

	CircleRequestHandler(CircleFragment fragment, Context context) {

		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result, int resultFlag) {

		super.onSuccess(result, resultFlag);

		switch (resultFlag)
		{
		case 1:
			CircleFragment.deliverResponse(fragment, result);
			break;
		}
	}

	@Override
	public void onFailure(String message) {

		super.onFailure(message);
		fragment.host.onRefresh();
	}
}
