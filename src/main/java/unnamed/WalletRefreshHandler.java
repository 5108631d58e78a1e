/*
 * On any message, whatever its what code, asks the wallet activity to refresh its banners.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.WalletActivity;

public class WalletRefreshHandler extends Handler {
	final WalletActivity activity;

	public WalletRefreshHandler(WalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		WalletActivity.refreshBanners(activity);
	}
}
