/*
 * Builds the withdrawal form. It shows the current user's wallet balance, switches the account
 * field to bank-card entry when status is 1, checks the input and sends the withdrawal request.
 * validateInput is meant to run before submitExchange. The reply comes back through
 * TakeCashResultCallback under REQUEST_CODE_SUBMIT and reaches onExchangeResponse. That method
 * swaps the form for the results layout on success, or shows the server's description otherwise.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.packet.PointExchangeRequest;
import com.gartenix.aafoundation.packet.PointExchangeResponse;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @className:TakeCashFragment
 * @description:提现Fragment
 */
public class TakeCashFragment extends BaseFragment {

	private static final int REQUEST_CODE_CASH_INFO = 513;
	/**
	 * Code the submit request is sent with. TakeCashResultCallback matches the literal 514, so
	 * both must change together.
	 */
	private static final int REQUEST_CODE_SUBMIT = 514;
	private TextView tvCashCount;
	private EditText etAccount, etAccountName, etMoney;
	private LinearLayout resultsLayout, takeCashLayout;
	/**
	 * Account type read from the arguments. A value of 1 selects bank card, which changes the hint
	 * and adds the card-number check. status + 2 becomes the request action, so 0 gives action 2
	 * and 1 gives action 3.
	 */
	private int status = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_take_cash, container, false);
		// The fragment must be created with an arguments Bundle. Bundle.getInt returns 0 when
		// "status" is absent.
		Bundle args = getArguments();
		args.getString("arg");
		this.status = args.getInt("status");
		initViews(contentView);
		return contentView;
	}

	private void initViews(View contentView) {
		tvCashCount = (TextView) contentView.findViewById(R.id.tv_cash_count);
		etAccount = (EditText) contentView.findViewById(R.id.et_account);
		etAccountName = (EditText) contentView.findViewById(R.id.et_account_name);
		etMoney = (EditText) contentView.findViewById(R.id.et_account_money);
		resultsLayout = (LinearLayout) contentView.findViewById(R.id.ll_take_cash_results);
		takeCashLayout = (LinearLayout) contentView.findViewById(R.id.ll_take_cash);
		double money = Constants.currentUser.getStatMoney();
		// A negative balance is shown as 0, so -5.0 is displayed as 0.0. The stored balance itself
		// is not changed.
		money = money < 0 ? 0 : money;
		SpannableStringBuilder cs = StringUtils.highlightText("钱包应币：", "" + AppUtils.formatNumber(String.valueOf(money)), "", getResources().getColor(R.color.green_text), 1.0f, false);
		tvCashCount.setText(cs);
		if (this.status == 1) {
			Drawable drawable = getResources().getDrawable(R.drawable.drawcash_icon_number);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// intrinsic minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			etAccount.setCompoundDrawables(drawable, null, null, null);
			etAccount.setHint("银行卡号");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Shared callback for the requests this fragment sends. It forwards code 514 replies to
	 * onExchangeResponse.
	 */
	RequestCallback resultCallback = new TakeCashResultCallback(this, getActivity());

	/**
	 * @description:提交申请
	 */
	public void submitExchange() {
		try {
			PointExchangeRequest packet = new PointExchangeRequest();
			Query query = packet.getQuery();
			query.setAction(this.status + 2);
			// Double.valueOf throws on non-numeric text. The catch below then only prints the
			// error and no request is sent.
			query.setMoney(Double.valueOf(etMoney.getText().toString()));
			query.setAccount(this.etAccount.getText().toString());
			query.setName(etAccountName.getText().toString());
			String json = packet.valueToDictionary(packet);
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("json", json);
			api.dispatchRequest(param, resultCallback, REQUEST_CODE_SUBMIT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void onExchangeResponse(String json) {
		try {
			// A reply that is not a JSON object fails the cast, and the catch below prints it
			// without any UI change.
			JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
			PointExchangeResponse response = new PointExchangeResponse();
			response = (PointExchangeResponse) response.valueFromDictionary(jsonObject, response);
			int status = response.getQuery().getStatus();
			// Status 0 means the withdrawal was accepted. Any other value shows the server's
			// description as a toast.
			if (status == 0) {
				resultsLayout.setVisibility(View.VISIBLE);
				takeCashLayout.setVisibility(View.GONE);
			} else {
				ToastUtil.show(getActivity().getApplicationContext(), response.getQuery().getDescription());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description:输入验证
	 */
	public boolean validateInput() {
		// Checks run in order: account present, card format when status is 1, amount present, then
		// amount numeric and within the balance. The first failure shows a toast and returns
		// false.
		String account = etAccount.getText().toString();
		if (StringUtils.isEmpty(account)) {
			ToastUtil.show(getActivity().getApplicationContext(), R.string.fillin_username);
			return false;
		}
		if (this.status == 1 && !StringUtils.isBankCard(account)) {
			ToastUtil.show(getActivity().getApplicationContext(), R.string.fillin_bankcard);
			return false;
		}
		String szMony = etMoney.getText().toString();
		if (StringUtils.isEmpty(szMony)) {
			ToastUtil.show(getActivity().getApplicationContext(), R.string.fillin_recharge);
			return false;
		}
		try {
			double money = Double.valueOf(szMony);
			double selfMoney = Constants.currentUser.getStatMoney();
			// Example: with a balance of 100, an amount of 150 fails and 100 passes. Here the
			// balance is compared unclamped, unlike the displayed value.
			if (money > selfMoney) {
				ToastUtil.show(getActivity().getApplicationContext(), R.string.no_menoy);
				return false;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ToastUtil.show(getActivity().getApplicationContext(), R.string.fillin_right_momey);
			return false;
		}
		return true;
	}
}
