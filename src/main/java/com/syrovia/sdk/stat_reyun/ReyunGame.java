/*
 * Adapts the statistics game interface to ReyunSdk. Each override forwards to the shared ReyunSdk
 * instance and casts the untyped parameter where needed.
 */
package com.syrovia.sdk.stat_reyun;

import android.app.Activity;

import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.comInterface.IStatGame;

import java.util.Arrays;

public class ReyunGame implements IStatGame {
    private String[] supportedMethods = new String[] {
            //initSdk是必须的
            "initSdk",
            //以下是可选支持方法，按实际情况实现，不支持可以去掉整个方法
            "login",
            "register",
            "gameDataUpload",
            "logout",
            "exitGame"
    };


    public ReyunGame(Activity activity) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Exact, case-sensitive match against the names listed above.
        return Arrays.asList(supportedMethods).contains(methodName);
    }

    @Override
	public void initSdk(Activity context, Object paramsObj) {
		ReyunSdk.getInstance().initSDK(context, paramsObj);
	}


    @Override
	public void login(Activity activity, Object paramsObj) {
		// paramsObj must be a String holding JSON that ReyunSdk parses into UserInfo, and any
		// other type throws ClassCastException.
		ReyunSdk.getInstance().login(activity, (String)paramsObj);
    }

    @Override
	public void gameDataUpload(Activity activity, Object paramsObj) {
		// paramsObj must be a RoleParams, or the cast throws.
		ReyunSdk.getInstance().gameDataUpload(activity, (RoleParams)paramsObj);
	}

    @Override
	public void logout(Activity activity, Object paramsObj) {
		ReyunSdk.getInstance().logout(activity);
	}

    @Override
	public void exitGame(Activity activity, Object paramsObj) {
		ReyunSdk.getInstance().exitGame(activity);
	}

}
