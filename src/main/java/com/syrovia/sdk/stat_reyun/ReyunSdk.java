/*
 * Lazily created singleton that relays game events to the Reyun Tracking library. initSDK reads
 * the log flag from the SDK params and the debug mode, app key and channel id from the stat config
 * map. It starts Tracking with them and registers an activity listener whose callbacks are all
 * empty. Later calls turn login, payment results and exit into Tracking events, while payStart,
 * gameDataUpload and logout only log.
 */
package com.syrovia.sdk.stat_reyun;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.syrovia.sdk.stat_reyun.model.UserInfo;
import com.syrovia.sdk.stat_reyun.util.Logger;
import com.syrovia.sdk.stat_reyun.util.ReyunApplicationListener;
import com.syrovia.yfsdk.ActivityCallbackAdapter;
import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.SDKConfigData;
import com.syrovia.yfsdk.YFSDK;
import com.reyun.tracking.common.ReYunConst;
import com.reyun.tracking.sdk.Tracking;

public class ReyunSdk{
	private static ReyunSdk instance;
	private SDKConfigData sdkParams;

	private ReyunSdk() {

	}

	public static ReyunSdk getInstance() {
		if (instance == null) {
			instance = new ReyunSdk();
		}
		return instance;
	}
	
    void initSDK(Activity context, Object paramsObj) {
    	sdkParams = YFSDK.getInstance(null).getSDKParams();
    	Logger.setLog(sdkParams.getBoolean("Syrovia_jh_show_log"));
		// parseBoolean yields false for a missing value or anything other than "true", so debug
		// mode is off unless configured as true.
		ReYunConst.DebugMode = Boolean.parseBoolean(ReyunApplicationListener.statConfigMap.get("debugMode"));
		String appKey = ReyunApplicationListener.statConfigMap.get("reyun_app_key");
		String channelId = ReyunApplicationListener.statConfigMap.get("reyun_channel_id");
		Tracking.initWithKeyAndChannelId(context.getApplicationContext(), appKey, channelId);
		Logger.msg("ReyunSdk initSdk");
		YFSDK.getInstance(context).addStatActivityListener(new ActivityCallbackAdapter() {
			@Override
			public void onCreate(Bundle bundle) {}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {}

			@Override
			public void onResume() {}

			@Override
			public void onPause() {}

			@Override
			public void onStop() {}

			@Override
			public void onRestart() {}

			@Override
			public void onStart() {}

			@Override
			public void onNewIntent(Intent newIntent) {}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {}

			@Override
			public void onDestroy() {}

			@Override
			public void onBackPressed() {}
		});
	}

	void login(Activity activity, String paramsObj) {
		// Loads the login JSON into the shared UserInfo, which the lines below read from.
		UserInfo.JsonToUserInfo(paramsObj);
		Logger.msg("ReyunSdk login:"+UserInfo.getInstance().toJson().toString());
		// Only is_reg equal to "1" counts as a registration, and any other value, including null,
		// is reported as a login.
		if ("1".equals(UserInfo.getInstance().getIs_reg())) {// 新注册用户
			Tracking.setRegisterWithAccountID(UserInfo.getInstance().getPlayer_id());
		} else {// 已存在用户
			Tracking.setLoginSuccessBusiness(UserInfo.getInstance().getPlayer_id());
		}
    }
	
	 void payStart(Activity context, PayParams paramsObj) {
		Logger.msg("ReyunSdk payStart:"+paramsObj.getProductName());
    }

	 void payResult(Activity activity, PayParams paramsObj) {
		Logger.msg("ReyunSdk payResult|\tproductName:"+paramsObj.getProductName()+"\torderId:"+paramsObj.getOrderId());
		// Reports the CP order id, a fixed "unknow" string, the configured currency type and the
		// price narrowed to float.
		Tracking.setPayment(paramsObj.getCpOrderId(), "unknow", ReyunApplicationListener.statConfigMap.get("reyun_currency_type"), (float)paramsObj.getPrice());
    }

	 void gameDataUpload(Activity activity, RoleParams paramsObj) {
		Logger.msg("ReyunSdk gameDataUpload:"+paramsObj.getRoleName());
	}

	 void logout(Activity activity) {
		Logger.msg("ReyunSdk logout");
	}

	 void exitGame(Activity activity) {
		Logger.msg("ReyunSdk exitGame");
		// Calls Tracking.exitSdk on game exit, the only shutdown call in this class.
		Tracking.exitSdk();
	}

}
