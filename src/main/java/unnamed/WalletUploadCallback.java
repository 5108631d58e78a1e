/*
 * Dispatches wallet results by operation code after the base class's success handling: 513 to
 * dispatchUserDetails and 514 to dispatchAdList; other codes are ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.WalletActivity;

public class WalletUploadCallback extends RequestCallback {
	final WalletActivity activity;

	public WalletUploadCallback(WalletActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int operation) {
		super.onSuccess(result, operation);
		switch (operation) {
		case 513:
			WalletActivity.dispatchUserDetails(activity, result);
			break;
		case 514:
			WalletActivity.dispatchAdList(activity, result);
			break;
		default:
			break;
		}
	}
}
