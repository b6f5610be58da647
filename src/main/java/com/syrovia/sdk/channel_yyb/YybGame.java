/*
 * Adapts the game-side IGame calls to the YybSdk singleton. Login, quick login, role data upload,
 * logout, exit and the float view each forward to YybSdk.getInstance(), and the remaining
 * interface methods have empty bodies. Both login variants pass the same SDK params, taken from
 * YFSDK.getInstance(null).getSDKParams(). isSupportMethod answers from a fixed list of names.
 */
package com.syrovia.sdk.channel_yyb;

import android.app.Activity;
import android.content.Context;

import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.comInterface.IGame;

import java.util.Arrays;
import java.util.List;

public class YybGame  implements IGame {

	public static boolean setSplash = false;
	/**
	 * Names that isSupportMethod reports as supported. quikLogin and showFloatView are implemented
	 * but are not in this list, so isSupportMethod returns false for them.
	 */
	private String[] supportedMethods = new String[]{
			"login",    "gameDataUpload",   "logout",   "exitGame"
	};

	public YybGame(Activity activity) {
		
		
	}

	@Override
	public boolean showFloatView(Context activity,boolean flag) {
		// The Context argument is not used, and the method returns true whatever YybSdk does.
		YybSdk.getInstance().showFloatView(flag);

		return true;
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// List.contains uses equals, so matching is exact and case-sensitive: "Login" or null
		// gives false.
		List<String> list = Arrays.asList(supportedMethods);
		return list.contains(methodName);
	}
	
	

	
	@Override
	public void initSdk(Activity activity, YFListener.Listener cb) {
		
	}
	@Override
	public void initSdk(Activity activity, YFListener cb) {
		YybSdk.getInstance().initSDK(activity,cb);
	}

	@Override
	public void quikLogin(Activity activity, final YFListener.LoginListener listener) {
		// Does the same thing as login below; there is no separate quick path.
		YybSdk.getInstance().login(activity, YFSDK.getInstance(null).getSDKParams(), listener);
	}

	@Override
	public void login(Activity activity, final YFListener.LoginListener listener) {
		YybSdk.getInstance().login(activity, YFSDK.getInstance(null).getSDKParams(), listener);
	}

	@Override
	public void gameDataUpload(Activity activity,int dataType, RoleParams roleParams,
			YFListener.Listener listener) {
		// dataType is not forwarded, so YybSdk receives only the role params and the listener.
		YybSdk.getInstance().roleDataUpload(activity, roleParams, listener);
	}

	@Override
	public void getPlayerLevel(Activity activity, YFListener.Listener cb) {

	}

	@Override
	public void logout(Activity activity, YFListener.CommonListener cb) {
		YybSdk.getInstance().logout(activity,cb);
	}

	@Override
	public void exitGame(Activity activity, YFListener.CommonListener cb) {
		// Exit is routed to YybSdk.recycle with a null third argument.
		YybSdk.getInstance().recycle(activity,cb,null);
	}

	
	@Override
	public void checkUpdate(Activity activity, YFListener.Listener cb) {

	}

}
