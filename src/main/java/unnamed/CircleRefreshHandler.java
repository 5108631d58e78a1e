/*
 * Request callback for a CircleFragment; on success it defers to the base RequestCallback and adds
 * nothing for tag 1 or other tags.
 */
package unnamed;

import android.content.Context;

class CircleRefreshHandler
		extends
		RequestCallback {

	final CircleFragment	fragment;

	CircleRefreshHandler(CircleFragment fragment, Context context) {

		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result, int resultFlag) {

		super.onSuccess(result, resultFlag);

		switch (resultFlag)
		{
			case 1:
			break;
		}
	}
}
