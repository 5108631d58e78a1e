package com.gartenix.amap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 定时器（5分钟）触发：让GPS定位服务再定位一次。
 */
public class GPSAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, GPSService.class));
	}
}
