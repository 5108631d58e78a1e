package unnamed;

import android.content.Context;

class CircleRefreshHandler
		extends
		ResponseCallback {

	final CircleFragment	fragment;

	CircleRefreshHandler(CircleFragment fragment, Context context) {

		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onResult(String result, int resultFlag) {

		super.onResult(result, resultFlag);

		// The result is passed to the base handler and then ignored, even for flag 1.
		switch (resultFlag)
		{
			case 1:
			break;
		}
	}
}
