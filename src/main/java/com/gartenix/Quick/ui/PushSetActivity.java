/*
 * Lets the user edit push-notification preferences and sends the full set to the server whenever
 * most of them change. loadSettings restores the toggles from stored booleans before attaching
 * listeners. onCheckedChanged then saves each change and, for most toggles, calls initHttpClient,
 * which builds a DeviceTokenSwitchRequest from all toggle states and the quiet-hour times. The
 * receive toggle acts as a master switch: turning it on or off sets every other toggle to match,
 * and turning a child on while it is off switches it back on. The quiet-hour range is edited
 * through TimeRangeDialog and handler, and server replies come back through responseCallback to
 * parseResponse.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Style;
import com.gartenix.aafoundation.packet.DeviceTokenSwitchRequest;
import com.gartenix.aafoundation.packet.DeviceTokenSwitchResponse;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AppUtils;
import unnamed.PushSetCallback;
import unnamed.PushSetTimeHandler;
import unnamed.RequestCallback;
import unnamed.TimeRangeDialog;

public class PushSetActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private ToggleButton vibrateToggle;
	/**
	 * 1 means on and 2 means off. Each field is 0 until either toggle changes in this session.
	 */
	private int voiceStyle;
	private int vibrateStyle;
	private ToggleButton receiveToggle;
	private ToggleButton signUpToggle;

	private ToggleButton peripheralTaskToggle;
	private ToggleButton peripheralEventToggle;
	private ToggleButton undisturbToggle;
	private TextView undisturbTimeView;
	private LinearLayout undisturbLayout;
	private ToggleButton voiceToggle;	
	private TimeRangeDialog timePicker;

	// //////////////////////网络参数///////////////////////
	private String deviceToken = "";
	// ////////////////////网络参数/////////////////////////

	private String quietStartTime = "22:00";
	/**
	 * Quiet hours as strings, defaulting to 22:00 until 08:00; they are sent only while the
	 * undisturb toggle is checked.
	 */
	private String quietEndTime = "08:00";

	/**
	 * These static accessors let other classes that hold this activity reach its private time
	 * label and quiet-hour fields.
	 */
	public static TextView getUndisturbTimeView(PushSetActivity activity) {
		return activity.undisturbTimeView;
	}

	public static void setQuietStartTime(PushSetActivity activity,
			String quietStartTime) {
		activity.quietStartTime = quietStartTime;
	}

	public static String getQuietStartTime(PushSetActivity activity) {
		return activity.quietStartTime;
	}

	public static void setQuietEndTime(PushSetActivity activity,
			String quietEndTime) {
		activity.quietEndTime = quietEndTime;
	}

	public static String getQuietEndTime(PushSetActivity activity) {
		return activity.quietEndTime;
	}

	/**
	 * Passed to the time dialog in onClick_Event so that a picked range can be delivered back to
	 * this activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PushSetTimeHandler(this);

	/**
	 * Receives the replies to the requests sent by initHttpClient.
	 */
	RequestCallback responseCallback = new PushSetCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_push);
		// initViews must run first: loadSettings uses the toggles it looks up, and it reads
		// deviceToken before any request can be built.
		initViews();
		loadSettings();
	}

	private void loadSettings() {
		boolean peripheral_task = AppUtils.getBoolean(this,
				"peripheral_task");
		boolean peripheral_event = AppUtils.getBoolean(this,
				"peripheral_event");
		boolean sign_up_notice = AppUtils.getBoolean(this,
				"sign_up_notice");
		boolean receive_xg = AppUtils.getBoolean(this, "receive_xg");
		boolean sound = AppUtils.getBoolean(this, "sound");
		boolean vibrate = AppUtils.getBoolean(this, "vibrate");
		boolean undisturb_set = AppUtils.getBoolean(this,
				"undisturb_set");
		// Stored flags are inverted: a stored true shows the toggle unchecked, and
		// onCheckedChanged writes !isChecked back. Only "undisturb_set" is stored as shown.
		peripheralTaskToggle.setChecked(!peripheral_task);
		peripheralEventToggle.setChecked(!peripheral_event);
		receiveToggle.setChecked(!receive_xg);
		signUpToggle.setChecked(!sign_up_notice);
		undisturbToggle.setChecked(undisturb_set);
		vibrateToggle.setChecked(!vibrate);

		voiceToggle.setChecked(!sound);
		// Visibility is set here because the listeners are attached only after loading, so that
		// restoring the stored states neither cascades through the master switch nor sends anything.
		if (undisturbToggle.isChecked()) {
			undisturbLayout.setVisibility(View.VISIBLE);
		} else {
			undisturbLayout.setVisibility(View.GONE);
		}
		peripheralTaskToggle.setOnCheckedChangeListener(this);
		peripheralEventToggle.setOnCheckedChangeListener(this);
		signUpToggle.setOnCheckedChangeListener(this);
		receiveToggle.setOnCheckedChangeListener(this);
		voiceToggle.setOnCheckedChangeListener(this);
		vibrateToggle.setOnCheckedChangeListener(this);
		undisturbToggle.setOnCheckedChangeListener(this);
	}

	private void initViews() {

		deviceToken = AppUtils.getString(this, "deviceToken");

		peripheralTaskToggle = (ToggleButton) findViewById(R.id.tg_push_peripheral_task);
		peripheralEventToggle = (ToggleButton) findViewById(R.id.tg_push_peripheral_event);
		signUpToggle = (ToggleButton) findViewById(R.id.tg_push_sign_up_notice);
		receiveToggle = (ToggleButton) findViewById(R.id.tg_push_receive_notice);
		voiceToggle = (ToggleButton) findViewById(R.id.tg_push_voice_notice);		
		vibrateToggle = (ToggleButton) findViewById(R.id.tg_push_vibrate_notice);
		undisturbToggle = (ToggleButton) findViewById(R.id.tg_push_undisturb_set);
		undisturbTimeView = (TextView) findViewById(R.id.tv_push_undisturb_time);
		undisturbLayout = (LinearLayout) findViewById(R.id.ll_push_undisturb_time);

		// With the defaults the label reads "每日22:00-次日08:00".
		undisturbTimeView.setText("每日" + quietStartTime + "-次日" + quietEndTime);

		setTitleText("推送设置");

		timePicker = new TimeRangeDialog(this);
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);

		switch (v.getId()) {
		case R.id.ll_push_undisturb_time:
			// The dialog opens on the current range.
			timePicker.show3(quietStartTime, quietEndTime, handler);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Each child setChecked fires that child's own case only when its state really changes, so
		// one tap here can send several requests and save several keys.
		case R.id.tg_push_receive_notice:
			initHttpClient();
			if (receiveToggle.isChecked()) {
				peripheralEventToggle.setChecked(true);
				peripheralTaskToggle.setChecked(true);
				signUpToggle.setChecked(true);
				vibrateToggle.setChecked(true);
				voiceToggle.setChecked(true);
				undisturbToggle.setChecked(true);
				undisturbLayout.setVisibility(View.VISIBLE);
			} else {
				peripheralEventToggle.setChecked(false);
				peripheralTaskToggle.setChecked(false);
				signUpToggle.setChecked(false);
				vibrateToggle.setChecked(false);
				voiceToggle.setChecked(false);
				undisturbToggle.setChecked(false);
				undisturbLayout.setVisibility(View.GONE);
			}
			AppUtils.putBoolean(this, "receive_xg", !isChecked);
			break;

		case R.id.tg_push_voice_notice:			
			// Turning sound on also switches the master toggle on, which in turn checks every
			// other toggle.
			if (voiceToggle.isChecked()) {
				voiceStyle = 1;//1表示提示音开 2表示提示音关闭
				if (!receiveToggle.isChecked()) {
					receiveToggle.setChecked(true);
				}
			} else {
				voiceStyle = 2;
			}
			
			// Both styles are saved together, so vibrateStyle is taken from its toggle here.
			vibrateStyle = vibrateToggle.isChecked() ? 1 : 2;
			// Both values use 1 for on and 2 for off; this case saves them locally and sends no
			// request itself.
			AppUtils.saveStyle(this, voiceStyle, vibrateStyle);
			AppUtils.putBoolean(this, "sound", !isChecked);
			break;

		case R.id.tg_push_vibrate_notice:
			if (vibrateToggle.isChecked()) {
				vibrateStyle = 1;
				if (!receiveToggle.isChecked()) {
					receiveToggle.setChecked(true);
				}
			} else {
				vibrateStyle = 2;
			}
			
			voiceStyle = voiceToggle.isChecked() ? 1 : 2;
			AppUtils.saveStyle(this, voiceStyle, vibrateStyle);
			AppUtils.putBoolean(this, "vibrate", !isChecked);
			break;

		// Example: with receive off, turning this on first checks receive, whose case checks the
		// other toggles, each firing and sending its own request. Then this case sends its own
		// request and stores "peripheral_task" as false.
		case R.id.tg_push_peripheral_task:
			if (isChecked) {
				if (!receiveToggle.isChecked()) {
					receiveToggle.setChecked(true);
				}
			}
			initHttpClient();
			AppUtils.putBoolean(this, "peripheral_task", !isChecked);
			break;

		case R.id.tg_push_peripheral_event:
			if (isChecked) {
				if (!receiveToggle.isChecked()) {
					receiveToggle.setChecked(true);
				}
			}
			initHttpClient();
			AppUtils.putBoolean(this, "peripheral_event", !isChecked);
			break;

		case R.id.tg_push_sign_up_notice:
			if (isChecked) {
				if (!receiveToggle.isChecked()) {
					receiveToggle.setChecked(true);
				}
			}
			initHttpClient();
			AppUtils.putBoolean(this, "sign_up_notice", !isChecked);
			break;

		case R.id.tg_push_undisturb_set:
			if (isChecked) {
				undisturbLayout.setVisibility(View.VISIBLE);

			} else {
				undisturbLayout.setVisibility(View.GONE);
			}
			// Unlike the other keys, this one stores the checked state as shown.
			AppUtils.putBoolean(this, "undisturb_set", isChecked);
			initHttpClient();
			break;

		default:
			break;
		}
	}

	public void initHttpClient() {
		try {
			// Each request carries the current state of all toggles, not only the one that
			// changed.
			DeviceTokenSwitchRequest switchRequest = new DeviceTokenSwitchRequest();
			Query query = switchRequest.getQuery();
			query.setDeviceToken(deviceToken);

			// Every on/off flag in the request is encoded as 1 for checked and 2 for unchecked.
			if (receiveToggle.isChecked()) {
				// 勾选
				query.setOpen(1);
			} else {
				// 不勾选
				query.setOpen(2);
			}

			Style style = new Style();

			if (voiceToggle.isChecked()) {
				// 声音提示 1 勾选
				style.setSound(1);
			} else {
				style.setSound(2);
			}

			if (vibrateToggle.isChecked()) {
				// 振动提示 1 勾选
				style.setVibrate(1);
			} else {
				style.setVibrate(2);
			}

			// 免扰模式
			if (undisturbToggle.isChecked()) {
				// The times are set only while undisturb is on; otherwise neither is set on the
				// style.
				style.setQuietStartTime(quietStartTime);
				style.setQuietEndTime(quietEndTime);
			}

			if (peripheralEventToggle.isChecked()) {
				// 周边活动 1 勾选
				style.setAlertActivities(1);
			} else {
				style.setAlertActivities(2);
			}

			if (peripheralTaskToggle.isChecked()) {
				// 周边任务 1 勾选
				style.setAlertTask(1);
			} else {
				style.setAlertTask(2);
			}

			if (signUpToggle.isChecked()) {
				// 报名进度提醒 1 勾选
				style.setAlertJoin(1);
			} else {
				style.setAlertJoin(2);
			}

			query.setStyle(style);

			// The request is serialized to JSON and posted as the single entry "json", with 1
			// passed through to dispatchRequest as given.
			String jsonStr = switchRequest.valueToDictionary(switchRequest);
			HashMap<String, Object> entity = new HashMap<String, Object>();
			entity.put("json", jsonStr);
			httpClient.dispatchRequest(entity, responseCallback, 1);
		} catch (Exception e) {
			// Any failure while building or dispatching is printed and dropped, while the toggles
			// and stored values keep the new state.
			e.printStackTrace();
		}
	}

	/**
	 * Static entry through which the response callback hands the raw reply to the private parser.
	 */
	public static void handleResponse(PushSetActivity activity,
			String responseString) {
		activity.parseResponse(responseString);
	}

	private void parseResponse(String responseString) {
		try {
			// A reply whose top-level value is not a JSON object makes this cast throw, and the
			// catch prints it.
			JSONObject jsonObject = (JSONObject) new JSONTokener(responseString).nextValue();
			DeviceTokenSwitchResponse switchResponse = new DeviceTokenSwitchResponse();
			switchResponse = (DeviceTokenSwitchResponse) switchResponse.valueFromDictionary(jsonObject, switchResponse);

			switchResponse.getQuery().getStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
