/*
 * Routes successful network responses on the point recharge screen by request code.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.PointRechargeActivity;

public class PointRechargeResultHandler extends RequestCallback {
	final PointRechargeActivity activity;

	public PointRechargeResultHandler(PointRechargeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		// Runs the base handling first, then dispatches: 513 goes to the user-details handler and
		// 514 to the exchange handler. Other codes get only the base handling.
		super.onSuccess(json, requestCode);
		switch (requestCode) {
		case 513:
			PointRechargeActivity.onUserDetailsResult(this.activity, json);
			break;
		case 514:
			PointRechargeActivity.onExchangeResult(this.activity, json);
			break;
		}
	}

}
