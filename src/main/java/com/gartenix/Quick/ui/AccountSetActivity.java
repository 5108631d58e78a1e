/*
 * Account settings screen titled "账号设置" that reacts to two buttons after
 * BaseActivity.onClick_Event has handled the click. Binding a mobile number opens RegisterActivity
 * with extra "state" set to 2 through startActivityForResult with request code 1. Changing the
 * password opens UpdatePasswordActivity through openActivity, and every other view id is ignored.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.R;

/**
 * Description: 账号设置
 * 
 */
public class AccountSetActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_set_account);
        this.setTitleText("账号设置");
    }

    @Override
    public void onClick_Event(View view) {
        super.onClick_Event(view);
        switch (view.getId()) {
            // 绑定手机号码
            case R.id.btn_binding_mobile:
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("state", 2);
                AccountSetActivity.this.startActivityForResult(intent, 1);

                break;
            // 更新密码
            case R.id.btn_update_password:

                this.openActivity(getApplicationContext(),
                        UpdatePasswordActivity.class);
                break;
            default:
                break;
        }

    }

}
