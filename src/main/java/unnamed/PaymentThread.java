package unnamed;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.gartenix.Quick.ui.CoinRechargeActivity;

/**
 * Pays the recharge order through Alipay off the main thread and posts the answer (message 1) to
 * the screen's handler.
 */
public class PaymentThread extends Thread {
	final CoinRechargeActivity activity;

	public PaymentThread(CoinRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String result = new PayTask(activity).pay(CoinRechargeActivity.getPayInfo(activity));
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		CoinRechargeActivity.getPayHandler(activity).sendMessage(msg);
	}
}
