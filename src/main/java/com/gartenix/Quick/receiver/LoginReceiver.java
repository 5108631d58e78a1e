/*
 * Handles two broadcast actions: "LOGIN" makes the current MineFragment load user details, and
 * "LOGIN_OUT" makes it show its login layout. When no fragment instance exists, the broadcast does
 * nothing, and a broadcast with no action would throw from equals.
 */
package com.gartenix.Quick.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartenix.Quick.ui.MineFragment;

/**
 * Description: 登陆广播接收器
 */
public class LoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("LOGIN")) {
            //登陆的时候请求个人信息
            MineFragment minefragment = MineFragment.getInstance();
            if (minefragment != null)
                minefragment.requestUserDetails();
        }
        if (intent.getAction().equals("LOGIN_OUT")) {
            MineFragment minefragment = MineFragment.getInstance();
            if (minefragment != null)
                minefragment.showLoginLayout();
        }
    }
}
