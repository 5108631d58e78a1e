// Stand-in for the Alipay mobile SDK's PayTask: the recharge's payment call. It is billing, so it
// answers unpaid (resultStatus 6001, cancelled by the user) unless a test has called setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid;

	/** Test hook: whether the next payments are answered as paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public PayTask(Activity activity) {
	}

	/** Pays the signed order; answers like Alipay: resultStatus={…};memo={…};result={…}. */
	public String pay(String orderInfo) {
		// Answers from setPaid alone; the SDK hands the order to Alipay instead.
		if (paid) {
			return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
