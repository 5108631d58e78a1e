/*
 * On any message, moves the wallet banner pager to the banner index stored on the activity; the
 * message's contents are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.WalletActivity;

public class WalletPagerHandler extends Handler {
	final WalletActivity activity;

	public WalletPagerHandler(WalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		WalletActivity.getBannerPager(activity).setCurrentItem(WalletActivity.getCurrentBanner(activity));
	}
}
