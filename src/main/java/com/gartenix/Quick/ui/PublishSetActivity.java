/*
 * Lets the user set a participant count and a per-person reward for a task or activity being
 * published, and returns them with result code 17. The caller's INTENT_BUNDLE gives the type and
 * any earlier people and money values. "任务" hides both checkboxes and "活动" shows them. The text
 * watcher and the two checkbox listeners are built with this activity, and the static getters and
 * refreshHint give outside code access to the fields and to the total update. updateHint shows the
 * total and resets the amount when it exceeds the user's balance.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;

import unnamed.ToastUtil;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.PublishSetTextWatcher;
import unnamed.PublishSetFreeCheckListener;
import unnamed.PublishSetRewardCheckListener;

public class PublishSetActivity extends BaseActivity {

	/*......................CheckBox............................*/
	private CheckBox freeCheckBox;
	private CheckBox peopleCheckBox;
	/*.......................EditTexts.............................*/
	private EditText peopleNumberEdit;
	private EditText peopleMoneyEdit;
	/*.......................TextViews.............................*/
	private TextView myMoneyView;
	private TextView hintView;
	private String activityType;

	public static EditText getPeopleMoneyEdit(PublishSetActivity activity) {
		return activity.peopleMoneyEdit;
	}

	public static EditText getPeopleNumberEdit(PublishSetActivity activity) {
		return activity.peopleNumberEdit;
	}

	public static TextView getHintView(PublishSetActivity activity) {
		return activity.hintView;
	}

	public static CheckBox getPeopleCheckBox(PublishSetActivity activity) {
		return activity.peopleCheckBox;
	}

	public static CheckBox getFreeCheckBox(PublishSetActivity activity) {
		return activity.freeCheckBox;
	}

	/**
	 * Binds the views, reads the caller's bundle and wires the listeners; it needs setContentView
	 * to have run first and a bundle with a type string.
	 */
	private void initHttpClient() {
		peopleNumberEdit = (EditText) findViewById(R.id.et_people_number);
		peopleMoneyEdit = (EditText) findViewById(R.id.et_people_money);
		myMoneyView = (TextView) findViewById(R.id.tv_my_money);
		hintView = (TextView) findViewById(R.id.tv_publish_set_hint);
		freeCheckBox = (CheckBox) findViewById(R.id.cbox_free);
		peopleCheckBox = (CheckBox) findViewById(R.id.cbox_people);
		peopleMoneyEdit.addTextChangedListener(textWatcher);
		peopleNumberEdit.addTextChangedListener(textWatcher);
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		int people = bundle.getInt("people", -1);
		activityType = bundle.getString("type");
		if (activityType.equals("任务")) {
			freeCheckBox.setVisibility(View.GONE);
			peopleCheckBox.setVisibility(View.GONE);
		} else if (activityType.equals("活动")) {
			peopleCheckBox.setVisibility(View.VISIBLE);
			freeCheckBox.setVisibility(View.VISIBLE);
		}
		// A value of -1 (absent) or 0 leaves the field empty, so only real earlier values are
		// prefilled.
		if (people != -1) {
			if (people != 0) {
				peopleNumberEdit.setText(people + "");
			}
		}
		double money = bundle.getDouble("money", -1);
		if (money != -1) {
			if (money != 0) {
				peopleMoneyEdit.setText(AppUtils.formatNumber(money + ""));
			}
		}
		// The current user's balance, which updateHint also compares the total against.
		myMoneyView.setText(AppUtils.formatNumber(Constants.currentUser.getStatMoney() + ""));
		setTitleText("参与设置");
		freeCheckBox.setOnCheckedChangeListener(new PublishSetFreeCheckListener(this));
		peopleCheckBox.setOnCheckedChangeListener(new PublishSetRewardCheckListener(this));
	}

	/**
	 * 调用updateHint()更新提示
	 * 
	 * @param activity
	 */
	public static void refreshHint(PublishSetActivity activity) {
		activity.updateHint();
	}

	/**
	 * 计算并显示悬赏总额
	 */
	private void updateHint() {
		String moneyString = peopleMoneyEdit.getText().toString().trim();
		String peopleString = peopleNumberEdit.getText().toString().trim();
		if (moneyString.equals("") || peopleString.equals("")) {
			hintView.setText("共计悬赏：" + 0 + "应币");
		} else {
			if (freeCheckBox.isChecked()) {
				hintView.setText("共计悬赏：" + 0 + "应币");
			} else {
				// Text that does not parse as a number, such as a lone ".", counts as 0, as on save.
				double money = 0;
				int peopleNumber = 0;
				try {
					money = Double.valueOf(moneyString).doubleValue();
					peopleNumber = Integer.valueOf(peopleString).intValue();
				} catch (NumberFormatException e) {
				}
				String price = AppUtils.formatNumber((peopleNumber * money) + "");
				hintView.setText("共计悬赏：" + price + "应币");
				if (peopleNumber * money > Constants.currentUser.getStatMoney()) {
					ToastUtil.show(getApplicationContext(), R.string.please_recharge);
					peopleMoneyEdit.setText("0");
					peopleMoneyEdit.setSelection(peopleMoneyEdit.getText().toString().length());
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_set);
		initHttpClient();
	}

	@Override
	public void onClick_Event(View view) {
		super.onClick_Event(view);
		switch (view.getId()) {
		case R.id.btn_right: // 保存设置
			// For a task both fields are required and a whole-number amount must be positive; an
			// amount such as 2.5 fails parseInt, so the positive check is skipped.
			if (activityType != null && activityType.equals("任务")) {
				String temp = peopleMoneyEdit.getText().toString().trim();
				if (peopleNumberEdit.getText().toString().trim().equals("")) {
					Toast.makeText(this, R.string.fillin_people, Toast.LENGTH_SHORT).show();
					return;
				} else if (temp.equals("")) {
					Toast.makeText(this, R.string.fillin_task_money, Toast.LENGTH_SHORT).show();
					return;
				} else {
					try {
						if (Integer.parseInt(temp) <= 0) {
							Toast.makeText(this, R.string.money_err, Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception e) {
					}
				}
			} else {
				// Otherwise the amount is required unless the free box is checked, and the count
				// is required unless the people box is checked.
				if (!freeCheckBox.isChecked() && peopleMoneyEdit.getText().toString().trim().equals("")) {
					Toast.makeText(this, R.string.fillin_money, Toast.LENGTH_SHORT).show();
					return;
				} else if (!peopleCheckBox.isChecked() && peopleNumberEdit.getText().toString().trim().equals("")) {
					Toast.makeText(this, R.string.fillin_people, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Text that does not parse is saved as 0, and a checked free box forces the amount to
			// 0.
			double money = 0;
			try {
				money = Double.parseDouble(peopleMoneyEdit.getText().toString());
			} catch (Exception e) {
			}
			int people = 0;
			try {
				people = Integer.parseInt(peopleNumberEdit.getText().toString());
			} catch (Exception e) {
			}
			if (freeCheckBox.isChecked()) {
				money = 0;
			}
			Intent intent = new Intent();
			if (freeCheckBox.isChecked()) {
				intent.putExtra("money", 0.00);
			} else {
				intent.putExtra("money", money);
			}
			intent.putExtra("people", people);
			// Result code 17 returns money as a double and people as an int.
			this.setResult(17, intent);
			finish();
			break;
		case R.id.btn_recharge:
			// Request code 1; the return is handled in onActivityResult by result code alone.
			startActivityForResult(new Intent(PublishSetActivity.this, CoinRechargeActivity.class), 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by both edit texts; built with this activity when the instance is constructed, before
	 * onCreate runs.
	 */
	TextWatcher textWatcher = new PublishSetTextWatcher(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		// Result code 9 refreshes the shown balance from Constants.currentUser, without
		// formatNumber here.
		if (9 == resultCode) { // 充值回调后
			myMoneyView.setText(Constants.currentUser.getStatMoney() + "");
		}
	}
}
