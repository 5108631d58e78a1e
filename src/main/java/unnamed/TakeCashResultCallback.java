/*
 * Forwards successful withdrawal responses to the fragment. Action 514, the code submitExchange
 * sends with, goes to onExchangeResponse, and any other code gets only the base class's handling.
 */
package unnamed;

import android.content.Context;

/**
 * @classname: TakeCashResultCallback
 * @description: 提现请求回调
 */
class TakeCashResultCallback extends RequestCallback {

	final TakeCashFragment fragment;

	TakeCashResultCallback(TakeCashFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String res, int action) {
		super.onSuccess(res, action);
		switch (action) {
		case 514:
			fragment.onExchangeResponse(res);
			break;
		default:
			break;
		}
	}

}
