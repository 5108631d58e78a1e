/*
 * Receives push SDK callbacks for registration, unregistration, tag changes, notification display
 * and click, and pass-through text messages, and only writes them to the log under TAG when the
 * SDK reports debug mode on for the context. Every handler but onTextMessage first returns when
 * the context is null, and those given a result object also return when it is null. The class
 * keeps no state of its own.
 */
package com.gartenix.Quick.receiver;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class XGReceiver extends XGPushBaseReceiver {
	public static final String TAG = "TPushReceiver";

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		if (XGPushConfig.isEnableDebug(context)) {
			Log.d(TAG, "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString());
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		// The message reports success or failure, and on failure it includes the error code.
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		if (XGPushConfig.isEnableDebug(context)) {
			Log.d(TAG, text);
		}
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			// tagName is concatenated as is, so a null tag is logged as the text null.
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		if (XGPushConfig.isEnableDebug(context)) {
			Log.d(TAG, text);
		}
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		if (XGPushConfig.isEnableDebug(context)) {
			Log.d(TAG, text);
		}
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		// Stays null when the action type is neither clicked nor deleted, and is then passed to
		// the final log call as null.
		String text = null;
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			text = "通知被清除 :" + message;
		}
		// Null or empty custom content is skipped; otherwise it must be a JSON object, and only
		// its "key" field is read and logged, while malformed JSON is printed and ignored.
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");

					if (XGPushConfig.isEnableDebug(context)) {
						Log.d(TAG, "get custom value:" + value);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		if (XGPushConfig.isEnableDebug(context)) {
			Log.d(TAG, text);
		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}

		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = message + "注册成功";

			// The device token is read here only to be logged; nothing stores it.
			String token = message.getToken();

			if (XGPushConfig.isEnableDebug(context)) {
				Log.d(TAG, "信鸽设备号" + token);
			}

		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}

		if (XGPushConfig.isEnableDebug(context)) {
			Log.d(TAG, text);
		}

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// Unlike the other handlers there is no null guard, and message.toString() runs before the
		// debug check, so a null message throws here.
		String text = "收到消息:" + message.toString();
		
		if (XGPushConfig.isEnableDebug(context)) {
			Log.d(TAG, text);
		}
	}
}
