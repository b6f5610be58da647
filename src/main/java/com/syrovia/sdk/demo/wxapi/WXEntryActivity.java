/*
 * Empty subclass that places YSDK's WeChat entry activity in this package.
 */
package com.syrovia.sdk.demo.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {
}
