/*
 * Recharge screen: the confirm button checks the typed amount and starts a PaymentThread.
 * getOrderInfo builds a quoted key="value" order string and also stores its out_trade_no in
 * outTradeNo. submitRecharge turns that number and the amount into a PayRequest sent through the
 * inherited httpClient, and handleRechargeResult opens RechargeResultsActivity when the reply's
 * status is 0. Static methods at the end expose these private steps and the RechargeHandler to
 * code holding an instance, and getPayInfo must run before submitRecharge.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.packet.PayRequest;
import com.gartenix.aafoundation.packet.PayResponse;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.Constants;
import unnamed.PaymentThread;
import unnamed.RechargeHandler;
import unnamed.RechargeResponseCallback;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

public class CoinRechargeActivity extends BaseActivity {

	private EditText amountInput;
	private DecimalFormat moneyFormat;
	private String outTradeNo;
	/**
	 * Caller tag from the "from" extra; it stays "" without a bundle and may become null when the
	 * bundle lacks the key.
	 */
	private String source = "";
	private RequestCallback payCallback = new RechargeResponseCallback(this,this);
	/**
	 * Set on confirm and used only in the order string; submitRecharge parses the text field
	 * again.
	 */
	private double rechargeMoney;
	@SuppressLint("HandlerLeak")
	private Handler handler = new RechargeHandler(this);

	public void initViews() {
		this.setTitleAndRightButton(R.string.title_coin_recharge, R.string.confirm);
		amountInput = (EditText) findViewById(R.id.et_recharge_count);
		moneyFormat = new DecimalFormat("#0.00");
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");

		if(bundle !=null){
			source = bundle.getString("from");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_coin_recharge);
		initViews();
	}

	@Override
	public void onClick_Event(View v){
		// super handles btn_back; this override adds the confirm button, btn_right.
		super.onClick_Event(v);
		switch(v.getId()){
			case R.id.btn_right:
				if(amountInput.getText().toString().equals("")){
					ToastUtil.show(this, R.string.fillin_top_up_meny);
				}else{
					//充值
					try {
						// A failed parse leaves rechargeMoney unchanged; on a first attempt it is
						// still 0.0, so input such as "abc" ends in the money_err toast.
						rechargeMoney = Double.parseDouble(amountInput.getText().toString());
					}  catch (Exception e) {
					}
					if (rechargeMoney <= 0) {
						ToastUtil.show(CoinRechargeActivity.this,R.string.money_err);
					} else {
						startPayment();
					}
				}
				break;
			default:
				break;
		}
	}

	private void submitRecharge() {
		// 组装请求信息
		try {
			loadingDialog.setMessage("正在加载......");
			PayRequest request = new PayRequest();
			request.getQuery().setType(1);
			// outTradeNo comes from getOrderInfo; before that it is null, parseLong throws, and
			// the catch below only prints the error.
			long transferNo = Long.parseLong(outTradeNo);
			request.getQuery().setTransferNo(transferNo);
			double money = Double.parseDouble(amountInput.getText().toString().trim());
			request.getQuery().setMoney(money);
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The request is flattened to a dictionary and sent as the single "json" parameter
			// with payCallback.
			params.put("json", request.valueToDictionary(request));
			httpClient.dispatchRequest(params, payCallback, 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析服务端的返回结果
	 */
	private void handleRechargeResult(String json) {

		try {
			// 取出响应信息封装对象
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			PayResponse response = new PayResponse();
			response = (PayResponse) response.valueFromDictionary(jsonObject, response);
			// 判断结果，进行后续操作
			if (response.getQuery().getStatus() == 0) {
				// 充值成功
				Bundle bundle = new Bundle();
				// Result page type is 3 when the caller tag is "PublishRecharge", otherwise 1, a
				// null tag included.
				if (source != null) {
					if (source.equals("PublishRecharge")) {
						bundle.putInt("type", 3);
					} else {
						bundle.putInt("type", 1);
					}
				} else {
					bundle.putInt("type", 1);
				}
				bundle.putDouble("money", Double.parseDouble(amountInput.getText().toString()));
				// Request code 1; the outcome comes back through onActivityResult below.
				openActivityForResult(getApplicationContext(), RechargeResultsActivity.class, bundle, 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 生成商户订单号
	 * 
	 */
	@SuppressLint("SimpleDateFormat")
	private String generateOutTradeNo() {
		// Example: a 14-digit timestamp plus 5 random digits gives 19 characters, and cutting the
		// first two year digits leaves 17 digits, which still fits the long in submitRecharge;
		// with no current user only 12 digits remain.
		String key = "";
		// 订单号规则:年月日时分秒+5位随机数
		key = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		// 生成唯一订单号-当用户存在时
		if (Constants.currentUser != null) {
			key = key + randomInt(10000, 99999);
		}
		// 截取前2位的年
		return key.substring(2, key.length());
	}

	/**
	 * For (10000, 99999) the modulus is 90000, so the remainder lies in -89999..89999, abs gives
	 * 0..89999 and adding min yields 10000..99999, always five digits.
	 */
	public int randomInt(int min, int max) {
		Random random = new Random();
		return Math.abs(random.nextInt() % (max - min + 1)) + min;
	}

	/**
	 * 创建订单信息
	 */
	private String getOrderInfo() {
		StringBuilder orderInfo = new StringBuilder();
		// This assignment is the side effect submitRecharge relies on; each call makes a new
		// number.
		outTradeNo = generateOutTradeNo();
		try {
			// 签约合作者身份ID
			orderInfo.append("partner=").append("\"").append("YOUR_PARTNER_ID").append("\"");
			orderInfo.append("&out_trade_no=").append("\"").append(outTradeNo).append("\"");
			// "#0.00" keeps two decimals and a leading zero, so 5 becomes "5.00" and 0.5 becomes
			// "0.50", the same text total_fee shows.
			orderInfo.append("&subject=").append("\"").append("示例 支付" + moneyFormat.format(rechargeMoney) + "元").append("\"");
			orderInfo.append("&body=").append("\"").append("示例，大学生都在玩！").append("\"");
			orderInfo.append("&total_fee=").append("\"").append(moneyFormat.format(rechargeMoney) + "").append("\"");
			orderInfo.append("&notify_url=")
					.append("\"")
					.append(URLEncoder.encode("http://api2.app.example/index/getAlipayNotify", "utf-8"))
					.append("\"");
			orderInfo.append("&service=").append("\"").append("mobile.securitypay.pay").append("\"");
			orderInfo.append("&_input_charset=").append("\"").append("UTF-8").append("\"");
			orderInfo.append("&return_url=").append("\"").append(URLEncoder.encode("http://m.alipay.com", "UTF-8")).append("\"");
			orderInfo.append("&payment_type=").append("\"").append("1").append("\"");
			orderInfo.append("&seller_id=").append("\"").append("info@app.example").append("\"");
			orderInfo.append("&it_b_pay=").append("\"").append("1m");
			orderInfo.append("\"");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new String(orderInfo);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	public static String getPayInfo(CoinRechargeActivity activity) {
		// No merchant key is held on the device, so the order goes out with an empty signature.
		return activity.getOrderInfo() + "&sign=\"\"&" + activity.getSignType();
	}

	public static Handler getPayHandler(CoinRechargeActivity activity) {
		return activity.handler;
	}

	public static void submitRechargeFor(CoinRechargeActivity activity) {
		activity.submitRecharge();
	}

	public static void handleRechargeResultFor(CoinRechargeActivity activity, String json) {
		activity.handleRechargeResult(json);
	}

	private void startPayment() {
		Thread payThread = new PaymentThread(this);
		payThread.start();
	}

	/**
	 * activity call back
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果页返回9时一并关闭本页
		super.onActivityResult(requestCode, resultCode, data);
		// Code 9 is passed on through setResult to whatever started this screen before it closes.
		if (9 == resultCode) {
			setResult(resultCode);
			finish();
		}
	}
}
