/*
 * Receives the picker's chosen date and time as a "time" string in the message data and stores it
 * as the fragment's deadline, shown through formatTime, only if it is not in the past.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class TimeHandler extends Handler {

	final PublishFragment fragment;

	TimeHandler(PublishFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		String time = b.getString("time");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date data = sdf.parse(time);
			Date currentDate = new Date(System.currentTimeMillis());
			// A time equal to now counts as valid; an earlier time keeps the old deadline and
			// shows a toast, and a string that does not parse is only printed.
			boolean flag = data.getTime() >= currentDate.getTime();

			if (flag) {
				fragment.deadline = time;
				fragment.timeText.setText(AppUtils.formatTime(fragment.deadline));
			} else {
				ToastUtil.show(fragment.getActivity(), R.string.choose_time);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
