/*
 * Shows the outcome of a recharge or points exchange, chosen by the "type" int in the
 * "INTENT_BUNDLE" extra. Type 1 shows the recharged amount and adds it to the signed-in user's
 * cached balance; type 2 shows points spent and coins received; type 3 works like type 1 but hides
 * the task button and relabels the wallet button. Both buttons return result code 9 and finish;
 * the task button also broadcasts "CHECHTAB" with index 5.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gartenix.Quick.R;

import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.StringUtils;

/**
 * 充值结果类
 *
 */
public class RechargeResultsActivity extends BaseActivity {
	private int resultType = 0;

	/** 充值金额 **/
	private double money = 0;

	private TextView countText, resultText;
	private Button returnWalletButton, sendTaskButton;

	/**
	 * Reads the bundle and fills the views; it needs the layout set first, which onCreate does
	 * before calling it.
	 */
	public void initHttpClient() {
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		resultType = bundle.getInt("type");

		countText = (TextView) findViewById(R.id.tv_count);
		resultText = (TextView) findViewById(R.id.tv_result);
		returnWalletButton = (Button) findViewById(R.id.btn_return_wallet);
		sendTaskButton = (Button) findViewById(R.id.btn_send_task);

		switch (resultType) {
		case 1:// 充值
			setTitle(R.string.title_recharge_results);
			money = bundle.getDouble("money");
			SpannableStringBuilder str = StringUtils.highlightText("充值", "" + AppUtils.formatNumber("" + money),
					"到账", getResources().getColor(R.color.green_text), 1f,
					false);
			// Adds the amount to the locally cached balance, e.g. 50 on top of 120 gives 170;
			// needs Constants.currentUser to be set.
			Constants.currentUser
					.setStatMoney(money + Constants.currentUser.getStatMoney());
			countText.setText(str);
			break;
		case 2:// 积分兑换：total是积分个数，coin是应币个数
			setTitle(R.string.title_excharge_results);
			resultText.setVisibility(View.VISIBLE);
			// Type 2 reads the points count under "point" and the coins under "coin".
			double total = bundle.getDouble("point");
			double coin = bundle.getDouble("coin");
			SpannableStringBuilder str1 = StringUtils.highlightText("",
					"" + AppUtils.formatNumber("" + total) + "个积分", "",
					getResources().getColor(R.color.green_text), 1f, false);
			countText.setText(str1);
			SpannableStringBuilder str2 = StringUtils.highlightText("已兑换了",
					"" + AppUtils.formatNumber("" + coin) + "应币", "并已到账",
					getResources().getColor(R.color.green_text), 1f, false);
			resultText.setText(str2);

			break;
		case 3:
			setTitle(R.string.title_recharge_results);
			money = bundle.getDouble("money");
			SpannableStringBuilder str0 = StringUtils.highlightText("充值", "" + AppUtils.formatNumber(""
					+ money), "到账", getResources().getColor(R.color.green_text),
					1f, false);
			Constants.currentUser
					.setStatMoney(money + Constants.currentUser.getStatMoney());
			countText.setText(str0);
			// Type 3 hides the task button and relabels the wallet button as a plain return.
			sendTaskButton.setVisibility(View.GONE);
			returnWalletButton.setText("返回");
			break;
		// Any other type leaves the title and texts as the layout defines them.
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_results);
		initHttpClient();
	}

	@Override
	public void onClick_Event(View view) {
		super.onClick_Event(view);
		switch (view.getId()) {

		case R.id.btn_send_task:// 发送任务
			// Result code 9 goes back to the caller from both buttons.
			setResult(9);
			finish();
			// Broadcast after finish, with index 5 in the "index" extra.
			Intent intent = new Intent("CHECHTAB");
			intent.putExtra("index", 5);
			sendBroadcast(intent);
			break;
		case R.id.btn_return_wallet:// 返回钱包
			setResult(9);
			finish();
			break;

		}
	}

}
