package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gartenix.Quick.ui.CoinRechargeActivity;

/**
 * Reads Alipay's answer (message 1): resultStatus 9000 is paid, and only then is the recharge
 * reported to the server; 8000 is still being confirmed; anything else is not paid.
 */
public class RechargeHandler extends Handler {
	final CoinRechargeActivity activity;

	public RechargeHandler(CoinRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		String status = resultStatus((String) msg.obj);
		if ("9000".equals(status)) {
			CoinRechargeActivity.submitRechargeFor(activity);
		} else if ("8000".equals(status)) {
			ToastUtil.show(activity, "支付结果确认中");
		} else {
			ToastUtil.show(activity, "支付失败");
		}
	}

	/**
	 * The value of resultStatus={…} in the answer.
	 */
	static String resultStatus(String result) {
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return null;
	}
}
