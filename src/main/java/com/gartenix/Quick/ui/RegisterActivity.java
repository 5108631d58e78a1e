/*
 * Drives one screen through three flows chosen by the intent extra "state": registering, binding a
 * mobile number, or resetting the password. The user first asks for an SMS code (request action
 * 1), and a successful reply stores the returned code id and starts a 60-second on-screen
 * countdown. Submitting sends the code for checking (action 2). Only when that check passes does
 * the screen send the flow's own request, tagged 3, 4 or 5, carrying the mobile, the MD5 of the
 * trimmed password and the stored code id. The result methods turn each reply into a result code,
 * the next screen, or a toast.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.SMSCodeRequest;
import com.gartenix.aafoundation.packet.SMSCodeResponse;
import com.gartenix.aafoundation.packet.UserBindMobileRequest;
import com.gartenix.aafoundation.packet.UserBindMobileResponse;
import com.gartenix.aafoundation.packet.UserRegisterSubmitRequest;
import com.gartenix.aafoundation.packet.UserRegisterSubmitResponse;
import com.gartenix.aafoundation.packet.UserResetPasswordRequest;
import com.gartenix.aafoundation.packet.UserResetPasswordResponse;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.Md5Util;
import unnamed.RegisterResultCallback;
import unnamed.RequestCallback;

/**
 * 注册 | 修改密码
 * 
 */
public class RegisterActivity extends BaseActivity {
	/**
	 * 注册
	 */
	protected static final int STATE_REGISTER = 1;
	/**
	 * 绑定手机号
	 */
	protected static final int STATE_BIND_MOBILE = 2;
	/**
	 * 忘记密码 = 重置密码
	 */
	protected static final int STATE_RESET_PASSWORD = 3;
	/**
	 * Defaults to registration. onCreate overwrites it when the intent carries "state", and it
	 * becomes -1 if that extra is not an int. It is also sent as the query type of every SMS
	 * request. A value outside the three constants sets no title and submits nothing after a
	 * passing code check.
	 */
	private int state = STATE_REGISTER;
	private TextView countdownText;
	private EditText mobileEdit;
	private EditText smsCodeEdit;
	private EditText passwordEdit;
	/**
	 * Id the server returned with a successful code request; every submit request sends it back,
	 * and it stays 0 until such a reply arrives.
	 */
	private int smsCodeId;
	private Button getCodeButton;
	/**
	 * parseSmsResponse replaces this with a fresh instance when the server rejects a request.
	 */
	private SmsCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		getCodeButton = (Button) findViewById(R.id.btn_register_getcode);
		// Must run before the hints below, because it is what binds mobileEdit and passwordEdit;
		// calling setHint earlier would hit null fields.
		initHttpClient();
		Intent intent = getIntent();
		if (intent.hasExtra("state")) {
			state = intent.getIntExtra("state", -1);
		}
		if (STATE_BIND_MOBILE == state) {
			mobileEdit.setHint("关联新的手机号");
			passwordEdit.setHint("登录密码");
			setTitleText("绑定手机");
		} else if (STATE_REGISTER == state) {
			setTitleText("注册");
		} else if (STATE_RESET_PASSWORD == state) {
			setTitleText("忘记密码");
		}

		// 60 seconds in one-second steps, matching the "60" that parseSmsResponse writes just
		// before start().
		countDownTimer = new SmsCountDownTimer(60000, 1000);
	}

	/**
	 * Only looks up the countdown text and the three input fields; it sends no request.
	 */
	private void initHttpClient() {
		countdownText = (TextView) findViewById(R.id.tv_register_countdown);
		mobileEdit = (EditText) findViewById(R.id.et_register_mobile);
		smsCodeEdit = (EditText) findViewById(R.id.et_register_smscode);
		passwordEdit = (EditText) findViewById(R.id.et_register_password);
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.btn_register_getcode:
			// Both buttons require exactly 11 characters after trimming; the code button then asks
			// for a code with action 1.
			if (mobileEdit.getText().toString().trim().equals("")) {
				Toast.makeText(this, R.string.fillin_mobile, Toast.LENGTH_SHORT).show();
			} else if (mobileEdit.getText().toString().trim().length() != 11) {
				Toast.makeText(this, R.string.mobile_err, Toast.LENGTH_SHORT).show();
			} else {
				requestSmsCode(1);
			}
			break;
		case R.id.btn_register_submit:
			if (mobileEdit.getText().toString().trim().equals("")) {
				Toast.makeText(this, R.string.fillin_mobile, Toast.LENGTH_SHORT).show();
			} else if (mobileEdit.getText().toString().trim().length() != 11) {
				Toast.makeText(this, R.string.mobile_err, Toast.LENGTH_SHORT).show();
			} else if (passwordEdit.getText().toString().trim().length() < 6 || passwordEdit.getText().toString().length() > 31) {
				Toast.makeText(this, R.string.pass_nonull, Toast.LENGTH_SHORT).show();
			} else if (smsCodeEdit.getText().toString().trim().equals("")) {
				Toast.makeText(this, R.string.fillin_code, Toast.LENGTH_SHORT).show();
			} else {
				requestSmsCode(2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds an SMS request whose query holds the action, the current state as type and the
	 * trimmed mobile. It dispatches the request with the action itself as the tag, matching the
	 * tag values parseSmsResponse tests.
	 */
	public void requestSmsCode(int action) {
		try {
			SMSCodeRequest request = new SMSCodeRequest();
			Query query = new Query();
			query.setAction(action);
			query.setType(state);
			query.setMobile(mobileEdit.getText().toString().trim());
			if (action == 2) {
				// For a check (action 2) the code text is parsed untrimmed as an int; a parse
				// failure is swallowed and the query goes out with no where part.
				try {
					Where where = new Where();
					where.setCode(Integer.parseInt(smsCodeEdit.getText().toString()));
					query.setWhere(where);
				} catch (Exception e) {
				}
			}
			request.setQuery(query);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, responseCallback, action);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One callback instance, built with this activity during construction, serves every request
	 * this screen dispatches.
	 */
	RequestCallback responseCallback = new RegisterResultCallback(this, this);

	/**
	 * Static entry point that lets code outside the class reach the private reply parser.
	 */
	public static void handleSmsResponse(RegisterActivity context,
			String result, int action) {
		context.parseSmsResponse(result, action);
	}

	/***
	 * 交验验证码
	 */
	private void parseSmsResponse(String result, int tag) {

		try {
			// Drops any text before the first '{' so a prefixed body still parses, e.g. "ok{...}"
			// becomes "{...}". A body with no '{' is left unchanged and, if it is not a JSON
			// object, ends in the catch.
			if (!result.startsWith("{")) {
				int index = result.indexOf("{");
				if (-1 != index) {
					result = result.substring(index, result.length());
				}
			}
			JSONObject jsonObject = (JSONObject) new JSONTokener(result)
					.nextValue();
			SMSCodeResponse c = new SMSCodeResponse();
			c = (SMSCodeResponse) c.valueFromDictionary(jsonObject, c);
			if (c.getQuery().getStatus() == 0) {
				if (tag == 1) {
					// An id of -1 counts as no code issued: the button stays and no countdown
					// starts.
					if (-1 != c.getQuery().getId()) {
						smsCodeId = (int) c.getQuery().getId();
						getCodeButton.setVisibility(View.GONE);
						countdownText.setVisibility(View.VISIBLE);
						countdownText.setText("60");
						countDownTimer.start();
					}
				}
				// A passing code check moves on to the submit request of the current flow.
				if (tag == 2) {
					switch (state) {
					case STATE_REGISTER:
						submitRegister();
						break;
					case STATE_BIND_MOBILE:
						submitBindMobile();
						break;
					case STATE_RESET_PASSWORD:
						submitResetPassword();
						break;
					default:
						break;
					}
				}
			} else {
				// On a non-zero status the countdown views are reset through onFinish. A new
				// 60-second timer is then created and started before the server's description is
				// shown.
				countDownTimer.onFinish();
				countDownTimer = new SmsCountDownTimer(60000, 1000);
				countDownTimer.start();
				Toast.makeText(this, c.getQuery().getDescription(),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void submitRegister() {
		try {
			loadingDialog.show("正在验证......");
			UserRegisterSubmitRequest request = new UserRegisterSubmitRequest();
			Query q = new Query();
			User user = new User();
			user.setName("");
			// The password is sent as the MD5 of the trimmed text, the same hashing the reset and
			// bind requests use.
			String md5PW = unnamed.Md5Util.md5(passwordEdit.getText().toString()
					.trim());
			user.setPassword(md5PW);
			String mobel = mobileEdit.getText().toString().trim();
			user.setMobile(mobel);
			q.setUser(user);
			q.setSmscodeId(smsCodeId);
			request.setQuery(q);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			// Tag 3 marks the registration submit, distinct from SMS tags 1 and 2 and from the
			// reset (4) and bind (5) tags.
			httpClient.dispatchRequest(params, responseCallback, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 完成注册
	 */
	public void onRegisterSubmitResult(String result) {
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(result)
					.nextValue();
			UserRegisterSubmitResponse c = new UserRegisterSubmitResponse();
			c = (UserRegisterSubmitResponse) c.valueFromDictionary(jsonObject, c);
			if (c.getQuery().getStatus() == 0) {
				Bundle bundle = new Bundle();
				bundle.putString("state", "RegisterSubmit");
				// On success the next screen opens for result with request code 1 and "state" set
				// to "RegisterSubmit". onActivityResult closes this screen only if that screen
				// returns 9.
				openActivityForResult(getApplicationContext(),
						PerfectInformationActivity.class, bundle, 1);
			} else {
				Toast.makeText(this,
						c.getQuery().getDescription(), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 重置密码
	 */
	private void submitResetPassword() {
		try {
			loadingDialog.show("正在验证......");
			UserResetPasswordRequest request = new UserResetPasswordRequest();
			Query q = new Query();
			String md5PW = unnamed.Md5Util.md5(passwordEdit.getText().toString()
					.trim());
			q.setPassword(md5PW);
			String mobel = mobileEdit.getText().toString().trim();
			q.setMobile(mobel);
			q.setSmscodeId(smsCodeId);
			request.setQuery(q);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, responseCallback, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onResetPasswordResult(String result) {
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(result)
					.nextValue();
			UserResetPasswordResponse c = new UserResetPasswordResponse();
			c = (UserResetPasswordResponse) c.valueFromDictionary(jsonObject, c);
			if (c.getQuery().getStatus() == 0) {
				// Result code 1 reports a completed reset to the caller.
				setResult(1);
				finish();
			} else {
				Toast.makeText(this,
						c.getQuery().getDescription(), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void submitBindMobile() {
		try {
			loadingDialog.show("正在验证......");
			UserBindMobileRequest request = new UserBindMobileRequest();
			Query q = new Query();
			String mobel = mobileEdit.getText().toString().trim();
			q.setMobile(mobel);
			String md5PW = unnamed.Md5Util.md5(passwordEdit.getText().toString()
					.trim());
			q.setPassword(md5PW);
			q.setSmscodeId(smsCodeId);
			request.setQuery(q);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, responseCallback, 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 绑定手机
	 */
	public void onBindMobileResult(String result) {
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(result)
					.nextValue();
			UserBindMobileResponse c = new UserBindMobileResponse();
			c = (UserBindMobileResponse) c.valueFromDictionary(jsonObject, c);
			if (c.getQuery().getStatus() == 0) {
				// Result code 9 is the same value onActivityResult forwards from the follow-up
				// screen, so the caller sees 9 both for a finished bind and when that screen
				// returns it.
				setResult(9);
				finish();
			} else {
				Toast.makeText(this,
						c.getQuery().getDescription(), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards result code 9 and closes; any other code leaves this screen open.
		if (9 == resultCode) {
			setResult(resultCode);
			finish();
		}
	}

	/**
	 * Drives the visible seconds counter, taking its count from the displayed text rather than
	 * from millisUntilFinished.
	 */
	class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setVisibility(View.VISIBLE);
			countdownText.setVisibility(View.GONE);
			countdownText.setVisibility(View.GONE);
			getCodeButton.setText("重新获取");
			cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Decrements the number on screen, e.g. "60" becomes "59"; unreadable text counts as
			// 60 and also yields 59. Once the number would drop below 0, the timer is cancelled
			// without updating the text.
			int num = 60;
			try {
				num = Integer.valueOf(countdownText.getText().toString());
			} catch (Exception e) {
			}
			if (--num >= 0) {
				countdownText.setText(num + "");
			} else {
				cancel();
			}

		}
	}
}
