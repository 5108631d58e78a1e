/*
 * Lets the user convert points into coins. On creation it fetches the user's details and shows the
 * point balance and how many whole coins it buys at 100 points per coin. The confirm button checks
 * the typed point count and sends an exchange request for count/100 coins. A successful exchange
 * sets exchanged and fetches the user details again, and that second reply stores the refreshed
 * user and opens the result screen instead of redrawing this one. Both requests use the shared
 * callback, tagged with their request codes, and the static result methods pass their JSON to the
 * private handlers.
 */
package com.gartenix.Quick.ui;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.PointExchangeRequest;
import com.gartenix.aafoundation.packet.UserDetailsRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.Constants;
import unnamed.PointRechargeResultHandler;
import unnamed.RequestCallback;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * 类描述  点数兑换 
 */
public class PointRechargeActivity extends BaseActivity {

	/**
	 * Request codes sent with each dispatch, so the shared callback can tell the user-details
	 * reply from the exchange reply.
	 */
	private static final int REQUEST_USER_DETAILS = 0x0201;
	private static final int REQUEST_POINT_EXCHANGE = 0x0202;
	/**
	 * The exchange rate is used both to show whole coins and to compute the money sent, so 250
	 * points show as 2 coins but send 2.5.
	 */
	private static final int POINTS_PER_COIN = 100;

	private TextView pointText, coinText;
	private EditText numberInput;
	private int point;
	private int coin;
	/**
	 * The last point count entered, kept after the exchange request so the result screen can
	 * report it.
	 */
	private double amount;
	/**
	 * Set only after a successful exchange; it makes the next user-details reply open the result
	 * screen instead of redrawing this one.
	 */
	private boolean exchanged;
	RequestCallback callback= new PointRechargeResultHandler(this,this);

	
	/**
	 * Must run after setContentView, because it looks up this layout's views; the user-details
	 * request it ends with fills them when the reply arrives.
	 */
	public void initHttpClient() {
		setTitleAndRightButton(R.string.title_point_exchange, R.string.confirm);

		pointText = (TextView) findViewById(R.id.tv_current_point);
		coinText = (TextView) findViewById(R.id.tv_max_coin);
		numberInput = (EditText) findViewById(R.id.et_number);
		requestUserDetails();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_recharge);
		initHttpClient();
	}
	

	/**
	 * A null user leaves the texts unchanged. A negative balance shows as 0, and coins come from
	 * integer division: 250 points give 2 coins, 99 give 0.
	 */
	private void showUserInfo(User user) {
		if (user != null) {
			point = user.getStatPoint();
			// 分值不能为负
			if (point < 0) {
				point = 0;
			}
			coin = 0;
			// 100分可兑换1应币
			if(point >= POINTS_PER_COIN) {
				coin = point / POINTS_PER_COIN;
			}

			
			SpannableStringBuilder point1 = StringUtils.highlightText("", point+"", "应点", getResources().getColor(R.color.green_text), 1f, false);
			SpannableStringBuilder point2 = StringUtils.highlightText("", coin+"", "应币", getResources().getColor(R.color.green_text), 1f, false);
			
			pointText.setText(point1);
			coinText.setText(point2);
		}
	}

	/**
	 * On the confirm button, empty input shows a toast. Input that fails isNumeric is ignored
	 * without a message. A value above the current balance is refused. Otherwise amount is kept
	 * and amount/100 is sent, so 150 points request 1.5.
	 */
	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.btn_right:
			String number = numberInput.getText().toString();
			if (StringUtils.isEmpty(number)) {
				ToastUtil.show(getApplicationContext(),R.string.fillin_dian);
				break;
			}
			if (StringUtils.isNumeric(number)) {
				// Reset first so a failed parse leaves 0 rather than an earlier entry.
				amount = 0;
				try {
					amount = Double.valueOf(number);
					if (amount > point) {
						ToastUtil.show(getApplicationContext(),R.string.no_dian);
						break;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					ToastUtil.show(getApplicationContext(),R.string.no_format);
					break;
				}
				exchangePoints(amount / POINTS_PER_COIN);
			}
			break;
		}
	}

	/**
	 * Serializes a new UserDetailsRequest into the json parameter and dispatches it; any exception
	 * is only printed.
	 */
	public void requestUserDetails() {
		try {
			UserDetailsRequest request = new UserDetailsRequest();
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params,callback,REQUEST_USER_DETAILS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户详情请求的结果回调
	 * @param json  json数据
	 */
	public static void onUserDetailsResult(PointRechargeActivity activity,String json) {
		// This static entry point lets code outside this class reach the private handler.
		activity. handleUserDetails(json);
	}

	/**
	 * A nonzero status or a parse error leaves the screen as it is. On success the user is stored
	 * in Constants.currentUser. After an exchange it then opens RechargeResultsActivity with type
	 * 2, the points spent and amount/100 coins, and finishes so that back does not return here.
	 */
	private void handleUserDetails(String json) {
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			UserDetailsResponse response = new UserDetailsResponse();
			response = (UserDetailsResponse) response.valueFromDictionary(jsonObject, response);
			if (response.getQuery().getStatus() == 0) {
				if (!exchanged) {
					Constants.currentUser = response.getQuery().getUser();
					showUserInfo(Constants.currentUser);
				} else {
					Constants.currentUser = response.getQuery().getUser();
					Bundle bundle = new Bundle();
					bundle.putInt("type", 2);
					bundle.putDouble("point", amount);
					bundle.putDouble("coin", (amount / POINTS_PER_COIN));
					openActivityWithBundle(getApplicationContext(), RechargeResultsActivity.class, bundle);
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an exchange query with action 1 and the coin amount, then dispatches it tagged
	 * REQUEST_POINT_EXCHANGE.
	 */
	public void exchangePoints(double money) {
		try {
			PointExchangeRequest request = new PointExchangeRequest();
			Query query = request.getQuery();
			query.setAction(1);
			query.setMoney(money);
			request.setQuery(query);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params,callback,REQUEST_POINT_EXCHANGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 点数兑换请求的结果回调
	 * @param json  json数据
	 */
	public static void onExchangeResult(PointRechargeActivity activity,String json) {
		activity. handleExchangeResult(json);
	}

	/**
	 * The reply is read with the user-details response type, which is enough to check the status.
	 * Success does not update the screen directly: it sets exchanged and requests the details
	 * again, so the result screen is built from the refreshed user.
	 */
	private void handleExchangeResult(String json) {
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			UserDetailsResponse response = new UserDetailsResponse();
			response = (UserDetailsResponse) response.valueFromDictionary(jsonObject, response);

			if (response.getQuery().getStatus() == 0) {
				exchanged = true;
				requestUserDetails();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
