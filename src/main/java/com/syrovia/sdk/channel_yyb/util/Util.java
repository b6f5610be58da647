package com.syrovia.sdk.channel_yyb.util;

import android.content.Context;
import android.widget.Toast;

import com.syrovia.yfsdk.net.NetResultCode;

import java.util.Map;

public class Util {

	/**
	 * channel_config_yf.properties, filled by YybApplicationListener.
	 */
	public static Map<String, String> channelConfigMap;

	/**
	 * Toasts result.msg, or msg when result is null.
	 */
	public static void showNetFailToast(Context context, String msg, NetResultCode result) {
		// A non-null result always wins, even if its msg is null; msg is only the fallback when no
		// result came back.
		Toast.makeText(context, result != null ? result.msg : msg, Toast.LENGTH_SHORT).show();
	}
}
