/*
 * Forwards payment start and result events to ReyunSdk for the statistics pay interface.
 */
package com.syrovia.sdk.stat_reyun;

import android.app.Activity;

import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.comInterface.IStatPay;

import java.util.Arrays;

public class ReyunPay implements IStatPay {
    private String[] supportedMethods = new String[] {
            "payStart",
            "payResult"
    };


    public ReyunPay(Activity activity) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Only payStart and payResult match.
        return Arrays.asList(supportedMethods).contains(methodName);
    }

    @Override
	public void payStart(Activity context, PayParams paramsObj) {
		ReyunSdk.getInstance().payStart(context, paramsObj);
    }

	@Override
	public void payResult(Activity context, PayParams paramsObj) {
		// A non-null static PayParams.getPayParams() wins over the argument, and the passed object
		// is used only when it is null.
		PayParams payParams = PayParams.getPayParams()!=null?PayParams.getPayParams():paramsObj;
        ReyunSdk.getInstance().payResult(context, payParams);
    }

}
