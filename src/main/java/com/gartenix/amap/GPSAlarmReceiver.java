/*
 * Each alarm broadcast restarts the location service and asks the application to refresh executing
 * orders.
 */
package com.gartenix.amap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartenix.Quick.common.SysInfoApp;

/**
 * 定时器（5分钟）触发：让GPS定位服务再定位一次，并查询进行中的订单（没有时停止定位）。
 */
public class GPSAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// If the service is already running, this only delivers another onStartCommand, which
		// requests a new fix.
		context.startService(new Intent(context, GPSService.class));
		// 询问进行中的订单，没有时停止定位
		((SysInfoApp) context.getApplicationContext()).refreshExecutingOrders();
	}
}
