/*
 * Changes the user's password. A submit click checks the new password's length, then
 * initHttpClient MD5-hashes the old and new passwords, serialises the request into a "json"
 * parameter and dispatches it with request code 1. UpdatePasswordCallback hands the reply to the
 * static onUpdateResponse, which calls handleUpdateResponse. On status 0 that method broadcasts
 * "LOGIN" and closes the screen; otherwise it shows the server's description.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.packet.UserUpdatePasswordRequest;
import com.gartenix.aafoundation.packet.UserUpdatePasswordResponse;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.UpdatePasswordCallback;
import unnamed.RequestCallback;
import unnamed.Md5Util;
import unnamed.ToastUtil;

public class UpdatePasswordActivity extends BaseActivity {

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		oldPasswordEdit = (EditText)findViewById(R.id.et_update_password);
		newPasswordEdit = (EditText)findViewById(R.id.et_update_password_new);
		setTitleText("修改密码");
	}



	@Override
	public void onClick_Event(View paramView)
	{
		super.onClick_Event(paramView);
		switch (paramView.getId())
		{

		case R.id.btn_update_submit:
		{
			// Accepts 6 to 31 characters; e.g. a 5-character or 32-character password is refused
			// with a toast and nothing is sent.
			if(newPasswordEdit.getText().toString().length()<6||newPasswordEdit.getText().toString().length()>31){
				ToastUtil.show(this, R.string.pass_new_nonull);
				return;
			}
			initHttpClient();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 网络请求
	 *
	 */
	private void initHttpClient()
	{
		try
		{
			// The loading dialog opened here is dismissed in handleUpdateResponse.
			loadingDialog.show("正在登录.......");
			UserUpdatePasswordRequest request = new UserUpdatePasswordRequest();
			Query query = request.getQuery();
			// Only MD5 hashes of the two passwords are put into the query; the old password gets
			// no local length check.
			String oldPassword = Md5Util.md5(oldPasswordEdit.getText().toString());
			String newPassword=Md5Util.md5(newPasswordEdit.getText().toString());
			query.setPassword(oldPassword);
			query.setPasswordNew(newPassword);
			String requestParam = request.valueToDictionary(request);
			HashMap<String, Object> requestParamMap = new HashMap<String, Object>();
			requestParamMap.put("json", requestParam);
			httpClient.dispatchRequest(requestParamMap, requestCallback, 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 修改密码回调
	 */
	RequestCallback requestCallback = new UpdatePasswordCallback(this,
			UpdatePasswordActivity.this);

	/**
	 * 处理修改密码回调
	 * 
	 * @param updatePasswordActivity
	 * @param response
	 */
	public static void onUpdateResponse(
			UpdatePasswordActivity updatePasswordActivity, String response) {
		updatePasswordActivity.handleUpdateResponse(response);
	}

	/**
	 * 处理修改密码回调
	 * 
	 * @param response
	 */
	private void handleUpdateResponse(String response) {
		try {
			// Dismissing first closes the dialog even if the parsing below throws.
			loadingDialog.dismiss();
			JSONObject jsonObject = (JSONObject) new JSONTokener(response)
					.nextValue();
			UserUpdatePasswordResponse paserResponse = new UserUpdatePasswordResponse();
			UserUpdatePasswordResponse result = (UserUpdatePasswordResponse) paserResponse
					.valueFromDictionary(jsonObject, paserResponse);
			// Status 0 is success; the "LOGIN" broadcast is sent before finish.
			if (result.getQuery().getStatus() == 0) {
				Intent intent=new Intent();
				intent.setAction("LOGIN");
				this.sendBroadcast(intent);
				this.finish();
			}else{
				Toast.makeText(this,result.getQuery().getDescription(),Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
