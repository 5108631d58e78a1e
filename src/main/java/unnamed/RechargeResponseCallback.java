package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.CoinRechargeActivity;

/**
 * Sends the server's answer to a paid recharge (code 1) to the screen.
 */
public class RechargeResponseCallback extends RequestCallback {
	final CoinRechargeActivity activity;

	public RechargeResponseCallback(CoinRechargeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		super.onSuccess(json, requestCode);
		if (requestCode == 1) {
			CoinRechargeActivity.handleRechargeResultFor(activity, json);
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
