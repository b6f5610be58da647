/*
 * Payment adapter that reports support for every method name and passes each pay request, with its
 * params and callback, unchanged to YybSdk.getInstance().
 */
package com.syrovia.sdk.channel_yyb;

import android.app.Activity;

import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.comInterface.IPay;

public class YybPay implements IPay {
	
	
	public YybPay(Activity activity) {
		

	}

	@Override
	public boolean isSupportMethod(String funcName) {
		return true;
	}

	@Override
	public void pay(Activity activity, final PayParams yfPayParams,
			final YFListener.PayListener callback) {
		YybSdk.getInstance().pay(activity, yfPayParams, callback);
	}
	


}
