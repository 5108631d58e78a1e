package com.gartenix.Quick.wxapi;

import unnamed.WechatHandlerActivity;

/**
 * 调用微信客户端的回调入口
 *
 */
public class WXEntryActivity extends WechatHandlerActivity {
}
